package com.taltavik.game;

/**
 * Stops a sound's player on its own thread; the stopped player stays prefetched.
 */
final class SoundStopTask implements Runnable
{
	private final SoundPlayer sound;
	
	SoundStopTask(SoundPlayer s) {
		sound = s;
	}
	
	public final void run() {
		try {
			// A null player means loading failed; there is nothing to stop.
			if (sound.player != null) sound.player.stop();
		} catch (Exception e) {
			System.out.println("errorSoundStop->Sound:" + e);
		}
	}
}
