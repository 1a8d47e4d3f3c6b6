/*
 * Runs one play session as a state machine keyed on the static sceneState. The constructor sets
 * STATE_LOADING. The next tick only flips AppState.assetsLoaded, and the tick after that loads
 * sprites, images, sounds and the map, builds the Player and button layout, and moves to
 * STATE_HELP. A key or tap then starts STATE_RUNNING, which scrolls the background, map and
 * entities and adds to score. Pause, walk-off, level-complete, save-score and game-complete states
 * each have their own branches in tick, render, keyPressed and pointerPressed, and keys move
 * AppState.selectorPosition and selectorState between the stored button Points. restartLevel,
 * restartGameFromCheckPont and nextLevel rebuild the shared static state, and dispose unloads
 * sounds and drops resources.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.KeyedStore;
import com.taltavik.game.RecordSettings;
import com.taltavik.game.SoundPlayer;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * Game screen driven by sceneState: tick advances the current state each frame, render draws
 * it, keyPressed handles key events and pointerPressed handles taps. Most fields are static, so a new
 * instance inherits the previous level's score, timers, map and flags unless restartLevel,
 * nextLevel or dispose reset them.
 */
public final class GameplayScreen extends BaseView {
    /**
     * AppState used for the setView calls to the menu and score views; dispose sets it to null.
     */
    private AppState game;
    /**
     * Fractional score, static so it survives across instances; it is cast to int wherever it is
     * shown, stored or posted, and only restartLevel resets it to 0.
     */
    public static float score = 0;
    /**
     * Current TileMap: loadLevel replaces it, running tick scrolls it, render draws it, and the
     * restart paths call resetView on it.
     */
    static TileMap mapLoader;
    /**
     * Created on the first loading pass; its update and render drive every entity during running
     * and walk-off.
     */
    private EntityManager spriteManager;
    /**
     * Created once per screen and re-added to EntityManager.entities after every list clear.
     */
    public JumpEffect jumpEffect;
    /**
     * Player built on the first loading pass from spriteManager and levelData.verticalSpeed.
     */
    Player playerController;

    /**
     * State codes compared against sceneState.
     */
    static final int STATE_LOADING = 204;
    static final int STATE_RUNNING = 201;
    static final int STATE_PAUSED = 202;
    static final int STATE_HELP = 207;
    static final int STATE_LEVEL_COMPLETE = 205;
    static final int STATE_NEXT_LEVEL = 206;
    static final int STATE_SAVE_SCORE = 203;
    static final int STATE_GAME_COMPLETE = 208;
    /**
     * Holds one of the STATE_ codes, or -1 briefly while nextLevel reloads the map; no branch
     * matches -1, so tick, render and input all do nothing during that window.
     */
    static int sceneState;

    /**
     * Pixels per second multiplied by dt in the running tick; every assignment in this class sets
     * it to 0, so any non-zero value comes from other code.
     */
    static float scrollSpeed = 0f;
    /**
     * Static flag that restartLevel, nextLevel and dispose clear; nothing in this class reads it.
     */
    static boolean levelCompleted = false;
    private static boolean finishReached = false;
    /**
     * Read in the second loading pass to choose whether restartGameFromCheckPont runs; only the
     * pause menu's case 13 sets it, and no line here clears it.
     */
    private static boolean restartFromCheckpoint = false;
    /**
     * Checkpoint coordinates passed to mapLoader.resetView by restartGameFromCheckPont; a full
     * restart, nextLevel and dispose zero them.
     */
    static int savedX = 0;
    static int savedY = 0;
    /**
     * Background taken from levelData; its sprite is nulled on the help and game-complete screens
     * and rebuilt from background.path when play starts.
     */
    private ScrollingBackground background;
    /**
     * pauseLatch, pauseCursorLatch, completeCursorLatch and unlockLatch act as one-shot latches:
     * 100 means "do the one-time step", -1 means it has been done.
     */
    private int pauseLatch = 100;
    /**
     * Re-armed to 100 on every running frame, so each pause places the key selector on the resume
     * button exactly once.
     */
    private int pauseCursorLatch;
    /**
     * Re-armed to 100 on running frames for devices without touch; the level-complete tick uses it
     * to put the selector on the next button once.
     */
    private int completeCursorLatch = 100;
    /**
     * Level description built by BackgroundFactory, supplying the used tile ids, background,
     * verticalSpeed, backgroundSpeed and runSpeed.
     */
    static LevelData levelData;
    /**
     * Guards the single start of gameplay music per run; the first paused frame and dispose clear
     * it.
     */
    private static boolean musicStarted;
    /**
     * Pixel width of the yellow fill in the loading bar, recomputed each loading frame from
     * AppState.loadProgress.
     */
    static int barFillWidth;
    /**
     * Two thirds of the screen width, e.g. 160 on a 240-pixel screen; barHeight is a tenth of the
     * screen height, e.g. 32 on a 320-pixel screen.
     */
    private int barWidth;
    private int barHeight;

    /**
     * Animated sprite drawn at the moving edge of the loading-bar fill.
     */
    private LoadingBar loadingBar;

    /**
     * Selector target for the name field on the save-score screen, set during the first loading
     * pass.
     */
    Point tapToChangePos;
    private Point resumeButton;
    private Point restartButton;
    private Point quitButton;
    private Point pauseButtonPos;
    private Point levelQuitButtonPos;
    private Point nextButtonPos;
    private Point replayButtonPos;
    private Point quitIconPos;
    private Point leaderboardButtonPos;
    private Point postButtonPos;
    private Point levelRestartButtonPos;
    private Point levelCompleteTextPos;
    private Point nameCenter;
    private Point pauseIconPos;
    /**
     * Vertical stack of the save-score screen; each y is derived from the one above it by font
     * line heights.
     */
    private int scoreValueY;
    private int scoreLabelY;
    private int tapHintY;
    private int nameFieldY;
    /**
     * True only from the constructor until the loading branch finishes; it separates the full
     * asset load from the later restart-only loading pass.
     */
    private static boolean firstEntry = false;
    /**
     * Starts at 100 so the first time STATE_LEVEL_COMPLETE is reached it calls AppState.unlockLevel
     * once; nextLevel sets it back to 100 for the next level.
     */
    private static int unlockLatch = 100;
    /**
     * Copy of the last tick's dt, kept in a static for other code.
     */
    static float deltaTime;

