package unnamed;

/**
 * Builds the TileLayer for a map. The layer's offsets, depth and scrolling background are chosen
 * by map.mapIndex.
 */
public final class BackgroundFactory {


    /**
     * Scales values authored for 18px tiles to the current tile size. For example, with tileSize
     * 36 the factor is 2, so y = 16 and x = 8.
     */
    private static float unitScale = TileMap.tileSize / 18f;

    public static TileLayer create(TileMap map){

        // The layer takes this array itself, not a copy, for every listed index.
        int[] tileTypes = map.getTileTypes();

        TileLayer layer = new TileLayer();

        // Layer offsets, depth and background image per map index.

        switch (map.mapIndex){

            case 0:
                // The (int) cast truncates. With tileSize 9, unitScale is 0.5, so 8 gives y = 4
                // and 4 gives x = 2.
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                // The depth is one scaled unit, which truncates to 0 when tileSize is below 18.
                layer.depth = (int) (1 * unitScale);

                layer.tiles = tileTypes;

                break;

            case 1:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                // Zero times any scale is 0, so this map gets no depth.
                layer.depth = (int) (0 * unitScale);


                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 2:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;

            case 3:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);
                layer.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                layer.tiles = tileTypes;
                break;

            case 4:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 5:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 6:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 7:

                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 8:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 9:

                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 10:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);


                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;
                
            case 11:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
                
            case 12:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
                
            case 13:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
            case 14:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;

            case 15:

                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 16:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 17:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;

            case 18:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 19:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
              case 20:

                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 21:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 22:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 23:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 24:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 25:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
              case 26:
                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 27:

                layer.y = (int) (8 * unitScale);
                layer.x = (int) (4 * unitScale);

                layer.depth = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                layer.tiles = tileTypes;
                break;


        }


        // A mapIndex outside 0–27 falls through the switch and returns a bare layer, with no
        // background, no tiles and default offsets.
        return layer;

    }
}
