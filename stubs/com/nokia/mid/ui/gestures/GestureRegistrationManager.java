/*
 * Stand-in for the Nokia gesture API (com.nokia.mid.ui.gestures) that a Nokia phone provides;
 * not packed into the game jar.
 *
 * Real mouse drags on the emulator's window become drag gestures: while any container is
 * registered, an AWT event listener remembers where the mouse was pressed and turns each mouse
 * drag into a GestureEvent carrying the distance since the previous point. It goes to every
 * container that has a GESTURE_DRAG zone and a listener. drag(dx, dy) delivers one the same way,
 * for tests. Without a usable AWT toolkit (headless) registrations still work, through drag only.
 */
package com.nokia.mid.ui.gestures;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GestureRegistrationManager {
	/** container -> Vector of GestureInteractiveZone */
	private static final Hashtable zones = new Hashtable();
	/** container -> GestureListener */
	private static final Hashtable listeners = new Hashtable();
	private static AWTEventListener mouse;
	private static int lastX, lastY;
	private static boolean pressed;

	private GestureRegistrationManager() {
	}

	public static synchronized boolean register(Object container, GestureInteractiveZone zone) {
		if (container == null || zone == null) {
			throw new IllegalArgumentException("container or zone is null");
		}
		Vector registered = (Vector)zones.get(container);
		if (registered == null) {
			registered = new Vector();
			zones.put(container, registered);
		}
		if (!registered.contains(zone)) {
			registered.addElement(zone);
		}
		listenToMouse();
		return true;
	}

	public static synchronized void setListener(Object container, GestureListener listener) {
		if (container == null) {
			throw new IllegalArgumentException("container is null");
		}
		if (listener == null) {
			listeners.remove(container);
		} else {
			listeners.put(container, listener);
		}
	}

	public static synchronized void unregisterAll(Object container) {
		if (container == null) {
			throw new IllegalArgumentException("container is null");
		}
		zones.remove(container);
		listeners.remove(container);
		if (zones.isEmpty() && mouse != null) {
			try {
				Toolkit.getDefaultToolkit().removeAWTEventListener(mouse);
			} catch (Throwable e) {
				// nothing was added where there is no toolkit
			}
			mouse = null;
		}
	}

	/** For tests: one drag event of dx, dy pixels, delivered as a mouse drag would be. */
	public static void drag(int dx, int dy) {
		// The Nokia API reports a gesture only to the container on screen. This stub delivers it
		// to every registered container that has a drag zone and a listener, shown or not.
		Vector targets = new Vector();
		synchronized (GestureRegistrationManager.class) {
			for (Enumeration e = zones.keys(); e.hasMoreElements();) {
				Object container = e.nextElement();
				GestureListener listener = (GestureListener)listeners.get(container);
				GestureInteractiveZone zone = dragZone((Vector)zones.get(container));
				if (listener != null && zone != null) {
					targets.addElement(new Object[] { container, zone, listener });
				}
			}
		}
		GestureEvent event = new DragEvent(dx, dy);
		for (int i = 0; i < targets.size(); i++) {
			Object[] target = (Object[])targets.elementAt(i);
			((GestureListener)target[2]).gestureAction(target[0], (GestureInteractiveZone)target[1], event);
		}
	}

	private static GestureInteractiveZone dragZone(Vector registered) {
		for (int i = 0; i < registered.size(); i++) {
			GestureInteractiveZone zone = (GestureInteractiveZone)registered.elementAt(i);
			if ((zone.gestures & GestureInteractiveZone.GESTURE_DRAG) != 0) {
				return zone;
			}
		}
		return null;
	}

	private static void listenToMouse() {
		if (mouse != null) {
			return;
		}
		mouse = new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				MouseEvent e = (MouseEvent)event;
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					pressed = true;
					lastX = e.getX();
					lastY = e.getY();
				} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
					pressed = false;
				} else if (e.getID() == MouseEvent.MOUSE_DRAGGED && !pressed) {
					// the press came before this listener: the drag starts here
					pressed = true;
					lastX = e.getX();
					lastY = e.getY();
				} else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
					int dx = e.getX() - lastX;
					int dy = e.getY() - lastY;
					lastX = e.getX();
					lastY = e.getY();
					drag(dx, dy);
				}
			}
		};
		try {
			Toolkit.getDefaultToolkit().addAWTEventListener(mouse, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		} catch (Throwable e) {
			System.out.println("gestures: no AWT toolkit (" + e + "); only GestureRegistrationManager.drag delivers drags");
		}
	}

	private static final class DragEvent implements GestureEvent {
		private final int dx, dy;

		DragEvent(int dx, int dy) {
			this.dx = dx;
			this.dy = dy;
		}

		public int getDragDistanceX() {
			return dx;
		}

		public int getDragDistanceY() {
			return dy;
		}
	}
}
