package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taltavik.game.GameMIDlet;
import com.taltavik.game.Phone;

/** A story level without touch: the keys pause and pick the pause and level-complete menus. */
public class GameKeysTest {
	@Test
	public void withoutTouchTheKeysPauseAndPickTheMenus() throws Exception {
		Phone.menu("nopointer/device.xml");
		assertFalse(GameMIDlet.instance.isTouchSupported());
		// play returns only once the scroll speed is above zero, so the key presses below act on a
		// moving level.
		PauseAndEndTest.play(1);
		AppState app = AppState.gameController;
		app.keyPressed(102);
		Phone.frames(1);
		assertEquals(12, AppState.selectorState);
		app.keyPressed(115);
		app.keyPressed(115);
		assertEquals(15, AppState.selectorState);
		app.keyPressed(114);
		app.keyPressed(103);
		assertEquals(201, GameplayScreen.sceneState);
		// finish moves the view near the level end itself, so this waits for the end state, not
		// for a full run.
		PauseAndEndTest.finish(205);
		// the cursor comes to Next once the fade has ended
		Phone.frames(60);
		assertEquals(25, AppState.selectorState);
		app.keyPressed(115);
		// The check is by identity: the selector must hold the very Point stored in the view's
		// field, not an equal copy.
		assertSame(Phone.get(Phone.view(), "levelRestartButtonPos"), AppState.selectorPosition);
		app.keyPressed(115);
		app.keyPressed(115);
		app.keyPressed(103);
		assertEquals(2, AppState.levelIndex);
		assertEquals(204, GameplayScreen.sceneState);
	}
}
