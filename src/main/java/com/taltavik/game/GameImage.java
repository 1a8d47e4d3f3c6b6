/*
 * Wraps an lcdui Image and gathers static helpers that draw images and sprite frames, cut sheets
 * into cells and lay out default-font text. Slicing runs splitSheet to sliceTiles to
 * createSubImage, and each cell becomes a new Image copied from a region of the source. Text is
 * broken into lines by wrap, which both drawWrappedText and getTextHeight call, so the measured
 * height always matches the lines drawn.
 */
package com.taltavik.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An lcdui Image with the drawing, cutting and text helpers the game uses.
 */
public final class GameImage 
{
	public Image image;
	
	/**
	 * A failed load, such as a missing resource or unreadable data, becomes a RuntimeException
	 * naming the path, so callers need no checked handling.
	 */
	public GameImage(String path) {
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			throw new RuntimeException("image " + path + ": " + e);
		}
	}
	
	GameImage(Image img) {
		image = img;
	}
	
	public final int getWidth() {
		return image.getWidth();
	}
	
	public final int getHeight() {
		return image.getHeight();
	}
	
	public final int width() {
		return getWidth();
	}
	
	public final int height() {
		return getHeight();
	}
	
	public static void draw(Graphics g, GameImage img, int x, int y) {
		// Anchored top-left, so x, y is the image's upper-left corner.
		g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws the frame's image at its offset inside the logical frame.
	 */
	public static void draw(Graphics g, SpriteFrame frame, int x, int y) {
		draw(g, frame.image, x + frame.offsetX, y + frame.offsetY);
	}
	
	public static void drawImage(Graphics g, GameImage img, int x, int y) {
		draw(g, img, x, y);
	}
	
	public static void drawImage(Graphics g, SpriteFrame frame, int x, int y) {
		draw(g, frame, x, y);
	}
	
	public static void fillRect(Graphics g, int x, int y, int w, int h, int r, int gr, int b) {
		g.setColor(r, gr, b);
		g.fillRect(x, y, w, h);
	}
	
	public static GameImage createSubImage(GameImage img, int x, int y, int w, int h) {
		// The region must lie inside the source image or createImage throws; TRANS_NONE copies it
		// unrotated.
		return new GameImage(Image.createImage(img.image, x, y, w, h, Sprite.TRANS_NONE));
	}
	
	/** Upside-down copy, for inverted gravity. */
	public static GameImage createVerticalFlip(GameImage img) {
		// A mirror plus a half turn flips top to bottom while keeping left and right in place.
		return new GameImage(Image.createImage(img.image, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180));
	}
	
	/**
	 * Cuts cols x rows cells of cellW x cellH, row by row, starting at x, y.
	 */
	public static GameImage[] sliceTiles(GameImage img, int x, int y, int cols, int rows, int cellW, int cellH) {
		GameImage[] cells = new GameImage[cols * rows];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// Cells are stored row-major: with cols 4, row 1 col 2 lands at index 6.
				cells[row * cols + col] = createSubImage(img, x + col * cellW, y + row * cellH, cellW, cellH);
			}
		}
		return cells;
	}
	
	/** Splits the whole sheet into equal cells. */
	public static GameImage[] splitSheet(GameImage img, int x, int y, int cols, int rows) {
		// Cell size is the space right of and below the start divided evenly: width 100, x 4, cols
		// 3 gives 96 / 3 = 32; any remainder from integer division is left uncut.
		return sliceTiles(img, x, y, cols, rows, (img.getWidth() - x) / cols, (img.getHeight() - y) / rows);
	}
	
	public static GameImage[] sliceRow(GameImage img, int x, int y, int cols, int rows) {
		return splitSheet(img, x, y, cols, rows);
	}
	
	public static GameImage[] wrapImage(GameImage img) {
		return new GameImage[] { img };
	}
	
	public static GameImage[] copyFrames(GameImage[] frames) {
		GameImage[] copy = new GameImage[frames.length];
		// Only the array is new; it holds the same GameImage objects.
		System.arraycopy(frames, 0, copy, 0, frames.length);
		return copy;
	}
	
	public static void drawString(Graphics g, String s, int x, int y, int r, int gr, int b) {
		g.setFont(Font.getDefaultFont());
		g.setColor(r, gr, b);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public static int getStringWidth(String s) {
		return Font.getDefaultFont().stringWidth(s);
	}
	
	/** Draws the text in white, broken into lines no wider than maxWidth. */
	public static void drawWrappedText(Graphics g, String text, int x, int y, int maxWidth) {
		Vector lines = wrap(text, maxWidth);
		for (int i = 0; i < lines.size(); i++) {
			// Each line is drawn one default-font height below the previous one.
			drawString(g, (String) lines.elementAt(i), x, y + i * Font.getDefaultFont().getHeight(), 255, 255, 255);
		}
	}
	
	public static int getTextHeight(String text, int maxWidth) {
		// Zero for text that is empty after trimming, since wrap then returns no lines.
		return wrap(text, maxWidth).size() * Font.getDefaultFont().getHeight();
	}
	
	/**
	 * Greedy word wrap: words are added to the current line until the next one would push it past
	 * maxWidth in the default font.
	 */
	private static Vector wrap(String text, int maxWidth) {
		Font font = Font.getDefaultFont();
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// Trimming drops leading and trailing spaces, so the loop never starts or ends on an empty
		// word.
		text = text.trim();
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) end = text.length();
			String word = text.substring(start, end);
			String next = line.length() == 0 ? word : line + " " + word;
			// The check needs a non-empty line, so a single word wider than maxWidth still goes on
			// a line of its own rather than being split.
			if (line.length() > 0 && font.stringWidth(next) > maxWidth) {
				lines.addElement(line);
				line = word;
			} else {
				line = next;
			}
			// Skips the space after the word; at the end of the text this moves start past length
			// and ends the loop.
			start = end + 1;
		}
		// The last line is still pending when the loop ends.
		if (line.length() > 0) lines.addElement(line);
		return lines;
	}
}
