/*
 * Draws a paged grid of numbered level blocks and turns key and touch input into starting an
 * unlocked level, changing page or returning to the menu. The constructor sets the layout for 27
 * levels in pages of three rows by three columns, centred on screen, and places the selector on
 * level 1. render draws the current page, leaves the last number drawn in currentLevel and, on
 * devices without touch, records where each block sits. tick uses that number to decide whether
 * another page exists, and the key handlers move the selector using the recorded positions.
 * nextPage and previousPage shift pageOffset by one page and keep the column counts in step.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Level-select grid screen. Shows up to columns x rows numbered blocks per page and pages forward
 * with "more" and back with "back". Levels above host.unlockedLevels are drawn with the disabled overlay
 * and cannot be started.
 */
public final class LevelSelectView extends BaseView{

    /**
     * Shared state: this view reads the screen size, font and unlockedLevels from it and writes
     * selectedLevel, selectorPosition and levelIndex. dispose sets it to null.
     */
    private AppState host;

    //Image Asset
    private GameImage levelBlockImage;
    private GameImage disabledImage;
    private GameImage moreImage;
    private GameImage backImage;

    //Layout
    private int rows = 0;
    /**
     * The current page's grid size. Both start from the defaults, and nextPage lowers columns when
     * fewer remain.
     */
    private int columns  = 0;

    private int blockWidth;
    private int blockHeight;

    private int originX;
    private int originY;

    /**
     * The page capacity, 3 by 3, so a full page holds nine levels.
     */
    private int defaultRows;
    private int defaultColumns;

    /**
     * The horizontal gap is two font line heights and the vertical gap is one.
     */
    private Point gap;

    /**
     * hasMore gates the more button and action 102, and tick recomputes it every frame.
     */
    private boolean hasMore = false;
    private boolean pastFirstPage = false;
    private int rowsPerPage;
    /**
     * The columns of levels from the current page onward. It starts at 9 and drops by the page's
     * columns on each nextPage.
     */
    private int remainingColumns;
    /**
     * The count of levels on earlier pages, added to each block's grid position to give its level
     * number.
     */
    private int pageOffset;
    private int currentLevel;
    private int totalLevels;

    /**
     * Indexed by level number, so slot 0 is unused and the array has totalLevels + 1 entries.
     */
    private Point[] levelPositions;



    LevelSelectView(AppState host) {
        this.host = host;

        levelBlockImage = new GameImage("/images/gui/level/levelBlock.png");
        disabledImage = new GameImage("/images/gui/level/disabled.png");

        moreImage = new GameImage("/images/gui/more.png");
        backImage = new GameImage("/images/gui/back.png");


        pageOffset = 0;
        currentLevel = 0;

        defaultColumns  = 3;
        defaultRows = 3;

        remainingColumns = 9;
        rowsPerPage = 3;

        totalLevels = remainingColumns * rowsPerPage;

        // rowsPerPage equals defaultRows here, so rows becomes 3 and only the column test sets
        // hasMore.
        if(rowsPerPage > defaultRows){
            rows = defaultRows;
            hasMore = true;
        }else{
            rows = rowsPerPage;
        }

        if(remainingColumns > defaultColumns){
            columns  = defaultColumns;
            hasMore = true;
        }else {
            columns  = remainingColumns;
        }


        levelPositions = new Point[totalLevels + 1];


        blockWidth = levelBlockImage.getWidth();
        blockHeight = levelBlockImage.getHeight();

        gap = new Point(host.tileFont.getLineHeight() * 2, host.tileFont.getLineHeight());

        // Example: blockWidth 40 and line height 10 give gap.x 20 and width 3*40+2*20 = 160. On a
        // 240-wide screen, originX = 120-80 = 40.
        int width = columns * blockWidth + gap.x * (columns - 1);
        originX = host.screenWidth / 2 - width / 2;

        int height = rows * blockHeight + gap.y * (rows - 1);
        originY = host.screenHeight / 2 - height / 2;

        host.selectorVisible = true;
        host.selectorPosition = new Point(originX, originY);
        host.selectedLevel = 1;
    }


