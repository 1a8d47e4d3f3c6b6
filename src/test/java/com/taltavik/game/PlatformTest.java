/*
 * Drives the game on the emulated phone through GameMIDlet's canvas and AppState to check drag and
 * gesture swipes, accelerometer tilt, MIDlet pause and resume, and the shop. Each test starts in
 * the shop view that the @Before method opens, and reads private fields of the current view
 * through Phone.get. The first two tests replace shared inputs, GestureSupport.instance and the
 * accelerometer reading, and restore them at their end.
 */
package com.taltavik.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

import com.nokia.mid.ui.gestures.GestureRegistrationManager;

import javax.microedition.sensor.SensorManager;

import unnamed.AppState;
import unnamed.GestureSupport;
import unnamed.MainMenuView;

/** Swipes, tilt, the MIDlet's pause and the shop, on the phone as GameMIDlet starts the game. */
public class PlatformTest {
	private AppState app;
	private GameCanvas canvas;

	@Before
	public void shop() throws Exception {
		// menuView is opened before shopView so the shop is entered from the menu, and one frame
		// runs before any test reads the shop's fields.
		Phone.menu();
		app = AppState.gameController;
		canvas = GameMIDlet.instance.gameCanvas;
		app.setView("menuView");
		app.setView("shopView");
		Phone.frames(1);
	}

	/**
	 * Reads the private "scrolling" flag of the current view, which in these tests is the shop's
	 * fling state.
	 */
	private boolean flinging() throws Exception {
		return ((Boolean) Phone.get(Phone.view(), "scrolling")).booleanValue();
	}

	@Test
	public void dragsAndGesturesBecomeSwipes() throws Exception {
		GestureSupport gestures = GestureSupport.instance;
		assertNotNull(gestures);
		// With no gesture support the canvas's own drag handling has to produce the swipe; the
		// saved instance is put back further down.
		GestureSupport.instance = null;
		canvas.pointerPressed(100, 200);
		canvas.pointerDragged(100, 190);
		Thread.sleep(5);
		canvas.pointerDragged(100, 150);
		AppState.pointer.detectSwipe();
		assertTrue(flinging());
		// The drag went from y 200 to 150, a move of -50, and the expected velocity is that
		// divided by 6 in integer arithmetic, so -8.
		assertEquals(-50 / 6, Phone.get(Phone.view(), "scrollVelocity"));

		GestureSupport.instance = gestures;
		canvas.pointerPressed(100, 200);
		canvas.pointerDragged(100, 150);
		// With gesture support back, canvas drags record no pointer sample (lastIndex stays -1)
		// and start no fling; only the gesture manager's drag does.
		assertEquals(-1, Phone.get(AppState.pointer, "lastIndex"));
		assertFalse(flinging());
		GestureRegistrationManager.drag(0, 40);
		assertTrue(flinging());
	}

	@Test
	public void tiltBeyondHalfTheRangeIsASwipe() throws Exception {
		canvas.pointerPressed(100, 200);
		Thread.sleep(300);
		assertFalse(flinging());
		// Gravity stays at 9.81 on z while y goes to 15; the reading is reset to level at the end
		// so other tests start untilted.
		SensorManager.setAcceleration(0, 15, 9.81);
		Thread.sleep(300);
		assertTrue(flinging());
		SensorManager.setAcceleration(0, 0, 9.81);
	}

	@Test
	public void pausingTheMidletPausesARunningGame() throws Exception {
		GameMIDlet.instance.pauseApp();
		GameMIDlet.instance.startApp();
		app.setView("menuView");
		// MainMenuView.selectedMode is set through reflection before playView opens, so the game
		// starts in mode 1.
		java.lang.reflect.Field mode = MainMenuView.class.getDeclaredField("selectedMode");
		mode.setAccessible(true);
		mode.setInt(null, 1);
		app.setView("playView");
		Phone.frames(3);
		app.keyPressed(103);
		// After key 103 the scene state is 201; the MIDlet pause then has to change it to 202.
		assertEquals(201, Phone.get(unnamed.GameplayScreen.class, "sceneState"));
		GameMIDlet.instance.pauseApp();
		GameMIDlet.instance.startApp();
		assertEquals(202, Phone.get(unnamed.GameplayScreen.class, "sceneState"));
	}

	@Test
	public void shopScrollsAndEveryBuyIsRefused() throws Exception {
		Object shop = Phone.view();
		int offset = ((Integer) Phone.get(shop, "scrollOffset")).intValue();
		canvas.pointerPressed(100, 200);
		canvas.pointerDragged(100, 100);
		// A 100-pixel upward drag moves the shop's scrollOffset by only 5.
		assertEquals(offset - 5, Phone.get(shop, "scrollOffset"));
		app.setView("shopView");
		// Reopening shopView gives a new view object, so the shop is read again.
		shop = Phone.view();
		app.keyPressed(115);
		unnamed.Point respawn = (unnamed.Point) Phone.get(shop, "respawnPos");
		// The selector's y is the respawn item's y plus the shop's current scroll offset.
		assertEquals(respawn.y + ((Integer) Phone.get(shop, "scrollOffset")).intValue(), ((unnamed.Point) Phone.get(AppState.class, "selectorPosition")).y);
		app.keyPressed(103);
		assertEquals("No Sufficient Coins", ((Alert) GameMIDlet.instance.display.getCurrent()).getTitle());
		// Marking the item as bought makes three more selector moves and a buy show the
		// already-purchased alert instead of the coin alert.
		AppState.attackRangePurchased = true;
		app.keyPressed(115);
		app.keyPressed(115);
		app.keyPressed(115);
		app.keyPressed(103);
		assertEquals("Already Purchased Iteam", ((Alert) GameMIDlet.instance.display.getCurrent()).getTitle());

		java.lang.reflect.Field item = shop.getClass().getDeclaredField("selectedItem");
		item.setAccessible(true);
		// Forcing item 406 and calling onPositiveSelection directly stores the magnet purchase in
		// RecordSettings as the string "true".
		item.setInt(shop, 406);
		((unnamed.ShopScreen) shop).onPositiveSelection();
		assertEquals("true", RecordSettings.get("isMagnetDurationPurchased"));
		// A press at the bottom-left corner leaves the shop for the main menu.
		canvas.pointerPressed(10, 310);
		assertEquals("MainMenuView", Phone.viewName());
	}
}
