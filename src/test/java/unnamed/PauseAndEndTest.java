package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.taltavik.game.GameMIDlet;
import com.taltavik.game.Phone;

/** Pausing a story level, and the end of the last level; by touch, or by keys without touch. */
public class PauseAndEndTest {
	static AppState app;
	static GameplayScreen game;

	/** Starts story level n with the sound off and steps until the player runs. */
	static void play(int level) throws Exception {
		app = AppState.gameController;
		AppState.soundEnabled = false;
		MainMenuView.selectedMode = 0;
		AppState.levelIndex = level;
		app.setView("menuView");
		app.setView("playView");
		Phone.frames(3);
		app.keyPressed(103);
		game = (GameplayScreen) Phone.view();
		// Waits up to 100 frames for the spawn animation to end and the scroll to start.
		for (int i = 0; i < 100 && GameplayScreen.scrollSpeed == 0; i++) {
			Phone.frames(1);
			Thread.sleep(30);
		}
		assertTrue(GameplayScreen.scrollSpeed > 0);
	}

	void tap(String button) throws Exception {
		Point p = (Point) Phone.get(game, button);
		// The tap lands 3 pixels inside the button's top-left corner.
		app.pointerPressed(p.x + 3, p.y + 3);
	}

	/** Moves the view to just before the level end and steps until the given state. */
	static void finish(int sceneState) throws Exception {
		// Only scrollX moves, 200 tiles in. The player keeps its screen position, and the wait is
		// capped at 300 steps.
		GameplayScreen.mapLoader.scrollX = 200 * TileMap.tileSize;
		for (int i = 0; i < 300 && GameplayScreen.sceneState != sceneState; i++) {
			Phone.frames(1);
			Thread.sleep(30);
		}
		assertEquals(sceneState, GameplayScreen.sceneState);
	}

	@Test
	public void pauseIconAndSoftKeyOpenResumeRestartAndQuit() throws Exception {
		Phone.menu();
		play(1);
		tap("pauseButtonPos");
		assertEquals(202, GameplayScreen.sceneState);
		Phone.frames(8);
		// Eight frames are enough for the pause fade to end.
		assertFalse(AppState.fadingOut);
		tap("resumeButton");
		assertEquals(201, GameplayScreen.sceneState);
		Phone.frames(10);
		app.keyPressed(102);
		assertEquals(202, GameplayScreen.sceneState);
		int scroll = GameplayScreen.mapLoader.scrollX;
		tap("restartButton");
		assertEquals(201, GameplayScreen.sceneState);
		// Restart takes the view back toward the level start, so scrollX drops.
		assertTrue(GameplayScreen.mapLoader.scrollX < scroll);
		app.keyPressed(102);
		tap("quitButton");
		assertEquals("MainMenuView", Phone.viewName());
	}

	@Test
	public void lastLevelEndsInTheGameCompleteScreen() throws Exception {
		Phone.menu();
		// On level 27, the last, the end reaches state 208 instead of the level-complete state
		// 205.
		play(27);
		finish(208);
		Phone.frames(1);
		app.pointerPressed(120, 160);
		assertEquals("MainMenuView", Phone.viewName());
	}
}
