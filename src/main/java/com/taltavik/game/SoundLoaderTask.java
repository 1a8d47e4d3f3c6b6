package com.taltavik.game;

/**
 * Stops a sound's player on its own thread; the stopped player stays prefetched.
 */
final class SoundLoaderTask implements Runnable
{
	private final SoundPlayer sound;
	
	SoundLoaderTask(SoundPlayer s) {
		sound = s;
	}
	
	public final void run() {
		try {
			if (sound.player != null) sound.player.stop();
		} catch (Exception e) {
			System.out.println("errorSoundStop->Sound:" + e);
		}
	}
}
