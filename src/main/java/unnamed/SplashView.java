/*
 * Shows a logo centred on white for a little over three seconds, then asks its owner to switch to
 * the menu view.
 */
package unnamed;

import com.taltavik.game.GameImage;

import javax.microedition.lcdui.Graphics;

public final class SplashView extends BaseView {
    private AppState owner;
    private GameImage logo;
    private long startTime;
    private int logoWidth;
    private int logoHeight;
    private int screenWidth;
    private int screenHeight;

    SplashView(AppState owner) {
        this.owner = owner;
        logo = new GameImage("/images/gui/splash/company_logo.png");
        logoWidth = logo.getWidth();
        logoHeight = logo.getHeight();
        screenWidth = AppState.screenWidth;
        screenHeight = AppState.screenHeight;
        startTime = System.currentTimeMillis();
    }

    public final void tick(float delta) {
        // Checked on each tick, so the switch happens on the first tick after 3000 ms; setView
        // then disposes this view.
        if(System.currentTimeMillis() - startTime > 3000L) {
            owner.setView("menuView");
        }
    }

    public final void render(Graphics graphics) {
        GameImage.fillRect(graphics, 0, 0, this.screenWidth, this.screenHeight, 255, 255, 255);
        // Centres the logo: a 100-pixel-wide logo on a 240-pixel screen is drawn at x = 70.
        GameImage.drawImage(graphics, logo, screenWidth / 2 - logoWidth / 2, screenHeight / 2 - logoHeight / 2);
    }


    public final void keyPressed(int key) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void swipe(int direction) {
    }

    /**
     * Pausing stops the menu music, and resuming plays it again.
     */
    public final void pause() {
        if(owner != null && owner.menuMusic != null) {
            owner.menuMusic.stop();
        }
    }

    public final void resume() {
        if(owner != null && owner.menuMusic != null) {
            owner.menuMusic.play();
        }
    }

    public final void dispose() {
        // Disposal loads the shared fonts, back image and click sound, so they exist when setView
        // builds the menu view; owner is cleared afterwards, so later pause and resume calls do
        // nothing.
        owner.loadResources();
        owner = null;
        logo = null;
    }
}
