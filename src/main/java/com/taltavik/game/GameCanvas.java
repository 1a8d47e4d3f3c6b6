package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AppState;
import unnamed.GestureSupport;

/**
 * The full-screen canvas of the game. It paints through AppState, turns device keys into the game
 * codes the views read and hands pointer events and swipes on. Its run() is the update loop.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * Strokes for swipes, fed only when the phone has no gesture API of its own
	 */
	private final SwipeDetector swipe = new SwipeDetector();
	
	/**
	 * Updates per second. run() divides 1000 by it, so it must not be zero.
	 */
	private int updateRate = 30;
	
	GameCanvas() {
		setFullScreenMode(true);
		// Swipe strokes reach the rest of the game through AppState.pointer.
		AppState.pointer = swipe;
	}
	
	public final void paint(Graphics g) {
		if (AppState.gameController != null) AppState.gameController.paint(g);
	}
	
	/** RepaintThread keeps its own 50 ms cycle. */
	public final void setFrameRate(int fps) {
	}
	
	public final void setUpdateRate(int ups) {
		updateRate = ups;
	}
	
	public final void refresh() {
		repaint();
	}
	
	/** 118 to 121: swipe left, right, up, down */
	public final void handleSwipe(int code) {
		AppState.gameController.handleSwipe(code);
	}
	
	/**
	 * Game codes: 101 left soft key, 102 right soft key, 103 fire, 114 to 117 up, down, left,
	 * right; 0 for any other key.
	 */
	private int gameKey(int keyCode) {
		// Soft keys are matched by raw code before getGameAction is asked.
		if (keyCode == -6) return 101;
		if (keyCode == -7) return 102;
		// getGameAction throws for an invalid key code; such keys, like unmapped ones, give 0.
		try {
			switch (getGameAction(keyCode)) {
				case FIRE: return 103;
				case UP: return 114;
				case DOWN: return 115;
				case LEFT: return 116;
				case RIGHT: return 117;
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	protected final void keyPressed(int keyCode) {
		AppState.gameController.keyPressed(gameKey(keyCode));
	}
	
	protected final void keyReleased(int keyCode) {
		AppState.gameController.keyReleased(gameKey(keyCode));
	}
	
	protected final void keyRepeated(int keyCode) {
		AppState.gameController.keyRepeated(gameKey(keyCode));
	}
	
	protected final void pointerPressed(int x, int y) {
		// A new press starts a new stroke, so points from an earlier drag never join it.
		swipe.clear();
		AppState.gameController.pointerPressed(x, y);
	}
	
	protected final void pointerReleased(int x, int y) {
		AppState.gameController.pointerReleased(x, y);
	}
	
	protected final void pointerDragged(int x, int y) {
		if (GestureSupport.instance == null) swipe.addPoint(x, y);
		AppState.gameController.pointerDragged(x, y);
	}
	
	/**
	 * Steps AppState by the frames that passed, 1.0 per frame at the update rate, and looks for
	 * swipes, until the game stops.
	 */
	public final void run() {
		long last = System.currentTimeMillis();
		while (AppState.running) {
			long now = System.currentTimeMillis();
			// The step is in frames: 50 ms at 30 updates per second gives 50 * 30 / 1000 = 1.5.
			AppState.gameController.update((now - last) * updateRate / 1000f);
			swipe.detectSwipe();
			last = now;
			// Sleeps the rest of the frame: at 30 updates per second a 12 ms pass leaves 33 - 12 =
			// 21 ms. At least 1 ms is slept so other threads get to run.
			long sleep = 1000 / updateRate - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(sleep > 1 ? sleep : 1);
			} catch (Exception e) {
			}
		}
	}
}
