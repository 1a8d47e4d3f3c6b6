package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public final class Switch extends GameObject {
	public Switch(int x, int y) {

		// Position is the tile centre. The sprite is drawn centred on it.
		this.x = x + TileMap.tileSize / 2;
		this.y = y + TileMap.tileSize / 2;

		// create the sprite
		sprite = new Animation(this);
		sprite.addSequence(AnimationFrames.idleFrames, 0);
		sprite.addSequence(AnimationFrames.fallFrames, 600);

		velocityY = 0;

		motion = new Hitbox(this, velocityX, velocityY);
		// The switch is drawn as four copies of the frame side by side, so the hitbox is widened
		// by three frame widths to cover the strip.
		motion.right += 3 * sprite.getFrameWidth();

		this.life = 40;	
	}


	public final void update() {
		// Scrolls left with the level. The hitbox is rebuilt and widened again each tick to
		// follow.
		x -= ( int ) ( GameplayScreen.frameTimer * GameplayScreen.deltaTime);

		if (motion != null) {
			motion.resize(this, velocityX, velocityY);
			motion.right += 3 * sprite.getFrameWidth();
		}

		sprite.update();

	}

	public final void render(Graphics g) {
			GameImage.draw(g, sprite.frames[sprite.currentState][sprite.frameIndex], x - sprite.getFrameWidth() / 2, y
					- (sprite.getFrameHeight() / 2));
			GameImage.draw(g, sprite.frames[sprite.currentState][sprite.frameIndex], x - sprite.getFrameWidth() / 2
					+ sprite.getFrameWidth(), y - (sprite.getFrameHeight() / 2));
			GameImage.draw(g, sprite.frames[sprite.currentState][sprite.frameIndex], x - sprite.getFrameWidth() / 2
					+ ( sprite.getFrameWidth() << 1 ), y - (sprite.getFrameHeight() / 2));
          
			GameImage.draw(g, sprite.frames[sprite.currentState][sprite.frameIndex], x	- sprite.getFrameWidth() / 2
					+ sprite.getFrameWidth() * 3, y
					- (sprite.getFrameHeight() / 2));
	}

	public final boolean collideWith(GameObject entity) {

		if (entity instanceof Player2) {
			// Touching the player switches to sequence 1, the fall frames. Collision never reports
			// a hit.
			sprite.setState(1, false, 1);
		}

		return false;
	}

 	public final void onEvent(int eventCode) {
		if (eventCode == 1) {
			EntityManager.removed = true;
		}
	}

}
