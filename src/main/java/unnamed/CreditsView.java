package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

/**
 * <p>CreditsView provides details about the developer and legal
 * information within the application.</p>
 */
public final class CreditsView
extends BaseView {
    
    /// Owning application state.
    private AppState host;
    
    /// The current y-position of text drawn in CreditsView.
    private int scrollY = 0;
    
    /// Y co-ordinate of last touch position.
    private int touchY;
    
    /// Speed that determines how fast the text scrolls.
    private int scrollSpeed = 1;
    
    /// Whether the user is touching the screen at the moment.
    private boolean touching = false;
    
    /// Total distance dragged since the last touchY value.
    private int dragDistance = 0;
    
    /** Strings drawn in the main portion of this UI view. */
    private String[][] titles = new String[][]{
        { "Ninja Dash" },
        { "" },
        { "" },
        { "" },
        { "Copyright 2014" },
        { "Sample Studio" },
        { "" },
        { "" },
        { "Info and Support" },
        { "" },
        { "" },
        { "" },
        { "Privacy Policy" },
        { "" },
        { "" },
        { "Disclaimer" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "" },
        { "Credits" },
        { "" },
        { "Project Lead" },
        { "" },
        { "" },
        { "Programmer" },
        { "" },
        { "" },
        { "" },
        { "Artist" },
        { "" },
      { "" },
        { "" },
      { "" },
        { "Quality Assurance" },
        { "" },
      { "" },
        { "Thank you!" },
        
    };
    
    /** Strings drawn in the secondary portion of this UI view. */
    private String[][] details = new String[][]{
        { "" },
        { "" },
        { "Version 1.0.0" },
        { "" },
        { "" },
      { "" },
      { "" },
      { "" },
      { "" },
        { "www.samplestudio.example" },
        { "support@samplestudio.example" },
        { "" },
      { "" },
        { "www.samplestudio.example/privacy" },
        { "" },
      { "" },
        { "This software is provided without" },
        { "warranty of any kind. Developer" },
        { "will not be liable to any damages or" },
        { "loss relating to your use of this" },
        { "software. Visit www.samplestudio.example" },
        { "for more details." },
        { "" },
      { "" },
      { "" },
      { "" },
      { "" },
      { "" },
        { "Alex Carter" },
        { "" },
        { "" },
        { "Jordan Lee" },
        { "Alex Carter" },
        { "" },
      { "" },
        { "Sam Rivera" },
        { "Pat Morgan" },
        { "Chris Doyle" },
      { "" },
      { "" },
        { "Sam Rivera" }
    };
    
    /// Back button image.
    private GameImage backImage;
    
    /// Y position of item currently being painted.
    private int itemY;
    
    /// Top-left position for the back button.
    private Point backPos;
    
    /// Font for the secondary lines.
    private SpriteFont detailFont;
    
    /// Font for the main lines.
    private SpriteFont titleFont;
    
    /** Initialises a new CreditsView object. */
    public CreditsView(AppState parent) {
        // Set the host for this screen.
        host = parent;
        
        // Text starts one screen height down, below the visible area, and scrolls up into view.
        scrollY = AppState.screenHeight;
        
        // Load the back image for later processing in rendering.
        backImage = new GameImage("/images/gui/back.png");
        
        // The back button is bottom-left in this screen.
        backPos = new Point(0, AppState.screenHeight - backImage.getHeight());
        
        // Set the back button in AppState for calculating touch regions.
        AppState.selectorPosition = backPos;
        
        // Menu state is flagged while this view is shown.
        AppState.selectorVisible = true;
        
        titleFont = AppState.tileFont;
        detailFont = AppState.whiteTileFont;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                              Methods                                  //
    ///////////////////////////////////////////////////////////////////////////
    
    /** Scrolls the text and wraps it back to the bottom once it has passed. */
    public final void tick(float delta) {
        
        if (!touching) {
            scrollY -= scrollSpeed;
        }
        
        // Wrap limit is minus the total line count times the body line height. With 43 and 41
        // lines and a height of 10, text resets once scrollY reaches -840.
        if (scrollY <= (-(((titles.length + details.length) << 1) / 2) * 
            (AppState.tileFont.getLineHeight()))) {
            scrollY = AppState.screenHeight;
        }
    }
    
    public final void render(Graphics graphics) {
        
        // Draw the background.
        GameImage.fillRect(graphics, 0, 0, AppState.screenWidth,
                AppState.screenHeight, 148, 185, 216);
        
        // Draw the title and subtitle text.
        for (int i = 0; i < titles.length; i++ ) {
            // Draw the title centred in the screen.
            itemY = (i * ((titleFont.getLineHeight() * 3)/ 2)) + scrollY;
            
            // Narrow screens under 200 pixels use upper case; centring is measured on the same
            // cased string that gets drawn.
            if (AppState.screenWidth < 200) {
                titleFont.drawString(titles[i][0].toUpperCase(), graphics,
                        (AppState.screenWidth / 2) -
                        (titleFont.stringWidth(titles[i][0].toUpperCase())
                        / 2), itemY);
            } else {
                titleFont.drawString(titles[i][0], graphics,
                        (AppState.screenWidth / 2) -
                        (titleFont.stringWidth(titles[i][0])
                        / 2), itemY);
            }
        }
        
        // Detail lines share the same top offset as the titles, so both columns scroll together.
        for (int i = 0; i < details.length; i++) {
            // Draw the line centred in the screen.
            int lineY = (i * ((detailFont.getLineHeight() * 3) / 2)) + scrollY;
            
            if (AppState.screenWidth < 200) {
                detailFont.drawString(details[i][0].toUpperCase(),
                        graphics, (AppState.screenWidth / 2) -
                        (detailFont.stringWidth(details[i][0].toUpperCase()) / 2), lineY);
            } else {
                detailFont.drawString(details[i][0], graphics,
                        (AppState.screenWidth / 2) -
                        (detailFont.stringWidth(details[i][0]) / 2), lineY);
            }
        }
        
        // Draw the back button at the bottom-left.
        GameImage.draw(graphics, backImage, 0,
                AppState.screenHeight - backImage.getHeight());
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                          Input System                                 //
    ///////////////////////////////////////////////////////////////////////////
    
    public final void keyPressed(int key) {
        // Key 101 leaves the view just as the back button does.
        if (key == 101) {
            returnToMenu();
            
            AppState.gameController.playClickSound();
        }
    }
    
    public final void pointerPressed (int x, int y) {
        // Strict bounds, so a touch exactly on the button's edge is not taken as a press.
        if (x > 0 && x < backImage.getWidth() &&
            y > AppState.screenHeight - backImage.getHeight() &&
            y < AppState.screenHeight) {
            returnToMenu();

            AppState.gameController.playClickSound();
        }

        // Every press starts a fresh drag and pauses auto-scroll until release.
        touchY = y;
        touching = true;
        dragDistance = 0;
    }
    
    public final void pointerReleased (int x, int y) {
        touching = false;
    }
    
    public final void pointerDragged (int x, int y) {
        // Drag distance is divided by twice the body line height. With a height of 10, a 40 pixel
        // drag moves the text by 2.
        scrollY += (y - touchY) / (AppState.tileFont.getLineHeight() << 1);

        // Moving back from the farthest point so far resets the drag origin to this position.
        if (Math.abs(y - touchY) > dragDistance) {
            dragDistance = Math.abs(y - touchY);
        } else {
            touchY = y;
            dragDistance = 0;
        }
    }
    
    /** Returns to the Menu screen. */
    private void returnToMenu() {
        host.setView("menuView");
    }

    public final void swipe(int direction) {
    }
    
    public final void pause() {
        if (host != null && host.menuMusic != null) {
            host.menuMusic.stop();
        }
    }

    public final void resume() {
        if (host != null && host.menuMusic != null) {
            host.menuMusic.play();
        }
    }
    
    public final void dispose(){
        // Dispose of objects allocated to this View for memory management.
        backImage = null;
        host = null;
    }
}
