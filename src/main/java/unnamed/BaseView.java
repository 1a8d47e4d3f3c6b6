package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A view of the game. AppState hands it the frame step, the paint and the input events, and the
 * pause and resume of the application.
 */
public abstract class BaseView {
    protected int state;

    /**
     * delta is the frames passed since the last tick, 1.0 for one frame at the update rate.
     */
    public abstract void tick(float delta);

    public abstract void render(Graphics g);

    // A game key code, 101 to 117
    public abstract void keyPressed(int key);

    // Pointer pressed at x, y
    public abstract void pointerPressed(int x, int y);

    // Pointer released at x, y
    public abstract void pointerReleased(int x, int y);

    // Pointer dragged to x, y
    public abstract void pointerDragged(int x, int y);

    // A swipe, 118 to 121
    public void swipe(int direction) {
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
