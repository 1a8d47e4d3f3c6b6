package com.taltavik.game;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads the game's resource files: text, and tile maps stored as raw bytes row by row.
 */
public final class FileReader 
{
	public static String readText(String path) {
		try {
			// A missing resource gives a null stream, so the read fails and is rethrown as a
			// RuntimeException naming the path.
			InputStream in = FileReader.class.getResourceAsStream(path);
			StringBuffer text = new StringBuffer();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				text.append(new String(buffer, 0, n));
			}
			in.close();
			return text.toString();
		} catch (Exception e) {
			throw new RuntimeException("file " + path + ": " + e);
		}
	}
	
	/**
	 * Returns the map as tiles[row][col]: rows blocks of cols bytes, no header.
	 */
	public static byte[][] readTileGrid(String path, int cols, int rows) {
		byte[][] tiles = new byte[rows][cols];
		try {
			DataInputStream in = new DataInputStream(FileReader.class.getResourceAsStream(path));
			for (int row = 0; row < rows; row++) {
				// readFully throws when the file holds fewer than rows * cols bytes; bytes past
				// that are ignored.
				in.readFully(tiles[row]);
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("map " + path + ": " + e);
		}
		return tiles;
	}
}
