/*
 * Turns a TileMap into a LevelData whose speeds, background image and background scroll rate are
 * chosen by the map's index. create reads the map's tile array once, then a switch on mapIndex
 * fills in the level. Every listed index gets the same vertical and run speeds. The indices differ
 * only in which image the ScrollingBackground is built from and whether its speed is one scaled
 * unit or zero. All speeds pass through the shared static unitScale, so they grow and shrink with
 * the tile size.
 */
package unnamed;

/**
 * Builds the LevelData for a map. Its speeds and scrolling background are chosen
 * by map.mapIndex.
 */
public final class BackgroundFactory {


    /**
     * Scales values authored for 18px tiles to the current tile size. For example, with tileSize
     * 36 the factor is 2, so verticalSpeed = 16 and runSpeed = 8.
     */
    private static float unitScale = TileMap.tileSize / 18f;

    /**
     * A null map throws a NullPointerException at the first read, before any LevelData is created.
     */
    public static LevelData create(TileMap map){

        // The level takes this array itself, not a copy, for every listed index.
        int[] tileTypes = map.getTileTypes();

        // Each case writes straight into this one object, and no case reads a value that another
        // case set.
        LevelData level = new LevelData();

        // Level speeds and background image per map index.

        switch (map.mapIndex){

            // Index 0 shares bg5 with indices 19 to 22, and all five scroll at one scaled unit.
            // With tileSize 27, unitScale is 1.5, giving verticalSpeed 12, runSpeed 6 and
            // backgroundSpeed 1.
            case 0:
                // The (int) cast truncates. With tileSize 9, unitScale is 0.5, so 8 gives
                // verticalSpeed = 4 and 4 gives runSpeed = 2.
                level.verticalSpeed = (int) (8 * unitScale);
                // Before truncation runSpeed is half of verticalSpeed, but not always after it.
                // With tileSize 21, unitScale is about 1.167, so 9.33 becomes 9 and 4.67 becomes
                // 4.
                level.runSpeed = (int) (4 * unitScale);

                // A new ScrollingBackground is built on each call, so two levels made for the same
                // index never share one instance.
                level.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                // The backgroundSpeed is one scaled unit, which truncates to 0 when tileSize is below 18.
                level.backgroundSpeed = (int) (1 * unitScale);

                // tiles is set inside every case rather than once after the switch, so an unlisted
                // index leaves level.tiles unset.
                level.tiles = tileTypes;

                // Every case ends in break. Without it, control would fall into the next case and
                // overwrite the speeds and background with that case's values.
                break;

            // Indices 1, 4, 5 and 6 have the same settings: bg1 with backgroundSpeed 0.
            case 1:
                // unitScale is computed once, when the class is first initialized, so a later
                // change to TileMap.tileSize does not reach these speeds.
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                // Zero times any scale is 0, so this map's background stays still.
                level.backgroundSpeed = (int) (0 * unitScale);


                level.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                level.tiles = tileTypes;
                break;

            // Index 2 holds bg6 still, while indices 23 to 26 scroll the same image at one unit.
            case 2:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                level.tiles = tileTypes;
                break;

            // Index 3 matches index 27: bg7, held still.
            case 3:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);
                level.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                level.tiles = tileTypes;
                break;

            // Indices 4 to 6 repeat index 1 exactly, so editing one of these cases changes only
            // that map.
            case 4:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                level.tiles = tileTypes;
                break;

            case 5:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                level.tiles = tileTypes;
                break;

            case 6:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg1.png");
                level.tiles = tileTypes;
                break;

            // Indices 7 to 10 form the bg2 group, each scrolling at one scaled unit. With tileSize
            // 45, unitScale 2.5 gives backgroundSpeed 2, verticalSpeed 20 and runSpeed 10.
            case 7:

                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                level.tiles = tileTypes;
                break;

            case 8:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                level.tiles = tileTypes;
                break;

            case 9:

                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                level.tiles = tileTypes;
                break;

            case 10:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);


                level.background = new ScrollingBackground("/images/backgrounds/bg2.png");
                level.tiles = tileTypes;
                break;
                
            // Indices 11 to 14 share bg4, scrolling at one unit.
            case 11:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                level.tiles = tileTypes;
                break;
                
            case 12:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                level.tiles = tileTypes;
                break;
                
            case 13:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                level.tiles = tileTypes;
                break;
            case 14:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg4.png");
                level.tiles = tileTypes;
                break;

            // Indices 15 to 17 scroll bg3, and 18 uses the same image at speed 0.
            case 15:

                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                level.tiles = tileTypes;
                break;
                
            case 16:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                level.tiles = tileTypes;
                break;
                
            case 17:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                level.tiles = tileTypes;
                break;

            // This is the only bg3 map that holds its background still.
            case 18:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg3.png");
                level.tiles = tileTypes;
                break;
                
            // Indices 19 to 22 repeat index 0's settings: bg5 scrolling at one unit.
            case 19:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                level.tiles = tileTypes;
                break;
                
              case 20:

                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                level.tiles = tileTypes;
                break;
                
            case 21:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                level.tiles = tileTypes;
                break;
                
            case 22:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg5.png");
                level.tiles = tileTypes;
                break;
                
            // Indices 23 to 26 scroll bg6, unlike index 2, which holds it still.
            case 23:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                level.tiles = tileTypes;
                break;
                
            case 24:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                level.tiles = tileTypes;
                break;
                
            case 25:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                level.tiles = tileTypes;
                break;
                
              case 26:
                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (1 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg6.png");
                level.tiles = tileTypes;
                break;
                
            // This is the last listed index, so a map numbered 28 or higher gets none of these
            // settings.
            case 27:

                level.verticalSpeed = (int) (8 * unitScale);
                level.runSpeed = (int) (4 * unitScale);

                level.backgroundSpeed = (int) (0 * unitScale);

                level.background = new ScrollingBackground("/images/backgrounds/bg7.png");
                level.tiles = tileTypes;
                break;


        }


        // A mapIndex outside 0–27 falls through the switch and returns bare level data, with no
        // background, no tiles and zero speeds.
        return level;

    }
}
