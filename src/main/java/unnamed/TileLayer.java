package unnamed;

final class TileLayer
{
	int runSpeed;
	int verticalSpeed;
  ScrollingBackground background;
	int [] tiles;
	int backgroundSpeed;
}
