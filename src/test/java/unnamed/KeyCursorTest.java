/*
 * Runs the menus on a device profile without pointer support and checks, by scanning rendered
 * frames, that a cursor is drawn beside AppState.selectorPosition on the main menu, after a key
 * move and on the level select. Key 114 then puts the selector on Quit, and key 103 there clears
 * AppState.running.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.taltavik.game.GameMIDlet;
import com.taltavik.game.Phone;

/** On a phone without touch the key cursor stands on the focused button; Quit ends the game. */
public class KeyCursorTest {
	/**
	 * Scans a 12 by 12 square just left of the selector, clamped at x 0, for any pixel with high
	 * red, fairly high green and low blue.
	 */
	private static boolean cursorDrawn(Image screen) {
		int[] rgb = new int[12 * 12];
		int x = Math.max(0, AppState.selectorPosition.x - 12);
		screen.getRGB(rgb, 0, 12, x, AppState.selectorPosition.y, 12, 12);
		for (int i = 0; i < rgb.length; i++) {
			int r = (rgb[i] >> 16) & 0xff, g = (rgb[i] >> 8) & 0xff, b = rgb[i] & 0xff;
			if (r > 200 && g > 150 && b < 90) return true;
		}
		return false;
	}

	@Test
	public void cursorFollowsTheKeysOnEveryMenuScreenAndQuitEnds() throws Exception {
		Phone.menu("nopointer/device.xml");
		AppState app = AppState.gameController;
		assertFalse(GameMIDlet.instance.isTouchSupported());
		assertTrue(cursorDrawn(Phone.frames(1)));
		Object menu = Phone.view();
		app.keyPressed(115);
		assertSame(Phone.get(menu, "facebookPosition"), AppState.selectorPosition);
		assertTrue(cursorDrawn(Phone.frames(1)));

		app.setView("levelView");
		Phone.frames(1);
		assertTrue(cursorDrawn(Phone.frames(1)));

		app.setView("menuView");
		Phone.frames(1);
		app.keyPressed(114);
		assertSame(Phone.get(Phone.view(), "quitPosition"), AppState.selectorPosition);
		AppState.running = true;
		app.keyPressed(103);
		assertFalse(AppState.running);
	}
}
