package unnamed;

final class TileLayer
{
	int x;
	int y;
  ScrollingBackground background;
	int [] tiles;
	int depth;
}
