package com.taltavik.game;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.AppState;

public class GameMIDletTest {
	@Test
	public void startsWithSplashThenMenu() throws Exception {
		Phone.start();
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
}
