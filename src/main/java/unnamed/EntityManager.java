/*
 * Each update first updates every entity, then the player, then Extra.advancePhase. It then moves
 * the popup queue, drops entities that have gone off the left edge, and finally tests the player's
 * box against each entity's box. render draws the entities, then the current popup, then the
 * player last, so the player sits on top. findHit reports the first listed object that lies under
 * any of the given points.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Owns the shared entity list, the popup queue and collision checks against the player; the list
 * and popups are static, so a new manager replaces them for every user.
 */
public final class EntityManager
{
	static Vector entities;
	GameplayScreen game;
	public static boolean chaserAdded = false;
	static ObjectGroup popups;
	static boolean removed = false;


	EntityManager(GameplayScreen gameScreen) {
		entities = new Vector();
		game = gameScreen;
		popups = new ObjectGroup();
	}
	
	public final void update() {	
		int i;
		GameObject object;
		for ( i = 0; i < entities.size(); i++) {
			object = (GameObject) entities.elementAt(i);
			// Reset before each update, so a true value afterwards can only come from this
			// entity's own update. The index then steps back, so the element that shifts into slot
			// i is still updated.
			removed = false;
			object.update();
			if (removed) {
				entities.removeElement(object);
				i--;
			}
		}
		game.playerController.update();
		Extra.advancePhase();
		
		// Move the active popup and switch to the next queued one once its time is up.
		if (popups.current != null) {
			popups.current.position.x += popups.current.velocity.x;
			popups.current.position.y += popups.current.velocity.y;
			long now = System.currentTimeMillis();
			// Counts down by real elapsed milliseconds. For example, lastTime 1000, now 1016 and
			// timeLeft 500 give 484.
			popups.current.timeLeft -= now - popups.current.lastTime;
			popups.current.lastTime = now;
			if (popups.current.timeLeft <= 0) {
				// The current popup is element 0 of the queue. Removing it makes the next queued
				// popup current, or leaves none when the queue is empty.
				popups.queue.removeElementAt(0);
				if (popups.queue.size() <= 0) {
					popups.current = null;
				} else {
					popups.current = (Popup) popups.queue.elementAt(0);
				}
			}
		}

		for (int j = 0; j < entities.size(); j++) {
			GameObject entity;
			// Type 1 entities are kept however far left they go.
			if ((entity = (GameObject)entities.elementAt(j)).x < -30 && entity.type != 1) {
				entities.removeElementAt(j);
			}


		}

		GameObject player = game.playerController;
			for (int j = 0; j < entities.size(); j++) {

				object = (GameObject)entities.elementAt(j);
				if (player != object && player.hitbox != null && object.hitbox != null) {

					// The inequalities are strict, so boxes that only share an edge do not
					// collide. Only the entity's onCollide is called, with the player as the
					// argument.
					if (player.hitbox.right > object.hitbox.left && player.hitbox.bottom > object.hitbox.top &&
							object.hitbox.right > player.hitbox.left && object.hitbox.bottom > player.hitbox.top) {

						object.onCollide(player);
					}
				}
			}

	}
	
	public final void render(Graphics graphics )
	{int i;
	for (i = 0; i < entities.size(); i++) { 
										((GameObject)entities.elementAt(i)).render(graphics);	
}
	
	// Popup positions are stored in thousandths of a pixel.
	if (popups.current != null) {
		AppState.largeFont.drawString(popups.current.text, graphics,
				popups.current.position.x / 1000, popups.current.position.y / 1000);
	}
	
	
	
	 if (game.playerController != null) game.playerController.render(graphics );
	}


	public final void addChaser() { 
										// Sets chaserAdded, which stays true until some other code
										// resets it.
										entities.addElement(new Chaser(game));
										chaserAdded = true;
	
	}

	
	public final void clear() 
	{ 
		entities.removeAllElements();
		// After clear, game is null, so update and render on this manager would fail on
		// game.playerController.
		game = null;
		
	}
	
	public static void clearEntities() {
		// Empties the existing shared Vector in place rather than replacing it, as the constructor
		// does.
		for (int i = entities.size() - 1; i >= 0; i--) {
			entities.removeElementAt(i);
		}
	}

	


	/**
	 * Points are tried in order, and for each point the entities are tried in list order. The
	 * first match wins, and null is returned if nothing matches. Type 40 is skipped in animation
	 * state 1 from frame 3 on. Type 39 is skipped in state 1. A point must lie strictly inside the
	 * hitbox.
	 */
	final TileHit findHit(Point[] points )
	{
		
		for (int i = 0;i < points.length; i++) {

			int px = points[i].x;
			int py = points[i].y;

			for (int j = 0; j < entities.size(); j++) {
				GameObject entity;
				// Only these object types are hit-tested against the points.
				if (((entity = (GameObject)entities.elementAt(j)).type == 44 || entity.type == 45 || entity.type == 39 || entity.type == 46 || entity.type == 40)
						&& (entity.type != 40 || entity.animation.currentState != 1 || entity.animation.frameIndex < 3)
						&& (entity.type != 39 || entity.animation.currentState != 1)
						&& (entity.hitbox.left < px) && (entity.hitbox.right > px) && (entity.hitbox.top < py) && (entity.hitbox.bottom > py)) {

					TileHit hit = new TileHit();
					hit.tileId = entity.type;
					hit.position.x = entity.hitbox.left;
					hit.position.y = entity.hitbox.top;
					hit.owner = entity;

					return hit;
				}
			}


	     }
		return null;
	}




}
