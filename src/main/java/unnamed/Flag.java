package unnamed;

import com.taltavik.game.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * triggerType 37 saves the scroll position as a checkpoint, and 38 ends the level. Other types
 * only scroll and draw.
 */
public final class Flag extends GameObject {
    private int triggerType;

    Flag(GameImage image, int x, int y, int triggerType) {
        try {
            this.triggerType = triggerType;
            animation = new Animation(this);
            // The single image becomes a one-frame sequence with frame time 0.
            animation.addSequence(SpriteFont.wrapImage(image), 0);
            hitbox = new Hitbox(this, hitShrinkX, hitShrinkY);
            // For type 38 the hitbox top is raised by one screen height. update reapplies this
            // after every resize.
            if(triggerType == 38) {
                hitbox.top -= AppState.screenHeight;
            }

            // Centres x in the tile and rests the image bottom on the tile's bottom edge. With
            // tileSize 32 and a 20-pixel-high image at y 64, y becomes 64 + 32 - 10 = 86, so the
            // bottom sits at 96.
            this.x = x + TileMap.tileSize / 2;
            this.y = y + TileMap.tileSize - animation.getFrameHeight() / 2;
        } catch (Exception e) {
            System.out.println("LKDLKD");
            e.printStackTrace();
        }
    }

    public final void update() {
        x -= (int)(GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
        if(hitbox != null) {
            hitbox.resize(this, hitShrinkX, hitShrinkY);
        }
        if(triggerType == 38) {
            // Must come after resize, which rebuilds the hitbox from the frame.
            hitbox.top -= AppState.screenHeight;
        }
        animation.update();
    }

    public final void render(Graphics graphics) {
        GameImage.drawImage(graphics, animation.frames[animation.currentState][animation.frameIndex], x - animation.getFrameWidth() / 2, y - animation.getFrameHeight() / 2);
    }

    public final boolean onCollide(GameObject other) {
        // Type 37 applies while the state is not 99 and then sets 99, so it saves once. If other
        // is not a Player, the cast throws after the scroll position is saved. The exception is
        // printed and the state is left unchanged.
        if(other.type == 0 && state != 99 && this.triggerType == 37) {
            try {
                GameplayScreen.savedX = GameplayScreen.mapLoader.scrollX;
                GameplayScreen.savedY = GameplayScreen.mapLoader.scrollY;
                // The message and the run speed apply only when the player's animation state is
                // not 0. The checkpoint is saved either way.
                if(((Player)other).animation.currentState != 0) {
                    // Scrolling goes back to the level's run speed.
                    GameplayScreen.scrollSpeed = GameplayScreen.levelData.runSpeed;
                    int height = AppState.largeFont.getLineHeight();
                    int width = AppState.largeFont.stringWidth("Checkpoint saved");
                    // Centres the "Checkpoint saved" message on screen. It is shown for 3
                    // seconds with velocity (0, -500).
                    int x = AppState.screenWidth / 2 - width / 2;
                    int y = AppState.screenHeight / 2 - height / 2;
                    ObjectGroup group = EntityManager.popups;
                    Popup message = new Popup("Checkpoint saved", 3, new Point(x, y), new Point(0, -500));
                    group.queue.addElement(message);
                    // The first queued popup becomes the current one when none is shown.
                    if(group.current == null) {
                        group.current = (Popup)group.queue.elementAt(0);
                    }
                }

                state = 99;
            } catch (Exception e) {
                String message = new StringBuffer().append("Problem ...").append(e).toString();
                System.out.println(message);
            }
        } else if(other.type == 0 && state == -1 && this.triggerType == 38) {
            // Both the scene state and the completed flag are set.
            GameplayScreen.sceneState = GameplayScreen.STATE_NEXT_LEVEL;
            GameplayScreen.levelCompleted = true;
            state = 99;
        }

        return false;
    }

    public final void onEvent(int eventId) {
    }
}
