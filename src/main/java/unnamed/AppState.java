/*
 * Coordinates the game: one instance, reachable through the static gameController, owns the
 * current view and forwards frame updates, painting, keys, pointer events, swipes, pause and
 * resume to it. Player name, top score, unlocked levels and purchase flags are loaded from
 * RecordSettings in the constructor, kept in static fields and written back when they change.
 * setView swaps views by disposing the old one before building the new one by name. paint can
 * overlay a fade strip and a key-selection cursor on the view. Touch coordinates feed a one-time
 * device id that is hashed and stored.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class AppState {
    /**
     * Set by the constructor, so a new AppState replaces the one other code reaches through this
     * field.
     */
    public static AppState gameController;
    public static int screenWidth;
    public static int screenHeight;
    public static int unlockedLevels;
    public static boolean isPaused;
    public static boolean showingFade = false;
    /**
     * Reset to 0 on every view switch.
     */
    public static int fadeFrames = 0;
    static int selectedLevel = 0;
    static int unusedCounter = 0;
    private BaseView currentView;
    public static GameImage backImage;
    /**
     * Grows by the fade speed each fade frame and is reset to 0 once it reaches 50.
     */
    private int fadeTimer = 0;
    /**
     * Loaded lazily on the first fade frame, and only when more than 200 KB (204800 bytes) is free
     * after a collection; until then no strip is drawn, though the timer still advances.
     */
    private GameImage fadeImage;
    public static boolean soundEnabled = true;
    public static boolean fadingOut = false;
    public static String playerName = "Player";
    public static boolean hasUuid = false;
    /**
     * Digits of recorded touch coordinates, concatenated until an id exists.
     */
    private static String touchSequence = "";
    private static String uuid = "";
    public static int topScore = 0;
    public static boolean loadingLevel;
    public static boolean gameOver;
    public static boolean attackRangePurchased;
    public static boolean doubleCoinsPurchased;
    public static boolean paused;
    public static boolean magnetDurationPurchased;
    public static boolean levelComplete;
    public static boolean menuMusicPlaying;
    public com.taltavik.game.SoundPlayer menuMusic;
    public static SpriteFont tileFont;
    public static SpriteFont whiteTileFont;
    public static SpriteFont largeFont;
    /**
     * Number of sound players available for the jump sample, as counted in loadResources.
     */
    private static int soundSlotCount;
    private static GameImage cursorImage;
    static Point selectorPosition;
    static boolean selectorVisible;
    static int selectorState;
    private com.taltavik.game.SoundPlayer clickSound;
    static int spare;
    public static int freeSoundSlots;
    public static boolean running;
    public static com.taltavik.game.SwipeDetector pointer;
    public static com.taltavik.game.GameCanvas screen;
    static int levelIndex;
    static int loadProgress;
    static boolean assetsLoaded;
    static boolean compactLayout;
    static boolean musicOn = true;

    public AppState() {
        gameController = this;
        screen = GameMIDlet.instance.gameCanvas;
        screenWidth = GameMIDlet.instance.getWidth();
        screenHeight = GameMIDlet.instance.getHeight();
        // A missing top score marks a first run: the default name and a score of 0 are written so
        // the reads below find values.
        if(com.taltavik.game.RecordSettings.get("topScore") == null) {
            com.taltavik.game.RecordSettings.put("userName", playerName);
            com.taltavik.game.RecordSettings.put("topScore", topScore+"");
        }

        playerName = com.taltavik.game.RecordSettings.get("userName");
        topScore = Integer.parseInt(com.taltavik.game.RecordSettings.get("topScore"));
        // Only the presence of a stored id counts; once true, recordTouch stops collecting
        // touches.
        hasUuid = com.taltavik.game.RecordSettings.get("UUID") != null;
        String levels;
        if((levels = com.taltavik.game.RecordSettings.get("unlockedLevels")) == null) {
            unlockedLevels = 1;
            com.taltavik.game.RecordSettings.put("unlockedLevels", "1");
        } else {
            unlockedLevels = Integer.parseInt(levels);
        }
        String attack;
        // Each purchase flag is true only when its stored string equals true in any letter case; a
        // missing record gives false.
        attackRangePurchased = (attack = com.taltavik.game.RecordSettings.get("isAttackRangePurchased")) != null && attack.equalsIgnoreCase("true");
        String magnet;
        magnetDurationPurchased = (magnet = com.taltavik.game.RecordSettings.get("isMagnetDurationPurchased")) != null && magnet.equalsIgnoreCase("true");
        String doubleCoins;
        doubleCoinsPurchased = (doubleCoins = com.taltavik.game.RecordSettings.get("isDoubleCoinsPurchased")) != null && doubleCoins.equalsIgnoreCase("true");
        loadingLevel = false;
        gameOver = false;
        paused = false;
        levelComplete = false;
        GameMIDlet.instance.enableGestures();
        isPaused = false;
        cursorImage = new GameImage("/images/gui/selector.png");
        selectorPosition = new Point(20, 20);
        new Point(cursorImage.getWidth(), cursorImage.getHeight());
        selectorVisible = false;
    }

    public final void playClickSound() {
        if(soundEnabled && clickSound != null) {
            clickSound.play();
        }
    }

    public final void showSplash() {
        if(GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.setFrameRate(30);
        }
        if(GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.setUpdateRate(30);
        }
        // The splash view comes first; its dispose calls loadResources, so fonts and the back
        // image are loaded during the switch to the menu view.
        currentView = new SplashView(this);
    }

    final void loadResources() {
        // freeSoundSlots and soundSlotCount start with the same count. The click sound is created
        // only when that count is at least 6 and mixing is supported. Otherwise clickSound stays
        // null and playClickSound does nothing.
        freeSoundSlots = soundSlotCount = com.taltavik.game.SoundPlayer.countAvailablePlayers("/audio/gameplay/jump.wav");
        if(soundSlotCount >= 6 && PlatformHelper.supportsMixing()) {
            clickSound = new com.taltavik.game.SoundPlayer("/audio/click.wav", 1);
        }
        tileFont = new SpriteFont("/images/fonts/fonts");
        largeFont = new SpriteFont("/images/fonts/fonts_large");
        whiteTileFont = new SpriteFont("/images/fonts/fonts_white");
        backImage = new GameImage("/images/gui/back.png");
    }

    public final void setView(String viewName) {
        try {
            // The old view is disposed before the new one is created; a current view is expected
            // here, and any exception is printed, leaving no view set.
            BaseView previous = this.currentView;
            this.currentView = null;
            previous.dispose();
            fadeFrames = 0;
            if(viewName.equalsIgnoreCase("menuView")) {
                if(!menuMusicPlaying) {
                    // The menu music loops until the switch to the play view stops and unloads it;
                    // the flag keeps a return to the menu from starting a second copy.
                    menuMusic = new com.taltavik.game.SoundPlayer("/audio/menu", -1);
                    menuMusic.play();
                    menuMusicPlaying = true;
                }

                this.currentView = new MainMenuView(this);
                return;
            }

            if(viewName.equalsIgnoreCase("playView")) {
                // Expects menuMusic to have been created by an earlier switch to the menu view.
                menuMusic.stop();
                menuMusic.unloadSound();
                menuMusic = null;
                menuMusicPlaying = false;
                // Drop the white font on low-memory devices; the about view reloads it
                if(Runtime.getRuntime().totalMemory() < 3145728L) {
                    whiteTileFont = null;
                }

                this.currentView = new GameplayScreen(this);
                return;
            }

            if(viewName.equalsIgnoreCase("aboutView")) {
                if(whiteTileFont == null) {
                    whiteTileFont = new SpriteFont("/images/fonts/fonts_white");
                }

                this.currentView = new CreditsView(this);
                return;
            }

            if(viewName.equalsIgnoreCase("levelView")) {
                this.currentView = new LevelSelectView(this);
                return;
            }

            if(viewName.equalsIgnoreCase("scoreView")) {
                this.currentView = new HighScoreScreen(this);
                return;
            }

            // A name matching none of these leaves currentView null, so update and paint only log
            // until the next switch.
            if(viewName.equalsIgnoreCase("shopView")) {
                System.out.println("Creating shop View ");
                this.currentView = new ShopScreen(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unlockLevel(int level) {
        // Finishing level n records n + 1 as unlocked, only when that is higher: with
        // unlockedLevels 2, level 3 stores 4, while level 1 leaves 2.
        selectedLevel = level + 1;
        if(unlockedLevels < selectedLevel) {
            com.taltavik.game.RecordSettings.put("unlockedLevels", selectedLevel+"");
            unlockedLevels = selectedLevel;
        }

    }

    public final void update(float delta) {
        // Caps a long frame gap; a delta of 5.3 reaches the view as 2.0.
        if(delta > 2.0F) {
            delta = 2.0F;
        }
        try {
            if(currentView != null) {
                currentView.tick(delta);
                return;
            }

            System.out.println("GameManager:update - currentView NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        try {
            if(!showingFade && !fadingOut) {
                if(currentView != null) {
                    currentView.render(graphics);
                } else {
                    System.out.println("GameManager:paint - currentView NULL");
                }
            } else {
                // Fade transition: draws the fade strip over every row until the timer reaches 50
                // showingFade wins when both flags are set. At speed 1 the strip is drawn for 50
                // frames. At speed 12 the timer goes 0, 12, 24, 36, 48, so it is drawn for 5
                // frames and the reset happens on the 6th.
                int speed = 0;
                if(showingFade){
                    speed = 1;
                } else if(fadingOut) {
                    speed = 12;
                }
                if(this.fadeTimer < 50) {
                    if(this.fadeImage == null) {
                        Runtime.getRuntime().gc();
                        if(Runtime.getRuntime().freeMemory() > 204800L) {
                            this.fadeImage = new GameImage("/images/gui/fade.png");
                        }
                    }

                    if(this.fadeImage != null) {
                        for(int row = 0; row < screenHeight; ++row) {
                            GameImage.drawImage(graphics, this.fadeImage, screenWidth / 2 - this.fadeImage.getWidth() / 2, row);
                        }
                    }

                    this.fadeTimer += speed;
                } else {
                    this.fadeTimer = 0;
                    showingFade = false;
                    fadingOut = false;
                }
            }

            // The cursor serves key navigation only, so touch devices never draw it.
            if(!selectorVisible || GameMIDlet.instance.isTouchSupported()) {
                return;
            }

            // The cursor sits left of selectorPosition and moves to its right when that would go
            // off screen: with the position at (20, 20) and a 32-pixel cursor, x is -12, so 20 is
            // used.
            int x = selectorPosition.x - cursorImage.getWidth();
            int y = selectorPosition.y;
            if(x < 0) {
                x = selectorPosition.x;
            }

            if(!(currentView instanceof HighScoreScreen) && !(currentView instanceof CreditsView)) {
                if(showingFade) {
                    return;
                }

                // The cursor is drawn in every view except the score and credits views, never
                // while showingFade is set, and in gameplay only in the paused, save-score and
                // level-complete states.
                if(!(currentView instanceof GameplayScreen) || GameplayScreen.sceneState == GameplayScreen.STATE_PAUSED || GameplayScreen.sceneState == GameplayScreen.STATE_SAVE_SCORE || GameplayScreen.sceneState == GameplayScreen.STATE_LEVEL_COMPLETE) {
                    GameImage.drawImage(graphics, cursorImage, x, y);
                    return;
                }

                return;
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause and resume reach the view as its pause and resume; the splash view uses them to stop and
     * restart menu music.
     */
    public final void pause() {
        if(currentView != null) {
            currentView.pause();
            return;
        }

        System.out.println("GameManager:pause - currentView NULL");
    }

    public final void resume() {
        if(currentView != null) {
            currentView.resume();
            return;
        }

        System.out.println("GameManager:resume - currentView NULL");
    }

    public static void setPlayerName(String name) {
        // Applies only to a non-blank name that differs, ignoring case, from the trimmed current
        // name; saving it also stores the current gameplay score, cast to int, as the top score.
        if(!playerName.trim().equalsIgnoreCase(name) && !name.trim().equals("")) {
            topScore = (int)GameplayScreen.score;
            com.taltavik.game.RecordSettings.put("userName", name);
            com.taltavik.game.RecordSettings.put("topScore", topScore+"");
            playerName = name;
        }

    }

    public final void refreshShop() {
        // Does nothing unless the shop is the current view.
        if(currentView != null && currentView instanceof ShopScreen) {
            ((ShopScreen)currentView).refresh();
        }
    }

    public final void keyPressed(int key) {
        if(currentView != null) {
            currentView.keyPressed(key);
            return;
        }

        System.out.println("GameManager:keyPressed - currentView NULL");
    }

    public final void keyReleased(int key) {
        // Key release, repeat and the back key are not forwarded to the view; these handlers only
        // log when no view is set.
        if(currentView == null) {
            System.out.println("GameManager:keyReleased - currentView NULL");
        }
    }

    public final void keyRepeated(int key) {
        if(currentView == null) {
            System.out.println("GameManager:keyRepeated - currentView NULL");
        }
    }

    public final void pointerPressed(int x, int y) {
        if(currentView != null) {
            currentView.pointerPressed(x, y);
        } else {
            System.out.println("GameManager:poinyerPressed - currentView NULL");
        }
        // Recorded after the view has handled the press, even when no view is set.
        recordTouch(x, y);
    }

    // Collects touch coordinates as seed material until an id has been generated
    public static void recordTouch(int x, int y) {
        if(!hasUuid) {
            // x and y are appended without a separator: a touch at (12, 345) adds 12345.
            touchSequence = new StringBuffer().append(touchSequence).append(x).append(y).toString();
        }
        // More than 13 collected characters or a score request from the main menu triggers
        // generation.
        if((MainMenuView.scoreRequested || touchSequence.length() > 13) && !hasUuid) {
            generateUuid();
        }
    }

    // Hashes the touch sequence plus three random numbers into a stored device id
    public static void generateUuid() {
        String sequence = touchSequence;
        String randomPart = "";
        for(int index = 0; index < 3; ++index) {
            // Three randomInt(100) results are joined as text; 7, 42 and 99 give 74299, appended
            // after the touch digits before hashing.
            randomPart = new StringBuffer().append(randomPart).append(PlatformHelper.randomInt(100)).toString();
        }
        uuid = PlatformHelper.hashString(new StringBuffer().append(sequence).append(randomPart).toString());
        // Set before storing, so later touches are neither recorded nor able to trigger another
        // id.
        hasUuid = true;
        com.taltavik.game.RecordSettings.put("UUID", uuid);
    }

    public final void pointerReleased(int x, int y) {
        if(currentView != null) {
            currentView.pointerReleased(x, y);
            return;
        }

        System.out.println("GameManager:pointerReleased - currentView NULL");
    }

    public final void pointerDragged(int x, int y) {
        if(currentView != null) {
            currentView.pointerDragged(x, y);
            return;
        }

        System.out.println("GameManager:pointerDragged - currentView NULL");
    }

    public final void onBackKey() {
        if(currentView == null) {
            System.out.println("GameManager:onBackKey - currentView NULL");
        }
    }

    public final void handleSwipe(int direction) {
        if(currentView != null) {
            currentView.swipe(direction);
            return;
        }

        System.out.println("GameManager:handleSwipe - currentView NULL");
    }
}
