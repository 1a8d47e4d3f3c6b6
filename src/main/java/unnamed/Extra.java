package unnamed;

import com.taltavik.game.GameImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * State 99 means the extra has not been taken yet. Frame and timing are kept in statics, so
 * every extra shares one animation position and one vertical bob.
 */
public final class Extra extends GameObject {
    /**
     * The shared vertical offset, 0 to maxPhase, moved only by advancePhase.
     */
    private static int phase = 0;
    private static int direction = 1;
    private static int maxPhase = 10;
    private static int savedFrame = 0;
    private static long savedTime = 0L;
    private Point tile;
    /**
     * The row and column of each extra taken; onCollide adds each tile once.
     */
    static Vector takenTiles = new Vector();

    Extra(int x, int y, int row, int column) {
        animation = new Animation(this);
        animation.addSequence(Resources.extraSprites, 500);
        animation.addSequence(Resources.extraTakenFrames, 200);
        state = 99;
        this.x = x;
        this.y = y;
        this.tile = new Point(row, column);
        hitbox = new Hitbox(this, 0, 0);
        type = 41;
        // The start height is offset by the shared phase at creation.
        this.y += phase;
        // Continue the shared animation where the previous instance left off
        animation.frameIndex = savedFrame;
        animation.lastFrameTime = savedTime;
    }

    public final void update() {
        // Scrolls left with the level by scrollSpeed * deltaTime pixels, truncated to int.
        x -= (int)(GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
        // Bobs one pixel per update in the shared direction, so every extra moves together.
        y += direction;
        if(hitbox != null) {
            hitbox.resize(this, hitShrinkX, hitShrinkY);
        }
        animation.update();
        // Saved so the next extra created starts in step with this one.
        savedFrame = animation.frameIndex;
        savedTime = animation.lastFrameTime;
    }

    public final void render(Graphics graphics) {
        GameImage.drawImage(graphics, animation.frames[animation.currentState][animation.frameIndex], this.x - animation.getFrameWidth() / 2, this.y - animation.getFrameHeight() / 2);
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


    public final boolean onCollide(GameObject other) {
        // This fires only once, while the state is 99. It plays extraSound, switches to the
        // second sequence and queues this extra's tile; onEvent(1) later stops the sound.
        if(other.type == 0 && state == 99) {
            SoundCache.play(SoundIds.extraSound);
            animation.setState(1, false, 1);
            takenTiles.addElement(this.tile);
            state = 1;
        }

        return false;
    }

    /**
     * Event 1 flags the extra for removal through EntityManager.removed and stops its sound.
     */
    public final void onEvent(int event) {
        if(event == 1) {
            EntityManager.removed = true;
            SoundCache.stop(SoundIds.extraSound);
        }

    }
}
