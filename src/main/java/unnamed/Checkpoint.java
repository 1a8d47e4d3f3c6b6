package unnamed;

import com.taltavik.game.GameImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * State 99 means the checkpoint has not been reached yet. Frame and timing are kept in statics, so
 * every checkpoint shares one animation position and one vertical bob.
 */
public final class Checkpoint extends GameObject {
    private static int phase = 0;
    private static int direction = 1;
    private static int maxPhase = 10;
    private static int savedFrame = 0;
    private static long savedTime = 0L;
    private Point size;
    static Vector pendingObjects = new Vector();

    Checkpoint(int x, int y, int width, int height) {
        sprite = new Animation(this);
        sprite.addSequence((GameImage[])null, 500);
        sprite.addSequence((GameImage[])null, 200);
        state = 99;
        this.x = x;
        this.y = y;
        this.size = new Point(width, height);
        new Point(this.x, this.y);
        motion = new Hitbox(this, 0, 0);
        Checkpoint selfx = this;
        life = 41;
        // The start height is offset by the shared phase at creation.
        selfx.y += phase;
        // Continue the shared animation where the previous instance left off
        sprite.frameIndex = savedFrame;
        sprite.lastFrameTime = savedTime;
    }

    public final void update() {
        // Scrolls left with the level by frameTimer * deltaTime pixels, truncated to int.
        x -= (int)(GameplayScreen.frameTimer * GameplayScreen.deltaTime);
        y += direction;
        if(motion != null) {
            motion.resize(this, velocityX, velocityY);
        }
        sprite.update();
        savedFrame = sprite.frameIndex;
        savedTime = sprite.lastFrameTime;
    }

    public final void render(Graphics graphics) {
        GameImage.drawImage(graphics, sprite.frames[sprite.currentState][sprite.frameIndex], this.x - sprite.getFrameWidth() / 2, this.y - sprite.getFrameHeight() / 2);
    }


    // Bobs the shared offset between 0 and maxPhase
    public static void advancePhase() {
        // With maxPhase 10, phase rises from 0 to 10 and then falls back to 0. The direction flips
        // on reaching either bound, so phase stays within 0 to 10.
        if((phase += direction) >= maxPhase && direction > 0) {
            direction = -direction;
        } else if(phase <= 0 && direction < 0) {
            direction = -direction;
        }

    }


    public final boolean collideWith(GameObject other) {
        // This fires only once, while the state is 99. It pauses eventId506, switches to the
        // second sequence and queues this checkpoint's size; onEvent(1) later resumes the event.
        if(other.life == 0 && state == 99) {
            EventHub.pause(EventIds.eventId506);
            sprite.setState(1, false, 1);
            pendingObjects.addElement(this.size);
            state = 1;
        }

        return false;
    }

    public final void onEvent(int event) {
        if(event == 1) {
            EntityManager.removed = true;
            EventHub.resume(EventIds.eventId506);
        }

    }
}
