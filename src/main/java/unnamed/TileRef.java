/*
 * Plain pairing of a tile image with x and y coordinates.
 */
package unnamed;

import com.taltavik.game.GameImage;

final class TileRef {
	GameImage tile;
	int x;
	int y;	
}
