/*
 * Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures) that a Nokia phone provides;
 * not packed into the game jar.
 */
package com.nokia.mid.ui.gestures;

public interface GestureListener {
	void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
