/*
 * Tests share one started phone, because Phone.start returns at once when GameMIDlet.instance is
 * already set. Name order makes startup checks run first, and the second test reuses the game they
 * started to hold the advert loader at its "no advert" print and check that a wake alone does not
 * end loadApp.
 */
package com.taltavik.game;

import static org.junit.Assert.*;

import java.io.PrintStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppState;
import unnamed.SplashCanvas;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest {
	@Test
	public void startsWithSplashThenMenu() throws Exception {
		Phone.start();
		// Fresh records hold one unlocked level.
		assertEquals("1", RecordSettings.get("unlockedLevels"));
		assertEquals("Player", AppState.playerName);
		assertEquals(240, AppState.screenWidth);
		assertEquals(320, AppState.screenHeight);
		assertEquals("SplashView", Phone.viewName());
		assertEquals("MainMenuView", Phone.await("MainMenuView"));
		assertNotNull(AppState.tileFont);
		assertNotNull(AppState.gameController.menuMusic);
		assertTrue(AppState.menuMusicPlaying);
	}

	@Test
	public void theWaitForTheAdvertEndsOnlyWhenTheLoaderWakesIt() throws Exception {
		Phone.start();
		final CountDownLatch gate = new CountDownLatch(1);
		PrintStream out = System.out;
		// The loader stand-in is held where it says that no advert is served, before it wakes the wait
		System.setOut(new PrintStream(out) {
			public void println(String s) {
				if (s.startsWith("AdLoader")) try { gate.await(); } catch (InterruptedException e) {}
				super.println(s);
			}
		});
		// Starts as an empty Vector, so finding null afterwards shows that loadApp returned null.
		final Vector[] advert = { new Vector() };
		Thread start = new Thread(() -> advert[0] = SplashCanvas.loadApp(GameMIDlet.instance, GameMIDlet.class.getName()));
		try {
			start.start();
			// Waits up to 2 s for the loader thread to block in a wait.
			for (int i = 0; i < 100 && start.getState() != Thread.State.WAITING; i++) Thread.sleep(20);
			Object lock = Phone.get(SplashCanvas.class, "lock");
			synchronized (lock) {
				lock.notifyAll();
			}
			start.join(500);
			// Woken but held at the print, loadApp must not have returned yet.
			assertTrue(start.isAlive());
			gate.countDown();
			start.join(2000);
			assertFalse(start.isAlive());
			assertNull(advert[0]);
		} finally {
			// Opened again in finally, so the thread is released even when an assertion fails;
			// System.out is then restored.
			gate.countDown();
			System.setOut(out);
		}
	}
}
