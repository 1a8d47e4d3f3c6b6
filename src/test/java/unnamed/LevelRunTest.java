package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import com.taltavik.game.Phone;
import com.taltavik.game.RecordSettings;

/** Story level 1 played from the help screen to Next, at the game's own pace. */
public class LevelRunTest {
	private AppState app;

	private GameplayScreen game() throws Exception {
		return (GameplayScreen) Phone.view();
	}

	private Player player() throws Exception {
		return game().playerController;
	}

	/** The player's x on the map */
	private int mapX() throws Exception {
		// scrollX is the view's offset and x a screen position, so their sum is the map x.
		return GameplayScreen.mapLoader.scrollX + player().x;
	}

	private void step() throws Exception {
		Phone.frames(1);
		// The pause gives each frame real time to pass, since the game moves at its own pace.
		Thread.sleep(30);
	}

	/** Runs until the player reaches map x, or the game leaves the running state. */
	private void runTo(int x) throws Exception {
		// The 2000-step cap ends a run that has stalled instead of looping forever.
		for (int i = 0; i < 2000 && mapX() < x && GameplayScreen.sceneState == 201; i++) step();
	}

	/** Runs to map x, then until the player stands on a floor or ceiling (deeper than y when given), and bounces. */
	private void bounceAt(int x, int... deeperThan) throws Exception {
		runTo(x);
		// deeperThan is optional. With none given, standing on any floor or ceiling is enough.
		for (int i = 0; i < 200 && !(Player.onGround && (deeperThan.length == 0 || player().y > deeperThan[0])); i++) step();
		app.keyPressed(116);
	}

	private GameObject entity(Class type) {
		for (int i = 0; i < EntityManager.entities.size(); i++) {
			if (type.isInstance(EntityManager.entities.elementAt(i))) return (GameObject) EntityManager.entities.elementAt(i);
		}
		return null;
	}

	private void stepUntil(int sceneState) throws Exception {
		for (int i = 0; i < 300 && GameplayScreen.sceneState != sceneState; i++) step();
		assertEquals(sceneState, GameplayScreen.sceneState);
	}

	@Test
	public void levelOneFromSpawnToNext() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		MainMenuView.selectedMode = 0;
		AppState.levelIndex = 1;
		app.setView("playView");
		Phone.frames(3);
		assertEquals(207, GameplayScreen.sceneState);
		app.keyPressed(103);

		// spawn: still until the spawn animation ends, then running at the level's speed
		assertEquals(0, player().animation.currentState);
		assertEquals(0f, GameplayScreen.scrollSpeed, 0f);
		for (int i = 0; i < 100 && player().animation.currentState == 0; i++) step();
		assertEquals(GameplayScreen.levelData.runSpeed, GameplayScreen.scrollSpeed, 0f);
		int scroll = GameplayScreen.mapLoader.scrollX;
		step();
		assertTrue(GameplayScreen.mapLoader.scrollX > scroll);

		// the speed-up brick, then the enemy, killed by an attack
		runTo(800);
		assertTrue(GameplayScreen.scrollSpeed > GameplayScreen.levelData.runSpeed);
		runTo(1006);
		app.keyPressed(117);
		runTo(1100);
		assertEquals(2, entity(Enemy.class).animation.currentState);

		// the flip tile turns gravity, a bounce turns it back
		runTo(1500);
		assertTrue(player().inverted);
		bounceAt(1540);
		runTo(2150);
		assertFalse(player().inverted);
		assertEquals("Checkpoint saved", EntityManager.popups.current.text);
		// savedX is read before the pushed-off restart, which goes through state 203 and back to
		// 201.
		int saved = GameplayScreen.savedX;
		assertTrue(saved > 0);

		// no bounce before the pillar: pushed off the screen, restarted at the checkpoint
		stepUntil(203);
		stepUntil(201);
		assertEquals(92, mapX() / TileMap.tileSize);

		bounceAt(2580);
		bounceAt(2930);
		// the breakable brick drops the player into a pit; a bounce gets out
		runTo(3225);
		assertEquals(1, entity(SpriteEntity.class).animation.currentState);
		// The pit floor lies below y 270, so the bounce waits for a landing there rather than on
		// the level above.
		bounceAt(3215, 270);
		bounceAt(3450);
		// the collapsing platform
		runTo(3830);
		assertEquals(1, entity(FallingPlatform.class).animation.currentState);
		bounceAt(3800, 270);
		bounceAt(4030);
		runTo(4500);
		assertEquals(1, Extra.takenTiles.size());

		// the level end: walk-off, then the level-complete menu, which unlocks level 2
		stepUntil(206);
		stepUntil(205);
		step();
		assertEquals("2", RecordSettings.get("unlockedLevels"));
		// A new RecordSettings rereads the store, so the value must have been written, not only
		// held in memory.
		new RecordSettings();
		assertEquals("2", RecordSettings.get("unlockedLevels"));
		Point next = (Point) Phone.get(game(), "nextButtonPos");
		// The press lands 5 pixels inside the Next button's top-left corner.
		app.pointerPressed(next.x + 5, next.y + 5);
		assertEquals(2, AppState.levelIndex);
		assertEquals(204, GameplayScreen.sceneState);
		stepUntil(201);
	}

	/** A phone's storage that can be made full. */
	static class Storage extends MemoryRecordStoreManager {
		boolean full;

		public int getSizeAvailable(RecordStoreImpl store) {
			// Zero space available makes the next write fail.
			return full ? 0 : super.getSizeAvailable(store);
		}
	}

	@Test
	public void aSaveThatFailsKeepsTheStoredProgress() throws Exception {
		Phone.menu();
		Common phone = (Common) MIDletBridge.getMicroEmulator();
		RecordStoreManager memory = phone.getRecordStoreManager();
		Storage storage = new Storage();
		phone.setRecordStoreManager(storage);
		try {
			// The first put stores 5. The second fails on the full store and must leave 5 in
			// place.
			RecordSettings.put("unlockedLevels", "5");
			storage.full = true;
			RecordSettings.put("unlockedLevels", "6");
			storage.full = false;
			new RecordSettings();
			assertEquals("5", RecordSettings.get("unlockedLevels"));
		} finally {
			// The previous manager is put back and the settings are reread, so later tests do not
			// see this storage.
			phone.setRecordStoreManager(memory);
			new RecordSettings();
		}
	}
}
