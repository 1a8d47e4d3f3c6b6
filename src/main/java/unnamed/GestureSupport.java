/*
 * Keeps the one gesture handler in instance; initGestures builds it by reflection only when the
 * platform's gesture zone class loads, and returns whether that worked.
 */
package unnamed;

public abstract class GestureSupport {
    public static GestureSupport instance;
    public static boolean initGestures() {
        if((instance = createGestureHandler()) == null) {
            return false;
        }

        return true;
    }

    public abstract void release();

    // Loads the gesture implementation only when the Nokia gesture API exists
    private static GestureSupport createGestureHandler() {
        GestureSupport handler = null;
        try {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
            // Any failure, from a missing class to a failed cast, leaves handler null.
            handler = (GestureSupport)Class.forName("unnamed.GestureInput").newInstance();
        } catch (Exception e) {
            System.out.println("No Gesture API");
        }
        return handler;
    }
}
