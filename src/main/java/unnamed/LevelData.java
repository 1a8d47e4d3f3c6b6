/*
 * Plain holder for one level's speeds, tiles and scrolling background.
 */
package unnamed;

final class LevelData
{
	int runSpeed;
	int verticalSpeed;
  ScrollingBackground background;
	int [] tiles;
	int backgroundSpeed;
}
