package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

/**
 * A solid one-tile block that the player's under-foot sweep triggers once. Type 46 opens and flips
 * the player's gravity; type 39 breaks, stops being solid and is removed when it has crumbled.
 */
public final class SpriteEntity extends GameObject {
	private GameplayScreen world;

	SpriteEntity(int x, int y, int type, GameplayScreen world) {
		this.world = world;
		this.type = type;

		// Position is the tile centre. The sprite is drawn centred on it.
		this.x = x + TileMap.tileSize / 2;
		this.y = y + TileMap.tileSize / 2;

		animation = new Animation(this);
		if (type == 46) {
			animation.addSequence(Resources.jumpTileFrames, 0);
			animation.addSequence(Resources.jumpTileOpenFrames, 300);
		} else {
			animation.addSequence(Resources.brickTile, 0);
			animation.addSequence(Resources.brickRow, 600);
		}
		hitbox = new Hitbox(this, hitShrinkX, hitShrinkY);
	}

	public final void update() {
		// Moves left by the same per-frame distance the player's sweeps use.
		x -= (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
		if (hitbox != null) {
			hitbox.resize(this, hitShrinkX, hitShrinkY);
		}
		animation.update();
	}

	public final void render(Graphics g) {
		GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x - animation.getFrameWidth() / 2, y - animation.getFrameHeight() / 2);
	}

	public final boolean onCollide(GameObject entity) {
		// Player marks the block before calling, so the state of the animation tells whether it
		// has already been triggered.
		if (animation.currentState == 0) {
			animation.setState(1, false, 1);
			if (type == 46) {
				// Only the first trigger flips gravity, since state 1 skips this block afterwards.
				world.playerController.reverseDirection();
			}
		}
		return false;
	}

	public final void onEvent(int eventCode) {
		// Only type 39 reacts. It sets a static EntityManager flag, not a reference to this block.
		if (eventCode == 1 && type == 39) {
			EntityManager.removed = true;
		}
	}
}
