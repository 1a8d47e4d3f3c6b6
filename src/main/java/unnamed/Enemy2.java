package unnamed;

import com.taltavik.game.GameImage;

import javax.microedition.lcdui.Graphics;

public final class Enemy2 extends GameObject {
	private GameplayScreen gameState;

	Enemy2(GameplayScreen gameState) {
		this.gameState = gameState;
		// Vertical chase speed is a fifth of a tile per frame.
		this.speed = TileMap.tileSize / 5;
		Enemy2 self;
		(self = this).state = 2;
		self.animation = new Animation(this);
		self.animation.addSequence(Resources.fonts, 100);
		self.hitWidth = 40;
		// Zero hit height makes the hitbox a horizontal line at the enemy's centre.
		self.hitHeight = 0;
		self.hitbox = new Hitbox(self, this.hitWidth, this.hitHeight);
		this.posX = AppState.screenWidth / 15;
		this.posY = gameState.playerController.posY;
	}

	public final void update() {
		this.animation.update();
		if (this.hitbox != null) {
			this.hitbox.update(this, this.hitWidth, this.hitHeight);
		}
		// Follows the player vertically
		if (Math.abs(this.posY - this.gameState.playerController.posY) > 10) {
			if (this.posY > this.gameState.playerController.posY) {
				this.posY -= this.speed;
			} else {
				this.posY += this.speed;
			}
		}
	}

	public final void render(Graphics graphics) {
		GameImage.draw(graphics, this.animation.frames[this.animation.currentState][this.animation.frameIndex], this.posX - this.animation.getFrameWidth() / 2, this.posY - this.animation.getFrameHeight() / 2);
	}

	public final boolean onCollide(GameObject other) {
		// Kills only an object in state 0 that is not already in the death animation; the cast
		// assumes state 0 means a Player2.
		if (other.state == 0 && other.animation.currentState != 3) {
			((Player2) other).die();
		}
		return false;
	}

	public final void onAction(int action) {
	}
}
