/*
 * Holds a 14-row grid of byte tile ids and a pixel scroll position, and draws the visible part
 * each frame. While drawing it also spawns the entity for each object tile in view and marks that
 * cell in visited, so each one spawns once; resetView and restartMap clear those marks. hitTest
 * and findHitTile map screen points to solid tiles, and findSpawnTile locates tile 43. In mode 1,
 * scroll wraps the map back. Construct it, call loadMap, then scroll and draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.FileReader;
import com.taltavik.game.GameImage;

final class TileMap
{
    /**
     * Pixel size of a square tile, shared by every map and by entities placing themselves on the
     * grid.
     */
    static int tileSize;
    // state
    int scrollX, scrollY;
    int mapIndex;
    // config
    private static int tileRows = 14;
    private int tileCols = 500;
    private byte[][] tiles;
    /**
     * Because this is static, each new map replaces the marks for all maps; a cell's flag is set
     * once its object tile has spawned.
     */
    private static boolean[][] visited;

    // references
    private GameplayScreen world;

    /**
     * Rounds screenHeight / 14 up so 14 rows always cover the screen. Example: a height of 320
     * gives 22.86, so tileSize is 23 and the rows span 322 pixels. This runs once, when the class
     * is first used, so AppState.screenHeight must already be set.
     */
    static
    {
        int rounded = (int) ((float) AppState.screenHeight / (float) tileRows);
        float exact = ((float) AppState.screenHeight / (float) tileRows);
        if (exact > rounded)
        {
            rounded++;
        }
        tileSize = rounded;
    }

    TileMap(GameplayScreen world,
            int mapIndex,
            int tileCols,
            int tileRows)
    {
        this.tileCols = tileCols;
        // The row count stays 14 whatever is passed, matching the 14 used for tileSize.
        TileMap.tileRows = 14;
        visited = new boolean[TileMap.tileRows][this.tileCols];

        this.world = world;
        this.mapIndex = mapIndex;

    }

    final boolean loadMap(String file)
    {
        // tiles is indexed [row][column], as draw and hitTest read it.
        tiles = FileReader.readTileGrid(file,
            (tileCols),
            tileRows);
        for (int i = 0; i < tileRows; i++)
        {
            for (int j = 0; j < (tileCols); j++)
            {
                visited[i][j] = false;
            }
        }
        scrollX = 0;
        scrollY = 0;
        // Always reports success; the reset scroll puts the view at the top-left of the map.
        return true;
    }

    final void scroll(int amount)
    {
        scrollX += amount;
        // In mode 1 the map loops. Past column 1976, the entities but the jump effect are cleared
        // and the view jumps back to column 1615 or 986, chosen at random.
        if (MainMenuView.selectedMode == 1)
        {
            if (scrollX > (1976 * tileSize))
            {
                EntityManager.clearEntities();
                // The jump effect stays, and the chaser may come again
                EntityManager.entities.addElement(world.jumpEffect);
                EntityManager.chaserAdded = false;
                System.out.println("Restarting Map");
                // Any result other than 0 picks column 986.
                int randomX = PlatformHelper.randomInt(2);

                int xToSet;
                if (randomX == 0)
                {
                    xToSet = 1615 * tileSize;
                    restartMap(xToSet, 0);
                }
                else
                {
                    xToSet = 986 * tileSize;
                    restartMap(xToSet, 0);
                }
            }
        }
    }

    final void draw(Graphics g,
                    int vw,
                    int vh)
    {
        // startX is the screen x of the first, partly hidden column, in (-tileSize, 0]. For
        // example, scrollX 50 with tileSize 23 gives startX = -4, so column 2 is drawn from x = -4.
        int startX = -scrollX % tileSize;
        // The extra column draws the tile cut by the right edge. Example: vw 240 and startX -4
        // give endX 259, so columns are drawn at -4, 19, and so on up to 249.
        int extraColumn = 0;
        if (startX != 0)
            extraColumn = tileSize;
        int endX = vw + startX + extraColumn;

        // Rows work the same way; with scrollY 0 the loop covers exactly the rows that fit in vh.
        int ty = scrollY / tileSize;
        int startY = -scrollY % tileSize;
        int extraRow = 0;
        if (startY != 0)
            extraRow = tileSize;
        int endY = vh + startY + extraRow;

        for (int y = startY; y < endY; y += tileSize, ty++)
        {
            for (int x = startX, tx = scrollX / tileSize; x < endX; x += tileSize, tx++)
            {
                // A visited cell is neither drawn nor spawned again.
                if (visited[ty][tx] == false)
                {
                    // Ids from 1 to tileSheet.length are plain tiles at index id - 1, and ids 47
                    // to 53 are decorations at index id - 47. The later branches spawn objects
                    // instead of drawing, and ids that match no branch, such as 0, draw nothing.
                    if ((tiles[ty][tx] > 0) && (tiles[ty][tx] <= Resources.tileSheet.length)) // map-tiles
                    {
                        GameImage.draw(g,
                            Resources.tileSheet[tiles[ty][tx] - 1],
                            x,
                            y);
                    }
                    else
                    if ((tiles[ty][tx] >= 47) && (tiles[ty][tx] <= 53)) // deco tiles
                    {
                        GameImage.draw(g,
                            Resources.decorationSheet[tiles[ty][tx] - 47],
                            x,
                            y);
                    }
                    else
                    if (tiles[ty][tx] == 44) // animated fx
                    {
                        // Objects get the tile's screen position, not its map position, and the
                        // cell is marked so the next frame does not spawn a second copy.
                        Animation.spawnObject(44,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 45) // animated fx
                    {
                        Animation.spawnObject(45,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 39)
                    {
                        Animation.spawnObject(39,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 37)
                    {
                        Animation.spawnObject(37,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 38)
                    {
                        Animation.spawnObject(38,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 40)
                    {
                        Animation.spawnObject(40,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                        visited[ty][tx] = true;
                    }
                    else
                    if (tiles[ty][tx] == 41 && visited[ty][tx] == false) // extra
                    {

                        visited[ty][tx] = true;
                        Animation.spawnObject(41,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                    }
                    else
                    if (tiles[ty][tx] == 42 && visited[ty][tx] == false) // enemy
                    {

                        visited[ty][tx] = true;
                        Animation.spawnObject(42,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                    }
                    else
                    if (tiles[ty][tx] == 46 && visited[ty][tx] == false)
                    {
                        visited[ty][tx] = true;
                        Animation.spawnObject(46,
                            x,
                            y,
                            ty,
                            tx,
                            world);
                    }
                }
            }
        }
    }

    // returns the position of the first visible tile 43, or null
    public final Point findSpawnTile(int vw,
                                     int vh,
                                     int spawnTileId)
    {
        // Scans the same window as draw, row by row and then left to right, so the top-most, then
        // left-most, tile 43 wins.
        int startX =  -scrollX % tileSize;
        int extraColumn = 0;
        if (startX != 0)
            extraColumn = tileSize;

        int endX = vw + startX + extraColumn;
        int ty = scrollY / tileSize;
        int startY = -scrollY % tileSize;
        int extraRow = 0;
        if (startY != 0)
            extraRow = tileSize;
        int endY = vh + startY + extraRow;

        for (int y = startY; y < endY; y += tileSize, ty++)
        {
            for (int x = startX, tx = scrollX / tileSize; x < endX; x += tileSize, tx++)
            {
                if (tiles[ty][tx] == 43)
                {
                    // Converted back to map pixels for the tile's top-left corner.
                    return new Point(scrollX + x, scrollY + y);
                }
            }
        }
        return null;
    }

    /**
     * Points are screen coordinates. The first point in array order that hits a solid tile decides
     * the result, even if later points hit too.
     */
    public final TileHit findHitTile(Point[] points)
    {
        TileHit hit = null;
        for (int i = 0; i < points.length; ++i)
        {
            if ((hit = hitTest(points[i].x,
                points[i].y)) != null)
                return hit;
        }
        return null;
    }

    public final TileHit hitTest(int x,
                                 int y)
    {
        // Points off the screen width or below the 14 rows count as no hit.
        if (y < 0 || y >= tileSize * tileRows || x < 0 || x >= AppState.screenWidth)
        {
            return null;
        }

        x += scrollX;
        y += scrollY;

        // Solid means an id from 1 to tileSheet.length, the same range draw takes from tileSheet.
        if (tiles[y / tileSize][x / tileSize] > 0 && tiles[y / tileSize][x / tileSize] <= Resources.tileSheet.length)
        {
            TileHit hit = new TileHit();
            hit.tileId = tiles[y / tileSize][x / tileSize];
            // Gives the tile's top-left corner in screen coordinates. Example: tileSize 23,
            // scrollX 50 and x 10 give map x 60, column 2, and position.x = 46 - 50 = -4.
            hit.position.x = (x / tileSize) * tileSize - scrollX;
            hit.position.y = (y / tileSize) * tileSize - scrollY;
            return hit;
        }

        return null;
    }

    final void resetView(int scrollX,
                         int scrollY)
    {
        for (int i = 0; i < tileRows; i++)
        {
            for (int j = 0; j < (tileCols); j++)
            {
                visited[i][j] = false;
            }
        }
        // The extras' points hold a row in x and a column in y. Taken extras stay marked so
        // they do not spawn again after a reset.
        for (int i = 0; i < Extra.takenTiles.size(); i++)
        {
            Point cell = (Point) Extra.takenTiles.elementAt(i);
            visited[cell.x][cell.y] = true;
        }
        // Unlike restartMap, the caller chooses scrollY as well.
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /**
     * visited is static, so this also clears it for any other TileMap, and drawing afterwards
     * throws NullPointerException.
     */
    public final void release()
    {
        visited = null;
        tiles = null;
    }

    /**
     * Lists each distinct nonzero tile id once, in order of first appearance, scanning rows from
     * top to bottom. The buffer holds 100 ids, so the map may use at most 100 distinct nonzero
     * ids. containsInt may scan unused zero slots without harm, because 0 is never added.
     */
    final int[] getTileTypes()
    {
        int[] types = new int[100];
        int size = 0;
        for (int i = 0; i < tileRows; i++)
        {
            for (int j = 0; j < (tileCols); j++)
            {

                if (tiles[i][j] != 0 && !SpriteFont.containsInt(types,
                    tiles[i][j]))
                    types[size++] = tiles[i][j];
            }
        }
        int[] nTypes = new int[size];
        System.arraycopy(types,
            0,
            nTypes,
            0,
            size);
        return nTypes;
    }

    /**
     * Called only from scroll, when the mode-1 map wraps.
     */
    private void restartMap(int newScrollX,
                            int num)
    {
        // This clears all spawn marks, including extras, unlike resetView.
        for (int i = 0; i < tileRows; i++)
        {
            for (int j = 0; j < (tileCols); j++)
            {
                visited[i][j] = false;

            }
        }
        scrollX = newScrollX;
        scrollY = 0;
    }


}