    @Override
    public void tick(float delta){

        // On a full page, render leaves currentLevel at pageOffset plus nine. On the third page
        // this reaches 27, so the more button is hidden.
        if(currentLevel >= totalLevels){
            hasMore = false;
        }else{
            hasMore = true;
        }

    }
    @Override
    public void render(Graphics g){

        GameImage.fillRect(g,0, 0, host.screenWidth, host.screenHeight, 148, 185, 216);


        String title = "Select Level";
        int titleY = host.tileFont.getLineHeight() * 3 / 2;
        int titleX = host.screenWidth / 2 - host.tileFont.stringWidth(title) / 2;
        host.tileFont.drawString(title, g, titleX, titleY);

        int unlocked = host.unlockedLevels;

        // Level number example: on page two (pageOffset 9), row 2, column 3 is (1*3+3)+9 = 15.
        for(int row = 1; row <= rows; row++) {
            for (int column = 1; column <= columns; column++) {
                int blockX = originX + (blockWidth + gap.x) * (column - 1);
                int blockY = originY + (blockHeight + gap.y) * (row - 1);

                GameImage.draw(g, levelBlockImage, blockX, blockY);

                // This overwrites the field, so after render it holds the last block's number.
                // tick reads it.
                currentLevel = ((row - 1) * columns + column) + pageOffset;

                String text = currentLevel + "";
                int textHeight = host.tileFont.getLineHeight();
                int textWidth = host.tileFont.stringWidth(text);

                int blockBoundingBoxX = originX + (blockWidth + gap.x) * (column - 1);
                int blockBoundingBoxY = originY + (blockHeight + gap.y) * (row - 1);

                int x = blockBoundingBoxX + blockWidth / 2 - textWidth / 2;
                int y = blockBoundingBoxY + blockHeight / 2 - textHeight / 2;

                host.tileFont.drawString(currentLevel + "", g, x, y);

                if(currentLevel > unlocked){
                    GameImage.draw(g, disabledImage,  blockX + blockWidth / 2 - disabledImage.getWidth() / 2 , blockY + blockHeight / 2 - disabledImage.getHeight() / 2);
                }

                // Positions are stored only on devices without touch, where actions 116 and 117
                // read them.
                if(!GameMIDlet.instance.isTouchSupported()) {
                    levelPositions[currentLevel] = new Point(blockX, blockY);
                }

            }
        }

        if (hasMore == true) {
            GameImage.draw(g, moreImage, host.screenWidth - moreImage.getWidth(), host.screenHeight - moreImage.getHeight());
        }
        // The bottom-left slot shows the menu button on page one and the back button on later
        // pages. pointerPressed tests both against host.backImage's size.
        if (pastFirstPage == false) {
            // host.backImage is the host's image, not this view's backImage field.
            GameImage.draw(g, host.backImage, 0, host.screenHeight - host.backImage.getHeight());
        } else {
            GameImage.draw(g, backImage, 0, host.screenHeight - backImage.getHeight());
        }

    }

    @Override
    public void keyPressed(int action) {
        switch (action) {
            case 101: // back
                if (pastFirstPage == true) {
                    previousPage();
                } else {
                    openMenu();
                }
                break;
            case 102: // more
                if (hasMore) {
                    nextPage();
                }
                break;
            case 103: // play the selected level
                // Locked levels are ignored. Only levels up to unlockedLevels can be played.
                if (host.selectedLevel <= host.unlockedLevels) {
                    host.levelIndex = host.selectedLevel;
                    host.setView("playView");
                }
                break;

            case 116: // select the previous level on this page
                // The selector cannot move below the first level of the current page.
                if(host.selectedLevel > pageOffset + 1){
                    // This reads the position stored by the last render.
                    host.selectorPosition = levelPositions[host.selectedLevel - 1];
                    host.selectedLevel --;
                }
                break;

            case 117: // select the next level on this page
                // Example: on page two, ceil is 18, so the selector stops at 18 or at the highest
                // unlocked level, whichever comes first.
                int ceil = pageOffset + (columns * rows);
                if(host.selectedLevel < host.unlockedLevels && host.selectedLevel < ceil){
                    host.selectorPosition = levelPositions[host.selectedLevel + 1];
                    host.selectedLevel ++;
                }
                break;

        }
        
        // This restores page one's layout if paging has left no rows or columns. selectedLevel and
        // selectorPosition are left unchanged.
        if (rows <= 0 || columns <= 0) {
            System.out.println("Setting to default Value");
            pageOffset = 0;
            rows = defaultRows ;
            columns  = defaultColumns ;
            remainingColumns = 9;
            rowsPerPage = 3;

            pastFirstPage = false;
            }
        // Redraws after every key, whether or not it was handled.
        host.screen.refresh();
    }