    /**
     * Sets up the loading screen only; assets, the map and the button layout are created later by
     * tick.
     */
    public GameplayScreen(AppState appState) {
        game = appState;

        Point point = new Point(AppState.screenWidth / 2 - AppState.screenWidth / 2, AppState.screenHeight / 2 - AppState.screenHeight / 2);
        // The first tick runs the asset-loading path.
        sceneState = STATE_LOADING;
        firstEntry = true;
        // Bar size from the screen, e.g. 240x320 gives a 160x32 bar.
        barWidth = AppState.screenWidth * 2 / 3;
        barHeight = (AppState.screenHeight * 10) / 100;
        // Loading bar sprite placed at one eighth of the screen height above the bottom edge.
        loadingBar = new LoadingBar(game, (AppState.screenWidth / 2) - (barWidth / 2), AppState.screenHeight - (AppState.screenHeight / 8));
        barFillWidth = 0;
        AppState.selectorVisible = false;
        pauseCursorLatch = 100;
        // The key selector is shown only on devices without touch input.
        if (!GameMIDlet.instance.isTouchSupported()) {
            AppState.selectorVisible = true;
        }
    }

    /**
     * Builds the map for the current mode and drops tile images that the map does not use. Mode 0
     * loads the map file named by AppState.levelIndex, and mode 1 always loads map0 with other
     * numeric arguments. Both finish with levelData and background set, and any other mode leaves
     * them as they were.
     */
    private void loadLevel() {
        // A new map starts with all its bobbing objects
        Extra.takenTiles.removeAllElements();
        // The loop only leaves AppState.loadProgress at 49.
        for (int i = 40; i < 50; i++) {
            AppState.loadProgress=i;
        }
        if (MainMenuView.selectedMode == 0) {
            mapLoader = new TileMap(this, AppState.levelIndex, 500, 14);
            mapLoader.loadMap("/maps/map" + AppState.levelIndex + ".dat");
            levelData = BackgroundFactory.create(mapLoader);
            // The pruning loop below reads Resources.tileSheet after this call.
            Resources.load();
            // drop the tiles this map never uses
            for (int i = 0; i < Resources.tileSheet.length; i++) {
                if (!SpriteFont.containsInt(levelData.tiles, i + 1)) {
                    Resources.tileSheet[i] = null;
                    System.gc();
                }
            }
            background = levelData.background;

        } else if (MainMenuView.selectedMode == 1) {
            mapLoader = new TileMap(this, 0, 2000, 14);
            mapLoader.loadMap("/maps/map0.dat");
            levelData = BackgroundFactory.create(mapLoader);
            Resources.load();
            for (int i = 0; i < Resources.tileSheet.length; i++) {
                if (!SpriteFont.containsInt(levelData.tiles, i + 1)) {
                    Resources.tileSheet[i] = null;
                    System.gc();
                }
            }
            background = levelData.background;

        }
        // Leaves AppState.loadProgress at 69.
        for (int i = 50; i < 70; i++) {
            AppState.loadProgress=i;
        }

    }

