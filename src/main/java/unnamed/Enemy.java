/*
 * Runs one enemy that scrolls left with the map and attacks when the player stands just ahead of
 * it. It kills the player during the later attack frames and dies when the player touches it in
 * player state 4. Its animation states follow the addSequence order: 0 idle, 1 attack, 2 dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public final class Enemy extends GameObject
{
    private GameplayScreen world;

    Enemy(int x,
          int y,
          GameplayScreen world)
    {
        // The animation is built first because the y position below needs the frame height.
        this.animation = new Animation(this);
        this.animation.addSequence(Resources.enemyStandFrames,
            500); // state 0: idle
        this.animation.addSequence(Resources.enemyAttackFrames,
            300); // state 1: attacking
        this.animation.addSequence(Resources.enemyDieFrames,
            1000); // state 2: dead

        this.world = world;
        this.hitShrinkX = 20;
        this.hitShrinkY = 20;
        this.hitbox = new Hitbox(this,
            hitShrinkX,
            hitShrinkY);
        this.speed = 100; // attacking range

        // x is the tile's horizontal centre and y the sprite's bottom edge, since render draws
        // upward from it. Example: tileSize 23, frame height 40 and hitbox height 20 give y = tile
        // y + 23 + 10.
        this.x = x + (TileMap.tileSize / 2);

        this.y = y + TileMap.tileSize + ((this.animation.getFrameHeight() / 2) - (hitbox.getHeight() / 2));
    }

    public final void update()
    {
        // The cast drops the fraction of each frame's move.
        this.x -= (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
        if (this.hitbox != null)
            this.hitbox.resize(this, hitShrinkX,
                hitShrinkY);
        this.animation.update();
        // check for player
        if (this.animation.currentState != 2) // if not dead
        {
            Player p = this.world.playerController;
            if (p.animation.currentState != 3)
            {
                int px = p.x;
                int py = p.y;
                int x = this.x;

                // The vertical test is centred half a hitbox height above y, and the horizontal
                // range is two hitbox widths.
                int y1 = this.y - this.hitbox.getHeight() / 2;
                int difX = this.hitbox.getWidth() * 2;
                // Triggers only while the player is left of the enemy. Example: hitbox 30 wide,
                // enemy x 200, player x 150: 50 < 60 starts the attack. Passing reset false keeps
                // a running attack from restarting each frame.
                if ((x > px) && ((x - px) < difX) && Math.abs(py -
                    y1) < this.hitbox.getHeight() / 2)
                {
                    // Playing the attack once leads to onEvent(1), which returns the enemy to
                    // idle.
                    this.animation.setState(1,
                        false,
                        1); //turn on attack mode
                }
            }
        }
    }

    public final void render(Graphics g)
    {
        GameImage.draw(g,
            animation.frames[animation.currentState][animation.frameIndex],
            x - animation.getFrameWidth() / 2,
            y - animation.getFrameHeight());
    }

    public final boolean onCollide(GameObject obj) // obj=player
    {
        if (animation.currentState == 2) // already dead
            return false;

        if (obj.type == 0)
        {
            // Dying plays once and onEvent ignores state 2, so the enemy stays on its last death
            // frame.
            if (obj.animation.currentState == 4)
            {
                // enter dying state
                animation.setState(2,
                    false,
                    1);
                SoundCache.play(SoundIds.enemyDeathSound);

            }
            else
                // attack mode
            if (animation.currentState == 1)
            {
                // Early attack frames are harmless; only frame 4 and later kill.
                if (animation.frameIndex >= 4)
                {
                    // attack animation, killed player
                    ((Player) obj).die();
                }
            }
        }

        return false;
    }

    public final void onEvent(int state)
    {
        // attack over, go back to idle
        if (state == 1)
        {
            animation.setState(0,
                false,
                -1);
        }
    }
}