    public void pointerPressed(int x, int y) {

        // The same bottom-left box means menu on page one and previous page on later pages. The
        // comparisons are strict, so presses on the box's edge pixels miss.
        if (pastFirstPage == false) {
            if (x > 0 && x < host.backImage.getWidth()  && y > host.screenHeight - host.backImage.getHeight() && y < host.screenHeight ) {
                openMenu();
                host.screen.refresh();
            }
        } else {
            if (x > 0 && x < host.backImage.getWidth() && y > host.screenHeight - host.backImage.getHeight() && y < host.screenHeight) {
                previousPage();
                host.screen.refresh();
            }
        }

        // The hit test uses the same geometry as render, and a press on a locked block does
        // nothing.
        for(int row = 1; row <= rows; row++) {
            for (int column = 1; column <= columns; column++) {

                int touchedLevel;

                if(x > originX + ((blockWidth + gap.x) * (column - 1)) &&
                    x < originX + (blockWidth) + ((blockWidth + gap.x) * (column - 1)) &&
                    y > originY + ((blockHeight + gap.y) * (row - 1)) &&
                    y < originY + (blockHeight) + ((blockHeight + gap.y) * (row - 1))) {

                    touchedLevel = ((row - 1) * columns + column) + pageOffset;

                    if(touchedLevel <= host.unlockedLevels){
                        host.levelIndex = touchedLevel;
                        host.setView("playView");

                        host.screen.refresh();
                    }
                }
            }
        }
        
        if (hasMore == true) {
            if (x > host.screenWidth - moreImage.getWidth() && x < host.screenWidth && y > host.screenHeight - moreImage.getHeight() && y < host.screenHeight) {
                nextPage();
                host.screen.refresh();
            }
        }
        
        if (rows <= 0 || columns <= 0) {
            host.screen.refresh();
            System.out.println("Setting to default Value");
            pageOffset = 0;
            rows = defaultRows ;
            columns  = defaultColumns ;
            remainingColumns = 9;
            rowsPerPage = 3;

            pastFirstPage = false;
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
    }

    @Override
    public void pointerDragged (int x, int y) {


    }

    @Override
    public void swipe(int direction) {

    }

    /**
     * The null checks keep pause and resume from failing after dispose has cleared host.
     */
    @Override
    public void pause() {
        if(host != null && host.menuMusic != null) {
            host.menuMusic.stop();
        }
    }

    @Override
    public void resume() {
        if (host != null && host.menuMusic != null){
            host.menuMusic.play();
        }
    }

    @Override
    public void dispose() {
        host = null;
        levelBlockImage = null;
        disabledImage = null;
    }
    private void openMenu() {
        host.setView("menuView");

    }

    /**
     * pageOffset grows by the size of the page just shown, before columns is updated. From page
     * one this gives offset 9, remainingColumns 6 and columns 3. The next call gives offset 18,
     * remaining 3 and columns 3.
     */
    private void nextPage() {
        pastFirstPage = true;
        pageOffset += columns * rows;
        remainingColumns -= columns;

        if (remainingColumns > defaultColumns) {
            columns  = defaultColumns ;
        } else {
            columns  = remainingColumns;
        }

        // The selector moves to the new page's first level, at the grid's top-left block.
        host.selectedLevel = pageOffset + 1;
        host.selectorPosition = new Point(originX, originY);

    }

    /**
     * The page size comes from the defaults, which matches nextPage while every page is full. From
     * page two, offset 9 is at most 9, so pastFirstPage clears, offset becomes 0 and
     * remainingColumns returns to 9.
     */
    private void previousPage() {

        if (pageOffset <= (defaultColumns * defaultRows)) {
            pastFirstPage = false ;
        }

        pageOffset -= defaultColumns * defaultRows;

        columns  = defaultColumns ;
        rows = defaultRows ;
        remainingColumns += defaultColumns;
        host.selectedLevel = pageOffset + 1;
        host.selectorPosition = new Point(originX, originY);

    }
}