    @Override
    public final void tick(float dt) {
        deltaTime = dt;
        if (sceneState == STATE_LOADING) {
            // The first tick of each loading pass only sets the flag and returns, so the work
            // starts on the following tick.
            if (!AppState.assetsLoaded) {
                AppState.assetsLoaded = true;
                return;
            }
            // Full first load. It ends by clearing assetsLoaded and returning in STATE_HELP, so
            // the restart-only code below is skipped on this pass.
            if (firstEntry == true) {
                spriteManager = new EntityManager(this);

                for (int i = 0; i < 25; i++) {
                    AppState.loadProgress=i;
                }

                Resources.load();

                Resources.enemyStandFrames = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/stand");
                Resources.enemyAttackFrames = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/attack");
                Resources.enemyDieFrames = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/die");



                // The brick image is cut into one tile of TileMap.tileSize, and also into a row of
                // six frames.
                Resources.brickTile = GameImage.sliceTiles(new GameImage("/images/gameworld/sprites/districtableBrick.png"), 0, 0, 1, 1, TileMap.tileSize, TileMap.tileSize);
                Resources.brickRow = GameImage.sliceRow(new GameImage("/images/gameworld/sprites/districtableBrick.png"), 0, 0, 6, 1);
                Resources.speedUpBrick = GameImage.sliceRow(new GameImage("/images/gameworld/sprites/speedUpBrick.png"), 0, 0, 3, 1);
                Resources.speedUpBrickFrames = GameImage.copyFrames(Resources.speedUpBrick);

                Resources.jumpEffectSprites = SpriteFrame.loadSprites("/images/gameworld/sprites/player/jumpEffect");
                // Vertically flipped copies of the jump effect frames are kept alongside the
                // originals.
                Resources.jumpEffectFlipped = SpriteFrame.flipVertical(Resources.jumpEffectSprites);
                Resources.wheelSprites = SpriteFrame.loadSprites("/images/gameworld/sprites/wheel");
                Resources.levelCompletedFlag = new GameImage("/images/gameworld/sprites/flag/flag_levelCompleted.png");
                Resources.checkpointFlag = new GameImage("/images/gameworld/sprites/flag/flag_checkpoint.png");
                GameImage unusedBackImage = new GameImage("/images/gui/back.png");
                Resources.pauseIcon = new GameImage("/images/gui/pause.png");

                Resources.resumeIcon = new GameImage("/images/gui/menu/resume.png");
                Resources.restartIcon = new GameImage("/images/gui/menu/restart.png");
                Resources.quitIcon = new GameImage("/images/gui/menu/quit.png");
                Resources.nextIcon = new GameImage("/images/gui/menu/next.png");
                Resources.jumpTile = new GameImage("/images/gameworld/sprites/jumptile.png");
                Resources.jumpTileOpen = new GameImage("/images/gameworld/sprites/jumptile_open.png");
                Resources.jumpTileFrames = GameImage.wrapImage(Resources.jumpTile);
                Resources.jumpTileOpenFrames = GameImage.wrapImage(Resources.jumpTileOpen);
                Resources.extraSprites = GameImage.sliceRow(new GameImage("/images/gameworld/sprites/extra.png"), 0, 0, 4, 1);
                Resources.extraTakenFrames = GameImage.sliceRow(new GameImage("/images/gameworld/sprites/extra_taken.png"), 0, 0, 3, 1);
                Resources.showRankIcon = new GameImage("/images/gui/show_rank.png");
                Resources.postOnIcon = new GameImage("/images/gui/post_on.png");

                for (int i = 25; i < 40; i++) {
                    AppState.loadProgress=i;
                }

                // Builds mapLoader, levelData and background, which the player, the compact-layout
                // speed change and the rendering all use.
                loadLevel();


                for (int i = 70; i < 80; i++) {
                    AppState.loadProgress=i;
                }

                jumpEffect = new JumpEffect();
                // jumpEffect is always the first entity. Each restart path calls removeAllElements
                // and then adds it back in the same way.
                EntityManager.entities.addElement(jumpEffect);


                // SoundCache.cache is created only when sound is on; dispose checks soundEnabled and
                // null before unloading it.
                if (AppState.soundEnabled) {
                    SoundCache.cache = new KeyedStore();
                    SoundCache.load(SoundIds.gameplayMusic, 100, "/audio/gameplay/gameplay", -1);
                    SoundCache.load(SoundIds.jumpSound, 100, "/audio/gameplay/jump.wav", 1);
                    SoundCache.load(SoundIds.enemyDeathSound, 100, "/audio/gameplay/enemy_death.wav", 1);
                    SoundCache.load(SoundIds.speedUpSound, 100, "/audio/gameplay/speedup.wav", 1);
                    SoundCache.load(SoundIds.swordSound, 100, "/audio/gameplay/sword.wav", 1);
                }

                for (int i = 80; i < 90; i++) {
                    AppState.loadProgress=i;
                }

                // The help screen follows loading, and leaving it needs a key or tap.
                sceneState = STATE_HELP;
                // Player needs levelData, so it is created after loadLevel.
                playerController = new Player(spriteManager, levelData.verticalSpeed, this);

                int mainScreenWidth = AppState.screenWidth;
                int mainScreenHeight = AppState.screenHeight;

                // Top-right corner; pointerPressed tests taps against this point.
                this.pauseButtonPos = new Point(AppState.screenWidth - Resources.pauseIcon.getWidth(), 0);

                // Gap between pause-menu buttons, a twentieth of the restart icon's height, e.g. 3
                // pixels for a 60-pixel icon.
                int padding = Resources.restartIcon.getHeight() / 20;

                // Pause menu column: restart is centred on screen, resume sits one gap above it
                // and quit one gap below it.
                this.restartButton = new Point(mainScreenWidth / 2 - Resources.restartIcon.getWidth() / 2, mainScreenHeight / 2 - Resources.restartIcon.getHeight() / 2);
                this.resumeButton = new Point(mainScreenWidth / 2 - Resources.resumeIcon.getWidth() / 2, restartButton.y - padding - Resources.resumeIcon.getHeight());
                this.quitButton = new Point(mainScreenWidth / 2 - Resources.quitIcon.getWidth() / 2, restartButton.y + Resources.restartIcon.getHeight() + padding);

                // The level-complete column uses a gap of a tenth of the quit icon's width
                // instead.
                padding = Resources.quitIcon.getWidth() / 10;

                this.levelRestartButtonPos = new Point(AppState.screenWidth / 2 - Resources.restartIcon.getWidth() / 2, AppState.screenHeight / 2 - Resources.restartIcon.getHeight() / 2);
                this.nextButtonPos = new Point(AppState.screenWidth / 2 - Resources.nextIcon.getWidth() / 2, levelRestartButtonPos.y - padding - Resources.nextIcon.getHeight());
                this.levelQuitButtonPos = new Point(AppState.screenWidth / 2 - Resources.quitIcon.getWidth() / 2, levelRestartButtonPos.y + Resources.restartIcon.getHeight() + padding);
                // Only the y of this position is used: render centres the text it draws.
                String msg = "Level " + (AppState.selectedLevel - 1) + " complete";
                levelCompleteTextPos = new Point(AppState.screenWidth / 2 - AppState.whiteTileFont.stringWidth(msg) / 2, levelQuitButtonPos.y + Resources.quitIcon.getHeight() + (AppState.whiteTileFont.getLineHeight() / 2));
                // Bottom-right corner, where the pause icon is drawn on devices without touch.
                this.pauseIconPos = new Point(mainScreenWidth - Resources.pauseIcon.getWidth(), mainScreenHeight - Resources.pauseIcon.getHeight());

                // Replay at 8% across and 75% down, e.g. (19, 240) on 240x320; quit sits to its
                // right after a 2% gap.
                this.replayButtonPos = new Point((mainScreenWidth * 8) / 100, (mainScreenHeight * 75) / 100);
                this.quitIconPos = new Point(replayButtonPos.x + Resources.restartIcon.getWidth() + (mainScreenWidth * 2 / 100), replayButtonPos.y);
                // Leaderboard is right-aligned with a 2% margin at 10% height; post sits below it
                // after a 5% gap.
                this.leaderboardButtonPos = new Point(mainScreenWidth - Resources.showRankIcon.getWidth() - (mainScreenWidth * 2 / 100), mainScreenHeight * 10 / 100);
                this.postButtonPos = new Point(leaderboardButtonPos.x, leaderboardButtonPos.y + Resources.showRankIcon.getHeight() + mainScreenHeight * 5 / 100);
                // Half the leaderboard x centres the name and score column in the space left of
                // the buttons.
                this.nameCenter = new Point(leaderboardButtonPos.x / 2, leaderboardButtonPos.y);

                // Each row sits two line heights below the previous one: name label, name, tap
                // hint, score label (with extra white-font space), then score.
                this.nameFieldY = nameCenter.y + AppState.whiteTileFont.getLineHeight() + AppState.whiteTileFont.getLineHeight();
                this.tapHintY = nameFieldY + AppState.tileFont.getLineHeight() + AppState.tileFont.getLineHeight();
                this.scoreLabelY = tapHintY + AppState.tileFont.getLineHeight() + (AppState.whiteTileFont.getLineHeight() * 2);
                this.scoreValueY = scoreLabelY + AppState.whiteTileFont.getLineHeight() + AppState.whiteTileFont.getLineHeight();
                this.tapToChangePos = new Point(nameCenter.x - AppState.tileFont.stringWidth("(tap To change)") / 2, nameFieldY);


                if (AppState.compactLayout) {
                    // Halves the layer's run speed on compact layouts; for runSpeed = 40 it becomes 20.
                    levelData.runSpeed -= levelData.runSpeed / 2;
                }

                for (int i = 90; i < 100; i++) {
                    AppState.loadProgress=i;
                }
                // Cleared so the next loading pass again waits one tick before doing anything.
                AppState.assetsLoaded = false;
                return;
            }
            // Reached only when firstEntry is false, after the pause menu's checkpoint restart or
            // after nextLevel. Either way it leads straight to running, without the help screen.
            if (restartFromCheckpoint) {
                System.out.println("restartGameFromCheckPont");
                restartGameFromCheckPont();
            } else {
                System.out.println("restartLevel Commented ---------------");
            }
            firstEntry = false;
            AppState.assetsLoaded = false;
            sceneState = STATE_RUNNING;

            return;
        }
        if (sceneState == STATE_RUNNING) {
            // Re-armed every running frame so the next pause runs its one-time step.
            pauseLatch = 100;
            if (!GameMIDlet.instance.isTouchSupported()) {
                AppState.selectorVisible = false;
                completeCursorLatch = 100;
            }

            try {
                // musicStarted becomes true even when animation state 3 prevented playback; the
                // first paused frame clears it again.
                if (!musicStarted) {
                    if (playerController.animation.currentState != 3) {
                        SoundCache.play(SoundIds.gameplayMusic);
                    }
                    musicStarted = true;
                }


                // Zeroed each running frame so the next loading screen starts with an empty bar.
                barFillWidth = 0;
                AppState.loadProgress=barFillWidth;
                // The background holds still while the player's animation is in state 0 or 3.
                if (playerController.animation.currentState == 0 || playerController.animation.currentState == 3) {
                    background.scroll(0);
                } else {
                    background.scroll(levelData.backgroundSpeed);
                }

                // Distance this frame, truncated to int. With scrollSpeed 120 and dt 0.05 it is 6
                // pixels; with scrollSpeed 0 (after any restart) nothing scrolls.
                final int distance = (int) (GameplayScreen.scrollSpeed * dt);
                // Entities update before the map scrolls by this frame's distance.
                spriteManager.update();
                GameplayScreen.mapLoader.scroll(distance);
                // Score grows by one per three tiles scrolled. With tileSize 16, distance = 6 adds
                // 6/48 = 0.125.
                score += (float) distance / (TileMap.tileSize * 3);

                pauseCursorLatch = 100;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (sceneState == STATE_PAUSED) {
            // Only key-driven devices need the selector placed; touch devices do nothing while
            // paused.
            if (!GameMIDlet.instance.isTouchSupported()) {

                if (pauseCursorLatch == 100) {
                    System.out.println("Setting Position--------------");
                    AppState.selectorPosition = resumeButton;
                    AppState.selectorState = 12;
                    if (!GameMIDlet.instance.isTouchSupported()) {
                        AppState.selectorVisible = true;
                    }
                    pauseCursorLatch = -1;
                    return;
                }
            }
            return;
        }

        if (sceneState == STATE_SAVE_SCORE) {
            // Keeps the selector visible for as long as the save-score screen is up.
            if (!AppState.selectorVisible) {
                AppState.selectorVisible = true;
            }
            return;
        }
        if (sceneState == STATE_LEVEL_COMPLETE) {
            // Runs AppState.unlockLevel once per completion; unlockLatch stays -1 until nextLevel
            // re-arms it.
            if (unlockLatch == 100) {
                AppState.unlockLevel(AppState.levelIndex);
                unlockLatch = -1;
            }
            // The selector is placed only after AppState.showingFade is false.
            if (!AppState.showingFade) {
                if (!GameMIDlet.instance.isTouchSupported()) {
                    if (completeCursorLatch == 100) {
                        AppState.selectorVisible = true;
                        AppState.selectorState = 25;
                        AppState.selectorPosition = nextButtonPos;
                        completeCursorLatch = -1;
                        return;
                    }
                }
            }

            return;

        }

        // Walk-off after finishing: the player keeps running while the map stays still (scrollSpeed
        // 0). The state ends once the player passes 5/4 of the screen width, e.g. x > 400 on a
        // 320-wide screen.
        if (sceneState == STATE_NEXT_LEVEL) {

            // Adds runSpeed to the player's x again on every frame of this state, not only once.
            playerController.x += levelData.runSpeed;
            // Forces the player's animation into state 1 each walk-off frame.
            playerController.animation.setState(1, false, -1);

            scrollSpeed = 0f;
            spriteManager.update();
            playerController.update();
            if (playerController.x > AppState.screenWidth * 5 / 4) {
                AppState.showingFade = true;
                // Level index 27 or higher goes to the game-complete screen, lower ones to the
                // level-complete menu; both set showingFade.
                if (AppState.levelIndex >= 27) {
                    sceneState = STATE_GAME_COMPLETE;
                } else {
                    sceneState = STATE_LEVEL_COMPLETE;
                }
            }

        }
    }

    @Override
    public final void render(Graphics g) {

        if (sceneState == STATE_LOADING) {
            // Sky-coloured fill, then a red bar, then a yellow fill inset by 1 pixel on each side.
            GameImage.fillRect(g, 0, 0, AppState.screenWidth, AppState.screenHeight, 148, 185, 216);
            // E.g. barWidth 160 and loadProgress 50 give (158 * 50) / 100 = 79 pixels.
            barFillWidth = ((barWidth - 2) * AppState.loadProgress) / 100;
            GameImage.fillRect(g, AppState.screenWidth / 2 - barWidth / 2, AppState.screenHeight - (AppState.screenHeight / 8) - barHeight, this.barWidth, this.barHeight, 211, 52, 39);
            GameImage.fillRect(g, AppState.screenWidth / 2 - barWidth / 2 + 1, AppState.screenHeight - (AppState.screenHeight / 8) - barHeight + 1, barFillWidth, barHeight - 2, 251, 214, 11);
            loadingBar.update();
            // The runner frame is centred on the fill's right edge, and its bottom lines up with
            // the bar's bottom.
            GameImage.drawImage(g, loadingBar.animation.frames[loadingBar.animation.currentState][loadingBar.animation.frameIndex], AppState.screenWidth / 2 - barWidth / 2 + barFillWidth - loadingBar.animation.getFrameWidth() / 2, AppState.screenHeight - (AppState.screenHeight / 8) - loadingBar.animation.getFrameHeight());
            return;
        }

        if (sceneState == STATE_HELP) {
            // The background image is released here, and the help exit paths reload it from
            // background.path. The help image itself is loaded again on every frame.
            background.sprite = null;
            GameImage gameImage;
            String messageString;
            if (GameMIDlet.instance.isTouchSupported()) {
                gameImage = new GameImage("/images/gui/menu/helpView.png");
            } else {
                gameImage = new GameImage("/images/gui/menu/helpScreen_keys.png");
            }
            GameImage.drawImage(g, gameImage, AppState.screenWidth / 2 - gameImage.getWidth() / 2, AppState.screenHeight / 2 - gameImage.getHeight() / 2);
            messageString = "Tap to continue";

            if (!GameMIDlet.instance.isTouchSupported()) {
                messageString = "Press 5";
            }

            AppState.tileFont.drawString(messageString, g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth(messageString) / 2, AppState.screenHeight - (AppState.tileFont.getLineHeight() * 2));
            return;
        }
        if (sceneState == STATE_RUNNING) {
            background.render(g);
            mapLoader.draw(g, AppState.screenWidth, AppState.screenHeight);
            spriteManager.render(g);

            // Touch devices draw the icon at top right to match the tap area; key devices use
            // pauseIconPos at bottom right.
            if (GameMIDlet.instance.isTouchSupported()) {
                GameImage.drawImage(g, Resources.pauseIcon, AppState.screenWidth - Resources.pauseIcon.getWidth(), 0);
            } else {
                GameImage.drawImage(g, Resources.pauseIcon, pauseIconPos.x, pauseIconPos.y);
            }

            // The running score is shown only in mode 1.
            if (MainMenuView.selectedMode == 1) {
                AppState.tileFont.drawString(" " + (int) score + "", g, AppState.screenWidth / 100, AppState.tileFont.getLineHeight() / 2);
            }
            return;
        }

        if (sceneState == STATE_PAUSED) {
            // First paused frame only: hides the buttons, stops the music and clears musicStarted
            // so the music restarts on resume. Nothing here sets fadingOut back to false, so
            // the menu icons are drawn only if other code does.
            if (pauseLatch == 100) {
                AppState.fadingOut = true;
                SoundCache.stop(SoundIds.gameplayMusic);
                musicStarted = false;
                pauseLatch = -1;
            }


            if (!GameMIDlet.instance.isTouchSupported()) {
                GameImage.fillRect(g, 0, 0, AppState.screenWidth, AppState.screenHeight, 0, 0, 0);
            }
            if (!AppState.fadingOut) {

                GameImage.drawImage(g, Resources.resumeIcon, resumeButton.x, resumeButton.y);

                GameImage.drawImage(g, Resources.restartIcon, restartButton.x, restartButton.y);

                GameImage.drawImage(g, Resources.quitIcon, quitButton.x, quitButton.y);
                return;
            }
            return;
        }

        if (sceneState == STATE_LEVEL_COMPLETE) {

            GameImage.fillRect(g, 0, 0, AppState.screenWidth, AppState.screenHeight, 148, 185, 216);

            // On key-driven devices the sky fill is covered with black before the buttons are
            // drawn.
            if (!GameMIDlet.instance.isTouchSupported()) {
                GameImage.fillRect(g, 0, 0, AppState.screenWidth, AppState.screenHeight, 0, 0, 0);
            }

            GameImage.drawImage(g, Resources.nextIcon, nextButtonPos.x, nextButtonPos.y);

            GameImage.drawImage(g, Resources.restartIcon, levelRestartButtonPos.x, levelRestartButtonPos.y);

            GameImage.drawImage(g, Resources.quitIcon, levelQuitButtonPos.x, levelQuitButtonPos.y);


            // Centred horizontally; only levelCompleteTextPos.y comes from the layout.
            String msg = "Level " + (AppState.levelIndex) + " complete";

            AppState.whiteTileFont.drawString(msg, g, AppState.screenWidth / 2 - AppState.whiteTileFont.stringWidth(msg) / 2, levelCompleteTextPos.y);

            return;
        }

        // Walk-off draws the world without the pause icon or score.
        if (sceneState == STATE_NEXT_LEVEL) {
            background.render(g);
            mapLoader.draw(g, AppState.screenWidth, AppState.screenHeight);
            spriteManager.render(g);

            return;
        }


        if (sceneState == STATE_SAVE_SCORE) {
            // In mode 0 this screen is never drawn: render restarts from the checkpoint, which
            // sets STATE_RUNNING.
            if (MainMenuView.selectedMode == 0) {
                restartGameFromCheckPont();
                return;
            }
            // Writes the stored top score only when beaten, e.g. score 123.7 and topScore 100
            // store "123". On the next frame 123 > 123 is false, so the write happens once.
            if ((int) score > AppState.topScore) {
                AppState.topScore = (int) score;
                RecordSettings.put("topScore", AppState.topScore + "");
            }


            GameImage.fillRect(g, 0, 0, AppState.screenWidth, AppState.screenHeight, 148, 185, 216);
            // Your Name
            AppState.whiteTileFont.drawString("Your Name", g, nameCenter.x - AppState.whiteTileFont.stringWidth("Your Name") / 2, nameCenter.y);
            AppState.tileFont.drawString(AppState.playerName, g, nameCenter.x - AppState.tileFont.stringWidth(AppState.playerName) / 2, nameFieldY);
            AppState.tileFont.drawString("(tap To change)", g, nameCenter.x - AppState.tileFont.stringWidth("(tap To change)") / 2, tapHintY);
            // Your Score
            AppState.whiteTileFont.drawString("Your Score", g, nameCenter.x - AppState.whiteTileFont.stringWidth("Your Score") / 2, scoreLabelY);
            AppState.tileFont.drawString((int) score + "", g, nameCenter.x - AppState.tileFont.stringWidth((int) score + "") / 2, scoreValueY);

            GameImage.drawImage(g, Resources.restartIcon, replayButtonPos.x, replayButtonPos.y);

            GameImage.drawImage(g, Resources.quitIcon, quitIconPos.x, quitIconPos.y);

            GameImage.drawImage(g, Resources.showRankIcon, leaderboardButtonPos.x, leaderboardButtonPos.y);

            GameImage.drawImage(g, Resources.postOnIcon, postButtonPos.x, postButtonPos.y);

            return;
        }

        // The end image is loaded on every frame and drawn at the origin, not centred.
        if (sceneState == STATE_GAME_COMPLETE) {
            background.sprite = null;
            GameImage gameImage;
            String messageString;

            gameImage = new GameImage("/images/gui/end.png");


            GameImage.drawImage(g, gameImage, 0, 0);
            messageString = "Tap to continue";

            if (!GameMIDlet.instance.isTouchSupported()) {
                messageString = "Press 5";
            }

            AppState.tileFont.drawString(messageString, g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth(messageString) / 2, AppState.screenHeight - (AppState.tileFont.getLineHeight() * 2));
            return;
        }
    }

    @Override
    public final void keyPressed(int key) {
        if (sceneState == STATE_RUNNING) {
            // 107/116 bounce, 109/117 attack, 102 pause
            if (key == 107 || key == 116) {
                // The same actions as tapping the left or right half of the screen.
                playerController.bounce();
            } else if (key == 109 || key == 117) {
                playerController.attack();
            } else if (key == 102) {
                sceneState = STATE_PAUSED;
                AppState.gameController.playClickSound();
            }
            return;
        }
        if (sceneState == STATE_PAUSED) {
            // Every key press while paused plays the click, including keys that do nothing.
            AppState.gameController.playClickSound();
            // 115 down, 114 up, 103 fire
            if (key == 115) {

                switch (AppState.selectorState) {
                    case 12: // resume
                        AppState.selectorPosition = restartButton;
                        AppState.selectorState = 14;
                        break;
                    case 14: // restart
                        AppState.selectorPosition = quitButton;
                        AppState.selectorState = 15;
                        break;
                    case 15: // quit
                        AppState.selectorPosition = resumeButton;
                        AppState.selectorState = 12;
                        break;
                }
            } else if (key == 114) {
                switch (AppState.selectorState) {
                    case 12: // resume
                        AppState.selectorPosition = quitButton;
                        AppState.selectorState = 15;
                        break;
                    case 14: // restart
                        AppState.selectorPosition = resumeButton;
                        AppState.selectorState = 12;
                        break;
                    case 15: // quit
                        AppState.selectorPosition = restartButton;
                        AppState.selectorState = 14;
                        break;
                }
            } else if (key == 103) {
                switch (AppState.selectorState) {
                    case 12: // resume
                        resumeFromPause();
                        break;
                    // Sends the screen back to STATE_LOADING with firstEntry false, so tick's
                    // second loading pass calls restartGameFromCheckPont.
                    case 13: // restart from checkpoint
                        System.out.println("Restart from check point");
                        sceneState = STATE_LOADING;
                        firstEntry = false;
                        restartFromCheckpoint = true;
                        pauseLatch = 100;
                        break;
                    case 14: // restart
                        restartLevel();
                        break;
                    case 15: // quit
                        showMenu();
                        break;
                }
            }


            return;
        }

        if (sceneState == STATE_LEVEL_COMPLETE) {

            // Only key 115 moves the selector here: next (25) → restart (24) → quit (23) → next.
            if (key == 115) {

                switch (AppState.selectorState) {
                    case 23: // quit to menu
                        AppState.selectorState = 25;
                        AppState.selectorPosition = nextButtonPos;
                        break;
                    case 24: // restart
                        AppState.selectorState = 23;
                        AppState.selectorPosition = levelQuitButtonPos;
                        break;

                    case 25: // next level
                        AppState.selectorState = 24;
                        AppState.selectorPosition = levelRestartButtonPos;
                        break;
                }
            } else if (key == 103) {
                String msg = "LEVEL_COMPLETED_STATS_SCREEN + MIDDLESOFT_KEY " + AppState.selectorState;
                System.out.println(msg);
                switch (AppState.selectorState) {
                    case 23: // quit to menu
                        game.setView("menuView");
                        break;
                    case 24: // restart
                        restartLevel();
                        break;
                    case 25: // next level
                        nextLevel();
                        break;
                }
            }
            return;
        }

        if (sceneState == STATE_HELP) {
            // Leaving help restores the background image, swaps the jump sound for the spawn sound
            // and plays it.
            background.sprite = new GameImage(background.path);
            sceneState = STATE_RUNNING;
            SoundCache.unload(SoundIds.jumpSound);
            SoundCache.load(SoundIds.spawnSound, 100, "/audio/gameplay/spawn.wav", 1);
            SoundCache.play(SoundIds.spawnSound);
            return;
        }
        if (sceneState == STATE_SAVE_SCORE) {

            // Down cycles name (26) → replay (27) → leaderboard (30) → post (29) → quit (28) →
            // name, and key 114 runs the cycle in reverse.
            if (key == 115) {
                switch (AppState.selectorState) {
                    case 26: // Tap To Change
                        AppState.selectorState = 27;
                        AppState.selectorPosition = replayButtonPos;
                        break;
                    case 27: // Replay
                        AppState.selectorState = 30;
                        AppState.selectorPosition = leaderboardButtonPos;

                        break;
                    case 28: // Quit
                        AppState.selectorState = 26;
                        AppState.selectorPosition = tapToChangePos;

                        break;
                    case 29:// Post
                        AppState.selectorState = 28;
                        AppState.selectorPosition = quitIconPos;

                        break;
                    case 30:// Leaderboard
                        AppState.selectorState = 29;
                        AppState.selectorPosition = postButtonPos;

                        break;
                }
            } else if (key == 114) {
                switch (AppState.selectorState) {
                    case 26: // Tap To Change
                        AppState.selectorState = 28;
                        AppState.selectorPosition = quitIconPos;
                        break;
                    case 27: // Replay
                        AppState.selectorState = 26;
                        AppState.selectorPosition = tapToChangePos;

                        break;
                    case 28: // Quit
                        AppState.selectorState = 29;
                        AppState.selectorPosition = postButtonPos;
                        break;
                    case 29:// Post
                        AppState.selectorState = 30;
                        AppState.selectorPosition = leaderboardButtonPos;
                        break;
                    case 30:// Leaderboard
                        AppState.selectorState = 27;
                        AppState.selectorPosition = replayButtonPos;
                        break;
                }
            } else if (key == 103) {

                switch (AppState.selectorState) {
                    case 26: // Tap To Change
                        changeName();
                        break;
                    case 27: // Replay
                        restartLevel();
                        break;
                    case 28: // Quit
                        showMenu();
                        break;
                    case 29: // Post
                        postScoreToFacebook();
                        break;
                    case 30:// Leaderboard
                        showScoreView();
                        break;
                }
            }

            return;
        }


        if (sceneState == STATE_GAME_COMPLETE) {
            // Any key on the game-complete screen returns to the menu.
            showMenu();

        }

    }

    @Override
    public final void pointerDragged(int x, int y) {
    }

    @Override
    public final void swipe(int direction) {
    }

    @Override
    public final void pointerPressed(int x, int y) {
        if (sceneState == STATE_RUNNING) {
            // The pause area is widened: it starts half an icon left of pauseButtonPos.x and is
            // 1.5 icons tall. E.g. a 32-pixel icon at x 208 accepts x in (192, 240) and y in (0,
            // 48).
            if (x > (pauseButtonPos.x - Resources.pauseIcon.getWidth() / 2) && x < (pauseButtonPos.x + Resources.pauseIcon.getWidth())
                    && y > pauseButtonPos.y && y < pauseButtonPos.y + (Resources.pauseIcon.getHeight() * 3 / 2)) {
                sceneState = STATE_PAUSED;
                AppState.gameController.playClickSound();
            } else if (x <= AppState.screenWidth / 2) {
                playerController.bounce();
            } else {
                playerController.attack();
            }
            return;
        }
        if (sceneState == STATE_PAUSED) {

            // The click sound plays after the chosen action has run.
            if (x > resumeButton.x && x < resumeButton.x + Resources.resumeIcon.getWidth()
                    && y > resumeButton.y && y < resumeButton.y + Resources.resumeIcon.getHeight()) {
                resumeFromPause();
                AppState.gameController.playClickSound();
            } else if (x > restartButton.x && x < restartButton.x + Resources.restartIcon.getWidth()
                    && y > restartButton.y && y < restartButton.y + Resources.restartIcon.getHeight()) {
                restartLevel();
                AppState.gameController.playClickSound();
            } else if (x > quitButton.x && x < quitButton.x + Resources.quitIcon.getWidth()
                    && y > quitButton.y && y < quitButton.y + Resources.quitIcon.getHeight()) {
                showMenu();
                AppState.gameController.playClickSound();
            }
            return;
        }


        if (sceneState == STATE_LEVEL_COMPLETE) {
            // Quit is tested first, then next, then restart; a tap outside all three does nothing.
            if (x > levelQuitButtonPos.x && x < levelQuitButtonPos.x + Resources.quitIcon.getWidth()) {
                if (y > levelQuitButtonPos.y && y < levelQuitButtonPos.y + Resources.quitIcon.getHeight()) {
                    AppState.gameController.playClickSound();
                    game.setView("menuView");
                    return;
                }
            }
            if (x > nextButtonPos.x && x < nextButtonPos.x + Resources.nextIcon.getWidth()) {
                if (y > nextButtonPos.y && y < nextButtonPos.y + Resources.nextIcon.getHeight()) {
                    AppState.gameController.playClickSound();
                    nextLevel();
                    return;
                }
            }

            if (x > levelRestartButtonPos.x && x < levelRestartButtonPos.x + Resources.restartIcon.getWidth()) {
                if (y > levelRestartButtonPos.y && y < levelRestartButtonPos.y + Resources.restartIcon.getHeight()) {
                    AppState.gameController.playClickSound();
                    restartLevel();
                    return;
                }
            }

            return;
        }


        if (sceneState == STATE_SAVE_SCORE) {
            // Only mode 1 reacts to taps here, matching render, which shows this screen only in
            // mode 1.
            if (MainMenuView.selectedMode == 1) {

                if (x > replayButtonPos.x && x < replayButtonPos.x + Resources.restartIcon.getWidth()) {
                    if (y > replayButtonPos.y && y < replayButtonPos.y + Resources.restartIcon.getHeight()) {
                        AppState.gameController.playClickSound();
                        restartLevel();
                        return;
                    }
                }

                if (x > quitIconPos.x && x < quitIconPos.x + Resources.quitIcon.getWidth()) {
                    if (y > quitIconPos.y && y < quitIconPos.y + Resources.quitIcon.getHeight()) {
                        AppState.gameController.playClickSound();
                        showMenu();
                        return;
                    }
                }

                if (x > leaderboardButtonPos.x && x < leaderboardButtonPos.x + Resources.showRankIcon.getWidth()) {
                    if (y > leaderboardButtonPos.y && y < leaderboardButtonPos.y + Resources.showRankIcon.getHeight()) {
                        AppState.gameController.playClickSound();
                        showScoreView();
                        return;
                    }
                }

                if (x > postButtonPos.x && x < postButtonPos.x + Resources.postOnIcon.getWidth()) {
                    if (y > postButtonPos.y && y < postButtonPos.y + Resources.postOnIcon.getHeight()) {
                        AppState.gameController.playClickSound();
                        postScoreToFacebook();
                        return;
                    }
                }

                // The name area spans the "Your Name" label's width and runs from the label's y
                // down to tapHintY, covering the label and the name below it.
                if (x > (nameCenter.x - AppState.whiteTileFont.stringWidth("Your Name") / 2) && x < (nameCenter.x + AppState.whiteTileFont.stringWidth("Your Name") / 2)) {
                    if (y > nameCenter.y && y < tapHintY) {
                        AppState.gameController.playClickSound();
                        changeName();
                        return;
                    }
                }


                return;

            }
            return;

        }
        if (sceneState == STATE_HELP) {
            // Same steps as the help branch of keyPressed.
            background.sprite = new GameImage(background.path);
            sceneState = STATE_RUNNING;
            SoundCache.unload(SoundIds.jumpSound);
            SoundCache.load(SoundIds.spawnSound, 100, "/audio/gameplay/spawn.wav", 1);
            SoundCache.play(SoundIds.spawnSound);
            return;
        }
        if (sceneState == STATE_GAME_COMPLETE) {
            showMenu();
            return;
        }
    }

    @Override
    public final void pointerReleased(int x, int y) {
    }

    @Override
    public final void pause() {
        SoundCache.stop(SoundIds.gameplayMusic);
        if (sceneState == STATE_RUNNING) {
            sceneState = STATE_PAUSED;
        }
    }

    @Override
    public final void resume() {
    }

    /**
     * Restarts at the saved checkpoint (savedX, savedY). Score, levelCompleted and finishReached
     * are kept, unlike in restartLevel. The entity list is emptied after respawn() and then holds
     * only jumpEffect again.
     */
    private void restartGameFromCheckPont() {
        scrollSpeed = 0f;

        barFillWidth = 0;
        AppState.loadProgress = 0;
        // The map view returns to the saved checkpoint instead of the level start.
        mapLoader.resetView(savedX, savedY);
        AppState.loadProgress = 10;
        playerController.respawn();
        AppState.loadProgress = 30;
        AppState.loadProgress = 50;
        // Cleared before the entity list is emptied, together with the list reset.
        EntityManager.chaserAdded = false;
        EntityManager.entities.removeAllElements();
        AppState.loadProgress = 70;
        EntityManager.entities.addElement(jumpEffect);
        AppState.loadProgress = 80;
        AppState.loadProgress = 100;
        sceneState = STATE_RUNNING;

    }

    /**
     * Restarts the current level without reloading the map or assets: view back to (0, 0), player
     * respawned, entities reset to jumpEffect, checkpoint and flags cleared, and score zeroed.
     * Play resumes at once, without the help screen.
     */
    private void restartLevel() {
        barFillWidth = 0;
        AppState.loadProgress = 0;
        mapLoader.resetView(0, 0);
        AppState.loadProgress = 10;

        EntityManager.chaserAdded = false;
        firstEntry = false;
        playerController.respawn();
        AppState.loadProgress = 30;
        AppState.loadProgress = 50;
        EntityManager.entities.removeAllElements();
        AppState.loadProgress = 60;
        EntityManager.entities.addElement(jumpEffect);
        AppState.loadProgress = 80;
        scrollSpeed = 0f;
        levelCompleted = false;
        finishReached = false;
        savedX = 0;
        savedY = 0;

        sceneState = STATE_RUNNING;
        AppState.loadProgress = 100;
        score = 0f;

    }

    /**
     * Advances AppState.levelIndex and reloads the map through loadLevel, then returns to
     * STATE_LOADING with firstEntry false. The next tick flips assetsLoaded, and the one after
     * runs the restart-only pass into running. unlockLatch is re-armed so the new level can unlock
     * once.
     */
    private void nextLevel() {

        final String msg = "Next Level Clicked nextUnlockedLevel : " + (AppState.levelIndex + 1);
        System.out.println(msg);

        GameplayScreen.levelCompleted = false;
        firstEntry = false;
        AppState.loadProgress = 0;
        GameplayScreen.scrollSpeed = 0f;
        GameplayScreen.savedX = 0;
        GameplayScreen.savedY = 0;
        unlockLatch = 100;
        EntityManager.entities.removeAllElements();
        // Dropped before loadLevel builds the next map.
        GameplayScreen.mapLoader = null;
        AppState.levelIndex++;
        sceneState = -1;
        loadLevel();
        // The player respawns only after the new map and levelData exist.
        playerController.respawn();
        EntityManager.chaserAdded = false;
        EntityManager.entities.addElement(jumpEffect);

        sceneState = STATE_LOADING;

    }

    @Override
    public final void dispose() {
        if (AppState.soundEnabled) {
            if (SoundCache.cache != null) {
                Object[] values = SoundCache.cache.values();

                // Every value in SoundCache.cache is cast to SoundPlayer; anything else stored there
                // throws here.
                for (int i = 0; i < values.length; ++i) {
                    ((SoundPlayer) values[i]).unloadSound();
                }
                SoundCache.cache.clear();
                SoundCache.cache = null;
            }
        }

        AppState.loadProgress = 0;
        EntityManager.chaserAdded = false;

        // spriteManager, mapLoader, playerController and background are used without null checks
        // here, so dispose expects the first loading pass to have run.
        spriteManager.clear();
        spriteManager = null;

        mapLoader.release();
        mapLoader = null;


        playerController.dispose();
        playerController = null;


        game = null;
        scrollSpeed = 0f;
        levelCompleted = false;
        finishReached = false;

        savedX = 0;
        savedY = 0;

        musicStarted = false;

        background.sprite = null;
        background = null;

        // These Resources fields are nulled so the shared images are no longer held after the
        // screen closes.
        Resources.checkpointFlag = null;
        Resources.wheelSprites = null;
        Resources.levelCompletedFlag = null;
        Resources.pauseIcon = null;

        Resources.extraSprites = null;
        Resources.extraTakenFrames = null;
        Resources.enemyStandFrames = null;
        Resources.enemyAttackFrames = null;
        Resources.enemyDieFrames = null;
        Resources.speedUpBrick=null;
        Resources.tileSheet= null;

    }

    /**
     * Re-arms pauseLatch so the next pause runs its one-time step again.
     */
    private void resumeFromPause() {
        sceneState = STATE_RUNNING;
        pauseLatch = 100;
    }

    /**
     * Re-arms pauseLatch so a later pause runs its one-time step again.
     */
    private void showMenu() {
        game.setView("menuView");
        pauseLatch = 100;
    }

    /**
     * Switches to the score view without changing sceneState.
     */
    private void showScoreView() {
        System.out.println("display score view");
        game.setView("scoreView");
    }

    /**
     * Opens a URL through PlatformHelper with the integer score as a query value, e.g. a score of
     * 57.9 sends 57.
     */
    private static void postScoreToFacebook() {
        System.out.println("post on fb");
        String url = "http://scores.example/fbPost/ninja_dash_score_feed.php?id=YOUR_APP_ID&value=" + ((int) score) + "&user=YOUR_USER_KEY";
        PlatformHelper.openUrl(url);
    }

    /**
     * Asks GameMIDlet for user input; the save-score screen draws AppState.playerName.
     */
    private static void changeName() {
        System.out.println(" Tap To change");
        GameMIDlet.instance.getUserInput();
    }
}
