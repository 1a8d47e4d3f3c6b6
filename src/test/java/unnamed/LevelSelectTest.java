/*
 * Opens the level select on the emulated phone before each test and drives it with key codes and
 * taps, checking AppState.selectedLevel, levelIndex and the current view's name. keys runs one
 * frame after each code. The asserts show paging in steps of nine levels, single steps within a
 * page, wrap-around after the third page, and a locked level that does not start.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.taltavik.game.Phone;
import com.taltavik.game.RecordSettings;

/** The level select: three pages of nine, locked levels, keys and touch. */
public class LevelSelectTest {
	private AppState app;

	@Before
	public void levels() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		app.setView("levelView");
		Phone.frames(1);
	}

	private void keys(int... codes) {
		for (int i = 0; i < codes.length; i++) {
			app.keyPressed(codes[i]);
			Phone.frames(1);
		}
	}

	@Test
	public void onlyUnlockedLevelsStart() throws Exception {
		keys(117);
		assertEquals(1, AppState.selectedLevel);
		app.pointerPressed(120, 120);
		assertEquals("LevelSelectView", Phone.viewName());
		// The tap at 120,120 left the view unchanged, while this one starts level 1.
		app.pointerPressed(47, 102);
		assertEquals("GameplayScreen", Phone.viewName());
		assertEquals(1, AppState.levelIndex);
		Phone.frames(3);
	}

	@Test
	public void pagesForwardAndBackKeepTheirLevels() throws Exception {
		// unlockLevel(26) stores the string "27" as the unlocked count.
		AppState.unlockLevel(26);
		assertEquals("27", RecordSettings.get("unlockedLevels"));
		app.setView("levelView");
		Phone.frames(1);
		// Each 102 moves forward nine levels, 1 to 10 to 19; 101 goes back nine, and 116 on the
		// middle page leaves 10 selected.
		keys(102, 102);
		assertEquals(19, AppState.selectedLevel);
		keys(101);
		assertEquals(10, AppState.selectedLevel);
		keys(116);
		assertEquals(10, AppState.selectedLevel);
		keys(102);
		assertEquals(19, AppState.selectedLevel);
		// Two 117 presses from 19 reach 21 before 103 starts it.
		keys(117, 117, 103);
		assertEquals("GameplayScreen", Phone.viewName());
		assertEquals(21, AppState.levelIndex);
		Phone.frames(3);
	}

	@Test
	public void touchPagingPastTheLastPageStartsAgainAtPageOne() throws Exception {
		app.setView("menuView");
		app.setView("levelView");
		// Six forward taps from page one go past the last page and come back round, so the same
		// tap as before starts level 1 again.
		for (int i = 0; i < 6; i++) app.pointerPressed(230, 310);
		Phone.frames(1);
		app.pointerPressed(47, 102);
		assertEquals("GameplayScreen", Phone.viewName());
		assertEquals(1, AppState.levelIndex);
		Phone.frames(3);
	}

	@Test
	public void bottomLeftReturnsToTheMenu() throws Exception {
		app.pointerPressed(10, 310);
		assertEquals("MainMenuView", Phone.viewName());
	}
}
