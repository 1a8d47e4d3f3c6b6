/*
 * Checks the main menu's jobs after menuView opens and one frame runs, sending key codes or taps
 * through AppState and running extra frames while menus slide. It reads AppState.selectorState
 * after key moves, MainMenuView.selectedMode and the view name after starting play, the two sound
 * flags, and what the About, feedback and credits screens do. Phone.get reads private fields of
 * the current view, and Phone.opened checks the links the game asked to open.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import com.taltavik.game.GameMIDlet;
import com.taltavik.game.Phone;

/** The main menu's jobs by keys and by touch, through AppState as GameMIDlet starts it. */
public class MenuTest {
	private AppState app;

	@Before
	public void menu() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		app.setView("menuView");
		Phone.frames(1);
	}

	private void keys(int... codes) {
		for (int i = 0; i < codes.length; i++) {
			app.keyPressed(codes[i]);
			Phone.frames(1);
		}
	}

	/**
	 * Sends press and release at the same point, then runs a frame.
	 */
	private void tap(int x, int y) {
		app.pointerPressed(x, y);
		app.pointerReleased(x, y);
		Phone.frames(1);
	}

	@Test
	public void playSlidesToTheModesAndBackSlidesBack() throws Exception {
		// Key 103 slides to the modes, leaving selectorState 13; 101 slides back to 1; 115 then
		// 103 pick mode 1, which opens the game.
		keys(103);
		Phone.frames(30);
		assertEquals(13, AppState.selectorState);
		keys(101);
		Phone.frames(60);
		assertEquals(1, AppState.selectorState);
		keys(103);
		Phone.frames(30);
		keys(115, 103);
		Phone.frames(30);
		assertEquals("GameplayScreen", Phone.viewName());
		assertEquals(1, MainMenuView.selectedMode);
	}

	@Test
	public void playWhileTheMoreMenuIsOpenSlidesOutOnlyOnce() throws Exception {
		// 103 pressed while the more menu is open leaves menuState 1; after going back, two 102
		// presses bring it to 0.
		keys(102);
		Phone.frames(20);
		keys(103);
		Phone.frames(60);
		assertEquals(1, Phone.get(Phone.view(), "menuState"));
		keys(101);
		Phone.frames(60);
		keys(102);
		Phone.frames(20);
		keys(102);
		Phone.frames(30);
		assertEquals(0, Phone.get(Phone.view(), "menuState"));
	}

	@Test
	public void storyByTouchOpensTheLevelSelect() throws Exception {
		tap(120, 160);
		Phone.frames(30);
		tap(120, 125);
		Phone.frames(30);
		assertEquals("LevelSelectView", Phone.viewName());
		assertEquals(0, MainMenuView.selectedMode);
	}

	@Test
	public void soundButtonMutesAndPausesTheMusic() throws Exception {
		// Two 115 moves put the selector on the sound button; 103 turns soundEnabled and musicOn
		// off, and a tap at 60,300 turns both on again.
		keys(115, 115, 103);
		assertFalse(AppState.soundEnabled);
		assertFalse(AppState.musicOn);
		tap(60, 300);
		assertTrue(AppState.soundEnabled);
		assertTrue(AppState.musicOn);
	}

	@Test
	public void facebookOpensItsLink() throws Exception {
		// The link opens while the main menu stays current.
		tap(20, 300);
		assertTrue(Phone.opened("http://www.facebook.com/ExampleStudio"));
		assertEquals("MainMenuView", Phone.viewName());
	}

	@Test
	public void moreMenuOpensHelpAndCloses() throws Exception {
		keys(115, 115, 115, 114);
		assertEquals(3, AppState.selectorState);
		keys(102, 115, 114);
		assertEquals(10, AppState.selectorState);
		keys(114, 114, 114, 103);
		assertEquals(11, AppState.selectorState);
		keys(114);
		keys(103);
		assertEquals(1, AppState.selectorState);
		// The selectorState values along the way follow the key order, and the last 114 lands on
		// Quit's position.
		keys(114, 115, 114, 114, 114, 114);
		// up from Help goes to Quit, and fire there would end the game
		assertEquals(6, AppState.selectorState);
		assertSame(AppState.selectorPosition, Phone.get(Phone.view(), "quitPosition"));
	}

	@Test
	public void aboutOpensTheCreditsAndScoresTheHighScores() throws Exception {
		// The tap at 220,300 opens the About menu; its item at 220,215 opens credits, and key 101
		// returns. A bare release at 220,275 opens the high scores and sets hasUuid.
		tap(220, 300);
		Phone.frames(20);
		tap(220, 215);
		assertEquals("CreditsView", Phone.viewName());
		keys(101);
		assertEquals("MainMenuView", Phone.viewName());
		tap(220, 300);
		Phone.frames(20);
		app.pointerReleased(220, 275);
		assertEquals("HighScoreScreen", Phone.viewName());
		assertTrue(AppState.hasUuid);
	}

	@Test
	public void feedbackFormSendsAMailAndBackReturns() throws Exception {
		tap(220, 300);
		Phone.frames(20);
		tap(220, 245);
		GameMIDlet midlet = GameMIDlet.instance;
		Thread.sleep(300);
		Form form = (Form) midlet.display.getCurrent();
		((javax.microedition.lcdui.TextField) form.get(0)).setString("Nice game");
		midlet.commandAction((javax.microedition.lcdui.Command) Phone.get(midlet, "sendCommand"), form);
		// The typed text appears in the mail body URL-encoded, its space as %20.
		assertTrue(Phone.opened("mailto:support@samplestudio.example?subject=Feedback&body=Nice%20game"));
		tap(220, 245);
		Thread.sleep(300);
		// The back command returns the display to the game canvas.
		midlet.commandAction((javax.microedition.lcdui.Command) Phone.get(midlet, "backCommand"), midlet.display.getCurrent());
		Thread.sleep(300);
		assertSame(midlet.gameCanvas, midlet.display.getCurrent());
	}

	@Test
	public void creditsScrollHoldUnderAPressFollowADragAndGoBack() throws Exception {
		app.setView("aboutView");
		int top = ((Integer) Phone.get(Phone.view(), "scrollY")).intValue();
		Phone.frames(10);
		// Credits scroll up by one per frame: ten frames lower scrollY by 10.
		assertEquals(top - 10, Phone.get(Phone.view(), "scrollY"));
		app.pointerPressed(120, 100);
		Phone.frames(10);
		app.pointerDragged(120, 100 + 4 * AppState.tileFont.getLineHeight());
		// Under the press the ten frames left scrollY at top - 10; dragging down four line heights
		// raises it to top - 8.
		assertEquals(top - 8, Phone.get(Phone.view(), "scrollY"));
		app.pointerReleased(120, 150);
		Phone.frames(1);
		// After release one frame scrolls again, to top - 9.
		assertEquals(top - 9, Phone.get(Phone.view(), "scrollY"));
		tap(10, 310);
		assertEquals("MainMenuView", Phone.viewName());
	}
}
