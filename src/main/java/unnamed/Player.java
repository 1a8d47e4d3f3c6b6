/*
 * Runs the player in a side-scrolling level. Each update first tests whether the player has left
 * the screen, then sweeps sample points along x and along the vertical speed against both map
 * tiles and world entities, snaps the position to walls and floors, picks the animation state and
 * collects items. The sign of verticalSpeed is the gravity direction: when it is negative, sweeps
 * use the hitbox top and a vertically flipped copy of each sequence is drawn. Shared state lives
 * in static fields of GameplayScreen, such as scrollSpeed, sceneState and mapLoader, together with
 * the static onGround flag.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Graphics;

public final class Player extends GameObject {
	/**
	 * Used for entity hit tests along every sweep path and to add the chaser.
	 */
	EntityManager world;
	private GameplayScreen gameState;
	/**
	 * Pixels moved vertically per update; bounce, reverseDirection, die and the level-complete
	 * check change its sign.
	 */
	private int verticalSpeed;
	private Animation mirroredAnimation;
	/**
	 * Speed pickups change scrollSpeed by this step, and it sets the speed limits too; it scales
	 * with tile size.
	 */
	private float moveStep;
	/**
	 * Static, so it is shared by every Player; only the floor sweep in update sets it.
	 */
	static boolean onGround = false;
	private Point spawnPoint;

	Player(EntityManager world, int verticalSpeed, GameplayScreen gameState) {
		this.verticalSpeed = verticalSpeed;
		this.gameState = gameState;
		this.world = world;
		// With a tileSize of 36 this gives 0.4 * 36 / 18 = 0.8.
		this.moveStep = 0.4F * (float) TileMap.tileSize / 18.0F;
		this.type = 0;
		this.animation = new Animation(this);
		this.mirroredAnimation = new Animation(this);
		// The order of these calls fixes the state indices used everywhere: 0 spawn, 1 run, 2
		// jump, 3 die, 4 attack.
		this.animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/spawn"), 1000);
		this.animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/run"), 500);
		this.animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/jump"), 200);
		this.animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/die"), 1500);
		this.animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/attack"), 500);
		SpriteFrame[][] baseFrames = this.animation.frames;

		// Mirrored copies are drawn while gravity is inverted
		for (int i = 0; i < this.animation.frames.length; ++i) {
			// Mirrored sequences are added in the same order with the same durations, so the main
			// animation's state and frame index select the matching flipped frame.
			this.mirroredAnimation.addSequence(SpriteFrame.flipVertical(baseFrames[i]), this.animation.frameDurations[i]);
		}

		this.hitShrinkX = 40;
		this.hitShrinkY = 20;
		this.hitbox = new Hitbox(this, this.hitShrinkX, this.hitShrinkY);
		this.placeAtSpawn();
		this.state = 100;
	}

	private void placeAtSpawn() {
		GameplayScreen.score = 0.0F;
		this.gameState.jumpEffect.visible = false;
		this.animation.setState(0, true, 1);
		// The hitbox must match the spawn frame first, because the next lines use its height.
		this.hitbox.resize(this, this.hitShrinkX, this.hitShrinkY);
		this.spawnPoint = GameplayScreen.mapLoader.findSpawnTile(AppState.screenWidth, AppState.screenHeight, 43);
		this.x = AppState.screenWidth * 3 / 8;
		// Puts the hitbox bottom on the spawn tile's bottom edge in screen space; for example
		// spawn y 200, scrollY 50, tile 20 and hitbox height 30 give y = 155, so the bottom is at
		// 170.
		this.y = this.spawnPoint.y - GameplayScreen.mapLoader.scrollY + TileMap.tileSize - this.hitbox.getHeight() / 2;
		// Scrolls the map so the spawn tile sits at three eighths of the screen width, clamped at
		// 0 near the map's left edge.
		GameplayScreen.mapLoader.scrollX = this.spawnPoint.x - this.x;
		if (GameplayScreen.mapLoader.scrollX < 0) {
			GameplayScreen.mapLoader.scrollX = 0;
		}

		if (GameplayScreen.sceneState != GameplayScreen.STATE_HELP) {
			SoundCache.unload(SoundIds.jumpSound);
			SoundCache.load(SoundIds.spawnSound, 100, "/audio/gameplay/spawn.wav", 1);
			SoundCache.play(SoundIds.spawnSound);
		}

	}

	public final void update() {
		this.inverted = this.verticalSpeed < 0;
		// After the level is completed, an airborne player with no tile under the bottom centre is
		// forced into downward gravity and the jump animation.
		if (GameplayScreen.levelCompleted && !onGround) {
			if (GameplayScreen.mapLoader.hitTest(this.x, this.y + this.hitbox.getHeight() / 2) == null) {
				if (this.verticalSpeed < 0) {
					this.verticalSpeed = -this.verticalSpeed;
				}

				this.animation.setState(2, false, -1);
			}
		}

		if (GameplayScreen.sceneState == GameplayScreen.STATE_RUNNING) {
			// Leaving past the left edge, above the top or below the bottom ends the run and moves
			// to score saving.
			if (this.x + this.hitbox.getWidth() / 2 < 0 || this.y + this.hitbox.getHeight() / 2 < 0 || this.y - this.hitbox.getHeight() / 2 > AppState.screenHeight) {
				AppState.showingFade = true;
				GameplayScreen.sceneState = GameplayScreen.STATE_SAVE_SCORE;
				// The name prompt appears only in mode 1 while the trimmed name still equals
				// "Player", ignoring case.
				if (MainMenuView.selectedMode == 1 && AppState.playerName.trim().equalsIgnoreCase("Player")) {
					GameMIDlet.instance.getUserInput();
				}
				AppState.selectorPosition = this.gameState.tapToChangePos;
				AppState.selectorState = 26;
			}
		}

		if (this.x < AppState.screenWidth / 3) {
			// The EntityManager.chaserAdded flag guards against adding a second chaser.
			if (!EntityManager.chaserAdded) {
				this.world.addChaser();
			}
		}
		// The player neither moves nor collides during the spawn animation.
		if (animation.currentState != 0) {
			// Gives one sample per tile of horizontal travel; for example 30 px per update with 20
			// px tiles gives 1.
			int steps = (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime / (float) TileMap.tileSize);
			int target = hitbox.right + (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
			TileHit wallHit;

			// Three horizontal probes at the centre, 10% above the bottom and 10% below the top;
			// the first hit found is used.
			if ((wallHit = this.sweepX(new Point(hitbox.right, y), new Point(target, y), steps)) == null) {
				wallHit = this.sweepX(new Point(hitbox.right, hitbox.bottom - hitbox.getHeight() * 10 / 100), new Point(target, hitbox.bottom - hitbox.getHeight() * 10 / 100), steps);
			}
			if (wallHit == null) {
				wallHit = this.sweepX(new Point(hitbox.right, hitbox.top + hitbox.getHeight() * 10 / 100), new Point(target, hitbox.top + hitbox.getHeight() * 10 / 100), steps);
			}
			// A wall pulls the player back so the hitbox's right edge meets it, then drags the
			// player left by the scroll distance. With no wall, a player in the left third catches
			// up at half that distance.
			if (wallHit != null) {
				if (x + hitbox.getWidth() / 2 < wallHit.position.x) {
					x = wallHit.position.x - hitbox.getWidth() / 2;
				}

				x -= (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime);
			} else if (x < AppState.screenWidth / 3) {
				x += (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime) / 2;
			}

			// Gives one vertical sample per tile of vertical speed.
			steps = Math.abs(verticalSpeed) / TileMap.tileSize;
			TileHit floorHit;
			// Under normal gravity the probes run down from the bottom edge at the centre, 30% in
			// from the right, and at the left edge.
			if (!inverted) {
				target = hitbox.bottom + verticalSpeed;
				if ((floorHit = sweepY(new Point(x, hitbox.bottom), new Point(x, target), steps)) == null) {
					floorHit = sweepY(new Point(hitbox.right - hitbox.getWidth() * 30 / 100, hitbox.bottom), new Point(hitbox.right - hitbox.getWidth() * 30 / 100, target), steps);
				}
				if (floorHit == null) {
					floorHit = sweepY(new Point(hitbox.left, hitbox.bottom), new Point(hitbox.left, target), steps);
				}
			} else {
				target = hitbox.top + verticalSpeed;
				if ((floorHit = sweepY(new Point(x, hitbox.top), new Point(x, target), steps)) == null) {
					floorHit = sweepY(new Point(hitbox.right - hitbox.getWidth() * 30 / 100, hitbox.top), new Point(hitbox.right - hitbox.getWidth() * 30 / 100, target), steps);
				}
				if (floorHit == null) {
					floorHit = sweepY(new Point(hitbox.left, hitbox.top), new Point(hitbox.left, target), steps);
				}
			}
			if (floorHit != null) {
				if (!inverted) {
					// Leaves the hitbox bottom one pixel above the tile. When inverted, the top
					// sits one pixel below the tile's bottom edge, which is position.y + tileSize.
					y = floorHit.position.y - 1 - hitbox.getHeight() / 2;
				} else {
					y = floorHit.position.y + 1 + TileMap.tileSize + hitbox.getHeight() / 2;
				}
				onGround = true;
				// Landing switches to running unless the player is dying, already running or
				// attacking.
				if (animation.currentState != 3 && animation.currentState != 1 && animation.currentState != 4) {
					animation.setState(1, false, -1);
				}
			} else {
				onGround = false;
				// With no floor hit the player moves by the full vertical speed and shows the jump
				// animation unless dying.
				y += verticalSpeed;
				if (animation.currentState != 3) {
					animation.setState(2, false, -1);
				}
			}
			Point from;
			Point to;
			if (!inverted) {
				// Items are probed on a line half a tile beyond the feet (or the head when
				// inverted), spanning this update's scroll distance.
				from = new Point(x, hitbox.bottom + TileMap.tileSize / 2);
				to = new Point(x + (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime), hitbox.bottom + TileMap.tileSize / 2);
			} else {
				from = new Point(x, hitbox.top - TileMap.tileSize / 2);
				to = new Point(x + (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime), hitbox.top - TileMap.tileSize / 2);
			}
			Point[] path = linePoints(from, to, (int) (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime) / TileMap.tileSize);
			TileHit itemHit;
			// Items touched along the way are used once (marked with -99)
			if ((itemHit = world.findHit(path)) != null) {
				// The -99 mark makes each item take effect only once.
				if (itemHit.owner.state != -99) {
					itemHit.owner.state = -99;
					if (itemHit.owner.type == 44) {
						// Speed-ups apply only while per-update travel is under 30 steps.
						// Slow-downs stop at 10 steps, and below that scrollSpeed is set straight
						// to 10 * moveStep.
						if (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime < 30.0F * moveStep) {
							GameplayScreen.scrollSpeed += moveStep;
						}
						SoundCache.play(SoundIds.speedUpSound);
					} else if (itemHit.owner.type == 45) {
						if (GameplayScreen.scrollSpeed * GameplayScreen.deltaTime > 10.0F * moveStep) {
							GameplayScreen.scrollSpeed -= moveStep;
						} else {
							GameplayScreen.scrollSpeed = 10.0F * moveStep;
						}
						SoundCache.play(SoundIds.speedUpSound);
					} else if (itemHit.owner.type == 39) {
						// Types 39, 46 and 40 hand the effect to the item's own onCollide.
						itemHit.owner.onCollide(this);
					} else if (itemHit.owner.type == 46) {
						itemHit.owner.onCollide(this);
					} else if (itemHit.owner.type == 40) {
						itemHit.owner.onCollide(this);
					}
				}
			}
		}
		if (hitbox != null) {
			hitbox.resize(this, hitShrinkX, hitShrinkY);
			// The normal shrink is applied first, then the attack widens the horizontal shrink to
			// 80.
			if (animation.currentState == 4) {
				hitbox.resize(this, 80, hitShrinkY);
			}
		}
		animation.update();
		// The run animation gets shorter as the player speeds up
		float playerSpeed = (GameplayScreen.scrollSpeed - 4.0F) / 8.0F;
		// For example a scrollSpeed of 12 gives 500 - 150 = 350 ms, while a speed of 4 keeps 500
		// ms.
		int runDuration = (int) (500.0F + playerSpeed * -150.0F);
		this.animation.frameDurations[1] = runDuration;
		// The mirrored copy gets the same duration so flipped running keeps in step.
		this.mirroredAnimation.frameDurations[1] = runDuration;
	}

	public final void render(Graphics graphics) {
		int x = this.x - this.animation.getFrameWidth() / 2;
		int y = this.y - this.animation.getFrameHeight() / 2;
		if (this.animation.currentState == 4) {
			// Attack frames are shifted right by a quarter of attack frame 1's width and centred
			// on the run frame's height, so they line up with running.
			x = this.x - this.animation.getFrameWidth() / 2 + this.animation.frames[4][1].width / 4;
			y = this.y - this.animation.frames[1][0].height / 2;
		}
		if (this.inverted) {
			// Only the main animation is updated, and its state and frame index also pick the
			// mirrored frame.
			GameImage.draw(graphics, this.mirroredAnimation.frames[this.animation.currentState][this.animation.frameIndex], x, y);
		} else {
			GameImage.draw(graphics, this.animation.frames[this.animation.currentState][this.animation.frameIndex], x, y);
		}
	}

	public final boolean onCollide(GameObject other) {
		return false;
	}

	public final void onEvent(int action) {
		// Action 0 ends spawning: the jump sound replaces the spawn sound and the level's run
		// speed starts. Action 3 moves to score saving, and action 4 returns to running.
		if (action == 0) {
			SoundCache.stop(SoundIds.spawnSound);
			SoundCache.unload(SoundIds.spawnSound);
			SoundCache.load(SoundIds.jumpSound, 100, "/audio/gameplay/jump.wav", 1);
			GameplayScreen.scrollSpeed = GameplayScreen.levelData.runSpeed;
			this.animation.setState(1, false, -1);
		} else if (action == 3) {
			AppState.showingFade = true;
			GameplayScreen.sceneState = GameplayScreen.STATE_SAVE_SCORE;
			if (MainMenuView.selectedMode == 1 && AppState.playerName.trim().equalsIgnoreCase("Player")) {
				GameMIDlet.instance.getUserInput();
			}

			AppState.selectorPosition = this.gameState.tapToChangePos;
			AppState.selectorState = 26;
			SoundCache.unload(SoundIds.playerDeathSound);
		} else if (action == 4) {
			this.animation.setState(1, false, -1);
		}
	}

	public final void dispose() {
		this.world = null;
		this.animation.release();
		this.animation = null;
	}

	// Returns the hit (map or entity) closest to the start along x
	private TileHit sweepX(Point from, Point to, int steps) {
		Point[] path = linePoints(from, to, steps);
		TileHit mapHit = GameplayScreen.mapLoader.findHitTile(path);
		TileHit entityHit = world.findHit(path);
		if (mapHit != null && entityHit != null) {
			int mapDistance = from.x - mapHit.position.x;
			int entityDistance = from.x - entityHit.position.x;
			return Math.abs(mapDistance) < Math.abs(entityDistance) ? mapHit : entityHit;
		} else {
			return mapHit != null ? mapHit : entityHit;
		}
	}

	// Returns the hit (map or entity) closest to the start along y
	private TileHit sweepY(Point from, Point to, int steps) {
		Point[] path = linePoints(from, to, steps);
		TileHit mapHit = GameplayScreen.mapLoader.findHitTile(path);
		TileHit entityHit = world.findHit(path);
		if (mapHit != null && entityHit != null) {
			int mapDistance = from.y - mapHit.position.y;
			int entityDistance = from.y - entityHit.position.y;
			return Math.abs(mapDistance) < Math.abs(entityDistance) ? mapHit : entityHit;
		} else {
			return mapHit != null ? mapHit : entityHit;
		}
	}

	/**
	 * Splits the segment into steps equal parts with coordinates truncated to int, and always puts
	 * end in the last slot. From (0,0) to (50,0) with steps 2 this gives (25,0), (50,0), (50,0);
	 * with steps 0 it gives only end.
	 */
	private static Point[] linePoints(Point start, Point end, int steps) {
		Point[] points = new Point[steps + 1];
		float x = start.x;
		float y = start.y;
		int dx = end.x - start.x;
		int dy = end.y - start.y;

		for (int i = 0; i < steps; ++i) {
			float nextX = x + (float) dx / (float) steps;
			float nextY = y + (float) dy / (float) steps;
			x = nextX;
			y = nextY;
			points[i] = new Point((int) nextX, (int) nextY);
		}

		points[points.length - 1] = end;
		return points;
	}

	/**
	 * Stops scrolling, plays the death sequence once and forces gravity downward so the body
	 * falls.
	 */
	public final void die() {
		GameplayScreen.scrollSpeed = 0.0F;
		this.animation.setState(3, false, 1);
		SoundCache.unload(SoundIds.jumpSound);
		SoundCache.load(SoundIds.playerDeathSound, 100, "/audio/gameplay/player_death.wav", 1);
		SoundCache.play(SoundIds.playerDeathSound);
		this.verticalSpeed = Math.abs(this.verticalSpeed);
	}
    /**
     * Puts the player back on the spawn tile with the level's vertical speed and scrolling
     * stopped.
     */
    public final void respawn() {
		GameplayScreen.scrollSpeed = 0.0F;
		placeAtSpawn();
		state = 100;
		onGround = false;
		verticalSpeed = GameplayScreen.levelData.verticalSpeed;
		SoundCache.play(SoundIds.spawnSound);
	}
	/**
	 * A jump works only from the ground, and not while dying or spawning. It shows the effect at
	 * the hitbox's left, then flips gravity.
	 */
	public final void bounce() {
        if (!onGround) {
            return;
        }

        if (animation.currentState == 3 || animation.currentState == 0) {
            return;
        }

		if (!inverted) {
			gameState.jumpEffect.show(hitbox.left, y, 0);
		} else {
			gameState.jumpEffect.show(hitbox.left, hitbox.top, 1);
		}

        animation.setState(2, false, -1);
        verticalSpeed = -verticalSpeed;
        SoundCache.play(SoundIds.jumpSound);
    }
	/**
	 * Flips gravity like bounce but without the ground or state checks, so it also works in
	 * mid-air.
	 */
	final void reverseDirection() {

		if (!inverted) {
			gameState.jumpEffect.show(hitbox.left, y, 0);
		} else {
			gameState.jumpEffect.show(hitbox.left, hitbox.top, 1);
		}

		animation.setState(2, false, -1);
		verticalSpeed = -verticalSpeed;
		SoundCache.play(SoundIds.jumpSound);
	}

	final void attack() {
		// Attacks only from the ground, and not while dying, spawning or already attacking; the
		// attack sequence plays once.
		if (onGround) {
			if (animation.currentState == 3 ||
					animation.currentState == 0 ||
					animation.currentState == 4) {
				return;
			}
			animation.setState(4, false, 1);
			SoundCache.play(SoundIds.swordSound);
		}
	}

}
