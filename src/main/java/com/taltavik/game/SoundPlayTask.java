package com.taltavik.game;

/**
 * Starts a sound's player on its own thread.
 */
final class SoundPlayTask implements Runnable
{
	private final SoundPlayer sound;
	
	SoundPlayTask(SoundPlayer s) {
		sound = s;
	}
	
	/**
	 * A failing start is printed and the thread just ends.
	 */
	public final void run() {
		try {
			// The player stays null when loading failed.
			if (sound.player != null) sound.player.start();
		} catch (Exception e) {
			System.out.println("errorSoundPlay->Sound:" + e);
		}
	}
}
