package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A view of the game. AppState hands it the frame step, the paint and the input events, and the
 * pause and resume of the application as update and reset.
 */
public abstract class BaseEntity {
    protected int state;

    public abstract void setScale(float delta);

    public abstract void render(Graphics g);

    // A game key code, 101 to 117
    public abstract void setFrame(int key);

    // Pointer pressed at x, y
    public abstract void setPosition(int x, int y);

    // Pointer released at x, y
    public abstract void moveBy(int x, int y);

    // Pointer dragged to x, y
    public abstract void setSize(int x, int y);

    // A swipe, 118 to 121
    public void setAlpha(int direction) {
    }

    public abstract void update();

    public abstract void reset();

    public abstract void dispose();
}
