/*
 * Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures) that a Nokia phone provides;
 * not packed into the game jar.
 */
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {
	public static final int GESTURE_DRAG = 0x4;

	final int gestures;

	/** A zone covering the whole container, reporting the gestures in the bit mask. */
	public GestureInteractiveZone(int gestures) {
		this.gestures = gestures;
	}
}
