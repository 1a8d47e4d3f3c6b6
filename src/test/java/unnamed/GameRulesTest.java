/*
 * Checks the level rules after the phone starts and resources load: FileReader turns map files
 * into tile grids, TileMap hit tests and spawn lookup, Hitbox bounds around an object's centre,
 * and EntityManager blocking and touch handling inside a started story level. The entity test
 * spawns objects through Animation.spawnObject and takes each one back as the newest element of
 * the shared entity list.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.taltavik.game.FileReader;
import com.taltavik.game.GameImage;
import com.taltavik.game.Phone;

/** The rules a level run rests on: map reading, tile hit tests, hitboxes and collisions. */
public class GameRulesTest {
	@Before
	public void phone() throws Exception {
		Phone.menu();
		Resources.load();
	}

	/**
	 * A map of 500 columns by 14 rows, filled from map1.
	 */
	private TileMap map() {
		TileMap map = new TileMap(null, 1, 500, 14);
		map.loadMap("/maps/map1.dat");
		return map;
	}

	@Test
	public void mapsAreReadRowByRow() {
		byte[][] tiles = FileReader.readTileGrid("/maps/map1.dat", 500, 14);
		assertEquals(14, tiles.length);
		// The grid is indexed [row][column], 14 rows of 500 columns, so row 0's last column is
		// index 499.
		assertEquals(500, tiles[0].length);
		assertEquals(2, tiles[0][499]);
		assertEquals(43, tiles[11][8]);
		// map0 is 2000 columns by 14 rows, so 14 rows times 2000 is 28000 tiles.
		assertEquals(28000, FileReader.readTileGrid("/maps/map0.dat", 2000, 14).length * 2000);
		int[] types = map().getTileTypes();
		assertTrue(SpriteFont.containsInt(types, 38) && !SpriteFont.containsInt(types, 0));
	}

	@Test
	public void onlyPlainTilesAreSolidAndOffScreenIsEmpty() {
		TileMap map = map();
		int t = TileMap.tileSize;
		// A y just past 12 tile heights falls in row 12; the hit reports tile id 1 and the tile's
		// top edge 12 * t, not the probed point.
		TileHit floor = map.hitTest(5, 12 * t + 1);
		assertEquals(1, floor.tileId);
		assertEquals(12 * t, floor.position.y);
		assertNull(map.hitTest(8 * t + 1, 11 * t + 1)); // spawn marker
		assertNull(map.hitTest(18 * t + 1, 11 * t + 1)); // decoration
		assertNull(map.hitTest(5, 5 * t)); // air
		// Points left of the screen and at x equal to screenWidth, the first pixel past the right
		// edge, count as empty.
		assertNull(map.hitTest(-1, 12 * t + 1));
		assertNull(map.hitTest(AppState.screenWidth, 12 * t + 1));
		// Scrolling the view by t + 3 pixels puts column 1 at screen x -3, so a probe at x 0 hits
		// it and reports its left edge as -3.
		map.resetView(t + 3, 0);
		assertEquals(-3, map.hitTest(0, 12 * t + 1).position.x);
		// The spawn tile 43 is found at column 8, the same place the grid test reads it at row 11.
		assertEquals(8 * t, map.findSpawnTile(AppState.screenWidth, AppState.screenHeight, 43).x);
	}

	@Test
	public void hitboxesShrinkByPercentAroundTheCentre() {
		Flag p = new Flag(new GameImage("/images/gui/pause.png"), 0, 0, 0);
		p.x = 100;
		p.y = 50;
		// The asserts imply a 28 by 28 image centred on 100,50 (86 to 114, 36 to 64); shrinking by
		// 40 and 20 percent takes 5 pixels from each side horizontally and 2 vertically, leaving a
		// width of 18.
		Hitbox box = new Hitbox(p, 40, 20);
		assertEquals(86 + 5, box.left);
		assertEquals(114 - 5, box.right);
		assertEquals(36 + 2, box.top);
		assertEquals(64 - 2, box.bottom);
		assertEquals(18, box.getWidth());
	}

	/**
	 * Relies on spawnObject appending the new object to the end of EntityManager.entities.
	 */
	private GameObject spawn(int id, int x, int y, GameplayScreen game) {
		Animation.spawnObject(id, x, y, 0, 0, game);
		return (GameObject) EntityManager.entities.lastElement();
	}

	@Test
	public void entitiesBlockUntilTheyGiveWayAndTouchOnlyWhenOverlapping() throws Exception {
		MainMenuView.selectedMode = 0;
		AppState.levelIndex = 1;
		AppState.gameController.setView("playView");
		Phone.frames(3);
		GameplayScreen game = (GameplayScreen) Phone.view();
		EntityManager entities = game.playerController.world;
		int t = TileMap.tileSize;
		GameObject brick = spawn(39, 0, 0, game);
		// The first point lies off the map, so only the second, at the centre of tile 0,0, can hit
		// the brick.
		Point[] centre = { new Point(-50, -50), new Point(t / 2, t / 2) };
		assertEquals(39, entities.findHit(centre).tileId);
		brick.onCollide(game.playerController);
		assertNull(entities.findHit(centre));

		GameObject platform = spawn(40, 0, 2 * t, game);
		// The platform spawned at column 0 is hit at column 3, so it blocks across at least four
		// tiles until the collision and frame 3 make it give way.
		Point[] farEnd = { new Point(3 * t + t / 2, 2 * t + t / 2) };
		assertEquals(40, entities.findHit(farEnd).tileId);
		platform.onCollide(game.playerController);
		platform.animation.frameIndex = 3;
		assertNull(entities.findHit(farEnd));

		Player player = game.playerController;
		GameObject touched = spawn(44, player.x - t / 2, player.y - t / 2, game);
		// One object is spawned overlapping the player, the other two tiles to its left; after one
		// update only the overlapping one changes state to -1, and the other keeps 100.
		GameObject apart = spawn(44, player.x - t / 2 - 2 * t, player.y - t / 2, game);
		entities.update();
		assertEquals(-1, touched.state);
		assertEquals(100, apart.state);
	}
}
