package com.taltavik.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.AppState;

/**
 * Starts the game in MicroEmulator's headless phone (240x320, records in memory), as GameMIDlet
 * starts it, and lets tests step it by hand. Each test class runs in a JVM of its own.
 */
public final class Phone {
	private static Image image;
	/** What the phone was asked to show: the URLs the game opens among them */
	public static final java.util.Vector messages = new java.util.Vector();

	/** Starts the game on the touch phone, or on the given device descriptor. */
	public static void start(String... device) throws Exception {
		// Starts only once per JVM; later calls return at once, even with a different device.
		if (GameMIDlet.instance != null) return;
		// No advert before the game, unless a test asks for one
		if (System.getProperty("ad.none") == null) System.setProperty("ad.none", "true");
		// Without a descriptor the phone is a resizable 240x320 screen, which the tests' size
		// checks expect.
		String[] args = device.length > 0 ? new String[] { "--usesystemclassloader", "--device", device[0], GameMIDlet.class.getName() }
				: new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", GameMIDlet.class.getName() };
		// Every emulator message is kept in messages, which opened scans for URLs.
		org.microemu.app.ui.Message.addListener((level, title, text, thrown) -> messages.addElement(text));
		Headless.main(args);
		// Waits up to 5 s for the game to report running, and returns either way.
		for (int i = 0; i < 100 && !AppState.running; i++) Thread.sleep(50);
	}

	/** Waits up to 2 s for the phone to be asked to open the URL. */
	public static boolean opened(String url) throws Exception {
		for (int i = 0; i < 40; i++) {
			for (int m = 0; m < messages.size(); m++) {
				if (messages.elementAt(m).toString().endsWith(url)) return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Starts the game, waits for the menu and stops the game's own loops: the test steps frames. */
	public static void menu(String... device) throws Exception {
		if (GameMIDlet.instance != null) return;
		start(device);
		await("MainMenuView");
		// Clearing running stops the game's own loops, and the pause gives them time to notice
		// before frames are stepped here.
		AppState.running = false;
		Thread.sleep(200);
	}

	public static Object view() throws Exception {
		Field f = AppState.class.getDeclaredField("currentView");
		f.setAccessible(true);
		// currentView is an instance field, read from the shared gameController.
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

	/** Steps n frames: an update of delta 1.0 and a paint each; returns the painted screen. */
	public static Image frames(int n) {
		// One image is reused across calls, so each returned screen is overwritten by the next.
		if (image == null) image = Image.createImage(240, 320);
		for (int i = 0; i < n; i++) {
			AppState.gameController.update(1f);
			AppState.gameController.paint(image.getGraphics());
		}
		return image;
	}

	/** Reads a field, also a private one. */
	public static Object get(Object owner, String name) throws Exception {
		Class c = owner instanceof Class ? (Class) owner : owner.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// When given a Class the field is read as static, with a null owner.
		return f.get(owner instanceof Class ? null : owner);
	}
}
