package unnamed;

import com.taltavik.game.GameImage;

import javax.microedition.lcdui.Graphics;

public final class Chaser extends GameObject {
	private GameplayScreen gameState;

	Chaser(GameplayScreen gameState) {
		this.gameState = gameState;
		// Vertical chase speed is a fifth of a tile per frame.
		this.speed = TileMap.tileSize / 5;
		this.type = 2;
		this.animation = new Animation(this);
		this.animation.addSequence(Resources.wheelSprites, 100);
		this.hitShrinkX = 40;
		// Zero shrink keeps the hitbox at the full frame height.
		this.hitShrinkY = 0;
		this.hitbox = new Hitbox(this, this.hitShrinkX, this.hitShrinkY);
		// Starts a fifteenth of the screen width from the left, so 16 on a 240-wide screen, level
		// with the player.
		this.x = AppState.screenWidth / 15;
		this.y = gameState.playerController.y;
	}

	public final void update() {
		this.animation.update();
		if (this.hitbox != null) {
			this.hitbox.resize(this, this.hitShrinkX, this.hitShrinkY);
		}
		// Follows the player vertically
		if (Math.abs(this.y - this.gameState.playerController.y) > 10) {
			if (this.y > this.gameState.playerController.y) {
				this.y -= this.speed;
			} else {
				this.y += this.speed;
			}
		}
	}

	public final void render(Graphics graphics) {
		// Drawn centred on x, y.
		GameImage.draw(graphics, this.animation.frames[this.animation.currentState][this.animation.frameIndex], this.x - this.animation.getFrameWidth() / 2, this.y - this.animation.getFrameHeight() / 2);
	}

	public final boolean onCollide(GameObject other) {
		// Kills only an object of type 0 that is not already in the death animation; the cast
		// assumes type 0 means a Player.
		if (other.type == 0 && other.animation.currentState != 3) {
			((Player) other).die();
		}
		return false;
	}

	public final void onEvent(int action) {
	}
}
