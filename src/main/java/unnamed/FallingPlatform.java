package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public final class FallingPlatform extends GameObject {
	public FallingPlatform(int x, int y) {

		// Position is the tile centre. The animation is drawn centred on it.
		this.x = x + TileMap.tileSize / 2;
		this.y = y + TileMap.tileSize / 2;

		// create the animation
		animation = new Animation(this);
		// Sequence 0 is the still brick with frame time 0; sequence 1 is the falling row at 600
		// per frame.
		animation.addSequence(Resources.brickTile, 0);
		animation.addSequence(Resources.brickRow, 600);

		// Zero vertical shrink keeps the hitbox at the full frame height.
		hitShrinkY = 0;

		hitbox = new Hitbox(this, hitShrinkX, hitShrinkY);
		// The platform is drawn as four copies of the frame side by side, so the hitbox is widened
		// by three frame widths to cover the strip.
		hitbox.right += 3 * animation.getFrameWidth();

		this.type = 40;	
	}


	public final void update() {
		// Scrolls left with the level. The hitbox is rebuilt and widened again each tick to
		// follow.
		x -= ( int ) ( GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);

		if (hitbox != null) {
			hitbox.resize(this, hitShrinkX, hitShrinkY);
			hitbox.right += 3 * animation.getFrameWidth();
		}

		animation.update();

	}

	public final void render(Graphics g) {
			// Copies sit 0, 1, 2 and 3 frame widths right of the left edge. With 16-pixel frames
			// the strip spans 64 pixels from x - 8, matching the widened hitbox.
			GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x - animation.getFrameWidth() / 2, y
					- (animation.getFrameHeight() / 2));
			GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x - animation.getFrameWidth() / 2
					+ animation.getFrameWidth(), y - (animation.getFrameHeight() / 2));
			GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x - animation.getFrameWidth() / 2
					+ ( animation.getFrameWidth() << 1 ), y - (animation.getFrameHeight() / 2));
          
			GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x	- animation.getFrameWidth() / 2
					+ animation.getFrameWidth() * 3, y
					- (animation.getFrameHeight() / 2));
	}

	public final boolean onCollide(GameObject entity) {

		if (entity instanceof Player) {
			// Touching the player switches to sequence 1, the fall frames. Collision never reports
			// a hit.
			animation.setState(1, false, 1);
		}

		return false;
	}

 	public final void onEvent(int eventCode) {
		if (eventCode == 1) {
			// Event 1 flags the platform for removal through EntityManager.removed.
			EntityManager.removed = true;
		}
	}

}
