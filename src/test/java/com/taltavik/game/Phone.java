package com.taltavik.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.AppState;

/**
 * Starts the game once per test JVM in MicroEmulator's headless phone (240x320, records in
 * memory), as GameMIDlet starts it, and lets tests step it by hand.
 */
public final class Phone {
	private static Image screen;

	public static synchronized void start() throws Exception {
		if (GameMIDlet.instance != null) return;
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "com.taltavik.game.GameMIDlet" });
		for (int i = 0; i < 100 && !AppState.running; i++) Thread.sleep(50);
	}

	/** Stops the game's own loops so that a test steps frames itself. */
	public static void hold() throws Exception {
		start();
		AppState.running = false;
		Thread.sleep(200);
	}

	public static Object view() throws Exception {
		Field f = AppState.class.getDeclaredField("currentView");
		f.setAccessible(true);
		return f.get(AppState.gameController);
	}

	/** The simple class name of the current view, "" while none is set. */
	public static String viewName() throws Exception {
		Object view = view();
		return view == null ? "" : view.getClass().getSimpleName();
	}

	/** Waits up to 10 s for the named view. */
	public static String await(String name) throws Exception {
		for (int i = 0; i < 200 && !viewName().equals(name); i++) Thread.sleep(50);
		return viewName();
	}

	/** One frame: an update of delta 1.0 and a paint. */
	public static void frame() {
		AppState.gameController.update(1f);
		if (screen == null) screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		AppState.gameController.paint(g);
	}
}
