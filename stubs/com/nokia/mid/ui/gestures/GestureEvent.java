/*
 * Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures) that a Nokia phone provides;
 * not packed into the game jar.
 */
package com.nokia.mid.ui.gestures;

/**
 * Nokia's interface also has getType and start positions; this stub has drag distances only.
 */
public interface GestureEvent {
	/** Horizontal distance in pixels since the previous drag event of the same drag. */
	int getDragDistanceX();

	/** Vertical distance in pixels since the previous drag event of the same drag. */
	int getDragDistanceY();
}
