package unnamed;

/**
 * Builds the TileLayer for a map. The layer's speeds and scrolling background are chosen
 * by map.mapIndex.
 */
public final class BackgroundFactory {


    /**
     * Scales values authored for 18px tiles to the current tile size. For example, with tileSize
     * 36 the factor is 2, so verticalSpeed = 16 and runSpeed = 8.
     */
    private static float unitScale = TileMap.tileSize / 18f;

    public static TileLayer create(TileMap map){

        // The layer takes this array itself, not a copy, for every listed index.
        int[] tileTypes = map.getTileTypes();

        TileLayer layer = new TileLayer();

        // Layer speeds and background image per map index.

        switch (map.mapIndex){

            case 0:
                // The (int) cast truncates. With tileSize 9, unitScale is 0.5, so 8 gives
                // verticalSpeed = 4 and 4 gives runSpeed = 2.
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                // The backgroundSpeed is one scaled unit, which truncates to 0 when tileSize is below 18.
                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.tiles = tileTypes;

                break;

            case 1:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                // Zero times any scale is 0, so this map's background stays still.
                layer.backgroundSpeed = (int) (0 * unitScale);


                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 2:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;

            case 3:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);
                layer.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                layer.tiles = tileTypes;
                break;

            case 4:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 5:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 6:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                layer.tiles = tileTypes;
                break;

            case 7:

                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 8:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 9:

                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;

            case 10:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);


                layer.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                layer.tiles = tileTypes;
                break;
                
            case 11:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
                
            case 12:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
                
            case 13:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;
            case 14:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                layer.tiles = tileTypes;
                break;

            case 15:

                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 16:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 17:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;

            case 18:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                layer.tiles = tileTypes;
                break;
                
            case 19:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
              case 20:

                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 21:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 22:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                layer.tiles = tileTypes;
                break;
                
            case 23:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 24:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 25:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
              case 26:
                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (1 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                layer.tiles = tileTypes;
                break;
                
            case 27:

                layer.verticalSpeed = (int) (8 * unitScale);
                layer.runSpeed = (int) (4 * unitScale);

                layer.backgroundSpeed = (int) (0 * unitScale);

                layer.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                layer.tiles = tileTypes;
                break;


        }


        // A mapIndex outside 0–27 falls through the switch and returns a bare layer, with no
        // background, no tiles and zero speeds.
        return layer;

    }
}
