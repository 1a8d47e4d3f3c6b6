/*
 * Drives the game's main menu screen: a central play button, a bottom row with an external-link
 * button, a sound toggle and a more button, plus a quit button in the top corner. The more button
 * raises a column of help, about, feedback and scores buttons. Choosing play slides the main items
 * off to the right and brings story and survival mode buttons in from the left; choosing a mode
 * drops them off the bottom and asks the owner for the next view. tick advances these animations
 * once per frame from flags that keyPressed, pointerPressed and pointerReleased set, and render
 * draws the positions tick has reached. Key focus lives in AppState.selectorState and
 * AppState.selectorPosition, which point at the same Point objects the animations move.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu view with two states, MAIN and MODE_SELECT, held in menuState; the static flags below
 * outlive a single instance and are reset in dispose.
 */
public final class MainMenuView extends BaseView{
	
	// Images
	
	private GameImage backgroundImage;
	private GameImage aboutButton;
	private GameImage helpButton;
	private GameImage feedbackButton;
	private GameImage moreMenuButton;
	private GameImage moreMenuFlippedButton;
	private GameImage helpScreen;
	private GameImage scoresButton;
	private GameImage soundOnButton;
	private GameImage soundOffButton;
	private GameImage facebookButton;
	private GameImage playButton;
	private GameImage storyModeButton;
	private GameImage survivalModeButton;
	private GameImage quitButton;
	private GameImage backButton;
	private GameImage bottomBackButton;

	// Positions

	private Point playPosition;
	/**
	 * Every position is a mutable Point that tick moves in place; AppState.selectorPosition holds
	 * references to these objects, so the focus highlight follows a button while it animates.
	 */
	private Point facebookPosition;
	private Point soundPosition;
	private Point soundNextPosition;
	private Point moreMenuPosition;
	private Point helpItemPosition;
	private Point aboutPosition;
	private Point feedbackPosition;
	private Point scoresPosition;
	private Point storyModePosition;
	private Point survivalModePosition;
	private Point quitPosition;
	private Point bottomBackPosition;

	// Vector

	private Vector menuItems;

	// Dimensions

	private int moreMenuWidth;
	/**
	 * Size of the more button, also used as the hit box for every bottom-row button in
	 * pointerPressed.
	 */
	private int moreMenuHeight;
	/**
	 * Height of one raised more-menu item; the open column stacks items at multiples of it above
	 * menuRowY, and the touch bands in pointerPressed and pointerReleased use the same multiples.
	 */
	private int helpHeight;
	private int helpWidth;

	// Other Variables

	private int moreMenuX;
	/**
	 * Top edge of the bottom row: screen height minus the more button's height, shared by every
	 * bottom-row item.
	 */
	private int menuRowY;
	/**
	 * Horizontal step per frame for the main items while sliding out or back: half the more
	 * button's width.
	 */
	private int slideAmount;

	/**
	 * Per-frame horizontal steps for the mode buttons, x for story and y for survival; y is a
	 * second speed, not a vertical one.
	 */
	private Point slideSpeed = new Point(0, 0);

	// FSM

	private int menuState = 0;
	/**
	 * MAIN also covers the slide-out, which switches to MODE_SELECT only when the slide ends.
	 */
	private static final int MAIN = 0;
	private static final int MODE_SELECT = 1;

	// Button Press States

	private static boolean moreMenuOpen = false;
	/**
	 * While moreMenuOpen is set, tick raises the column; setting moreMenuClosing as well lowers
	 * it, and both clear once the help item is back on the row.
	 */
	private static boolean moreMenuClosing = false;
	private static boolean helpVisible = false;
	/**
	 * Set by openScores before switching to the score view; only dispose clears it.
	 */
	static boolean scoreRequested = false;

	// Selected game mode: 0 = story, 1 = survival

	static int selectedMode;

	// Flags

	private boolean slidingOut;
	/**
	 * Set when play is chosen with the more menu open: the slide-out waits until tick has closed
	 * the column, then starts.
	 */
	private boolean pendingSlideOut;
	/**
	 * modesSlidingOut moves the mode buttons left and then hands over to returningToMain;
	 * modesSlidingIn moves them right to the centre; leavingMenu drops them down after a mode is
	 * picked.
	 */
	private boolean modesSlidingOut;
	private boolean modesSlidingIn;
	private boolean leavingMenu;

	// Reference to Owner Class

	private AppState owner;

	// Variables for Transition

	private static final int IN_SPEED1 = 4;
	/**
	 * Summed into the inherited state field: 6 with the more menu closed and 6 + 4 = 10 while it
	 * is open.
	 */
	private static final int OUT_SPEED = 6;
	/**
	 * Only outSpeed has an initializer here; the constructor sets inSpeed.
	 */
	private int inSpeed, outSpeed = OUT_SPEED;


	/**
	 * Loads every image, lays out all positions from screen and image sizes, and puts focus on
	 * play. Order matters where one value feeds the next: moreMenuX and menuRowY must exist before
	 * the bottom-row Points, and survivalModePosition before storyModePosition.
	 */
	MainMenuView(AppState owner) {
		// Reference to Owner Class

		this.owner = owner;

		// Images

		backgroundImage = new GameImage("/images/gui/menu/viewMenu.png");
		aboutButton = new GameImage("/images/gui/menu/about.png");
		helpButton = new GameImage("/images/gui/menu/help.png");
		feedbackButton = new GameImage("/images/gui/menu/feedback.png");
		moreMenuButton = new GameImage("/images/gui/menu/moreMenu.png");
		moreMenuFlippedButton = new GameImage("/images/gui/menu/moreMenuFlipped.png");

		// Touch devices get the help picture for touch, others the one for keys.
		if (GameMIDlet.instance.isTouchSupported()) {
			helpScreen = new GameImage("/images/gui/menu/helpView.png");
		} else {
			helpScreen = new GameImage("/images/gui/menu/helpScreen_keys.png");
		}

		playButton = new GameImage("/images/gui/menu/play.png");
		storyModeButton = new GameImage("/images/gui/menu/storyMode.png");
		survivalModeButton = new GameImage("/images/gui/menu/survivalMode.png");
		scoresButton = new GameImage("/images/gui/menu/scores.png");
		backButton = new GameImage("/images/gui/back.png");
		soundOnButton = new GameImage("/images/gui/soundOn.png");
		soundOffButton = new GameImage("/images/gui/soundOff.png");
		facebookButton = new GameImage("/images/gui/facebook.png");
		quitButton = new GameImage("/images/gui/quit.png");
		// The mode-screen back button shares the back image object.
		bottomBackButton = backButton;

		// Vector Initializations

		menuItems = new Vector();

		// Dimension Initializations

		moreMenuWidth = moreMenuButton.getWidth();
		moreMenuHeight = moreMenuButton.getHeight();
		helpHeight = helpButton.getHeight();
		helpWidth = helpButton.getWidth();

		// Other Variables Initializations

		moreMenuX = AppState.screenWidth - moreMenuButton.getWidth();
		// moreMenuX and menuRowY put the more button in the bottom-right corner; a 40 by 40 button
		// on a 240 by 320 screen gives 200 and 280.
		menuRowY = AppState.screenHeight - moreMenuButton.getHeight();
		slidingOut = false;
		leavingMenu = false;

		// Position Initializations

		playPosition = new Point(AppState.screenWidth / 2 - playButton.getWidth() / 2, AppState.screenHeight / 2 - playButton.getHeight()
				/ 2);
		// menuItems collects the Points that slide sideways together when play is chosen: play,
		// the bottom-row points and the four more-menu items. Quit, the mode buttons and the
		// bottom back button are left out, so they stay put.
		menuItems.addElement(playPosition);

		// Bottom row from the left: the link at x 0, sound one button width in, a further point
		// after it, and the more button at the right edge.
		facebookPosition = new Point(0, menuRowY);
		menuItems.addElement(facebookPosition);

		soundPosition = new Point(moreMenuWidth, menuRowY);
		menuItems.addElement(soundPosition);

		soundNextPosition = new Point(soundPosition.x + moreMenuWidth, menuRowY);
		menuItems.addElement(soundNextPosition);

		moreMenuPosition = new Point(moreMenuX, menuRowY);
		menuItems.addElement(moreMenuPosition);

		// Quit sits one and a half button widths in from the right and a quarter of its height
		// down; a 40 by 40 button on a 240-wide screen gives x 180, y 10.
		quitPosition = new Point(AppState.screenWidth - (quitButton.getWidth() + quitButton.getWidth() / 2), quitButton.getHeight() / 4);

		bottomBackPosition = new Point(0, AppState.screenHeight - bottomBackButton.getHeight());

		// The four more-menu items all start at the same spot, centred over the more button on the
		// bottom row; tick spreads them upward only while the menu is open, and render hides them
		// otherwise.
		helpItemPosition = new Point(moreMenuX + moreMenuWidth / 2 - helpWidth / 2, menuRowY);
		menuItems.addElement(helpItemPosition);

		aboutPosition = new Point(moreMenuX + moreMenuWidth / 2 - helpWidth / 2, menuRowY);
		menuItems.addElement(aboutPosition);

		feedbackPosition = new Point(moreMenuX + moreMenuWidth / 2 - helpWidth / 2, menuRowY);
		menuItems.addElement(feedbackPosition);

		scoresPosition = new Point(moreMenuX + moreMenuWidth / 2 - helpWidth / 2, menuRowY);
		menuItems.addElement(scoresPosition);

		Math.max(storyModeButton.getWidth(), survivalModeButton.getWidth());
		// Survival starts one full width left of the screen and sits below story by story's height
		// plus a fifth of its own width; with screen height 320, story height 50 and survival
		// width 100, story is at y 106 and survival at 106 + 50 + 20 = 176.
		survivalModePosition = new Point(0 - survivalModeButton.getWidth(), AppState.screenHeight / 3
				+ storyModeButton.getHeight() + (survivalModeButton.getWidth() << 1) / 10);
		// Story starts half its own width right of survival, e.g. x -50 when both are 100 wide;
		// neither is drawn until menuState is MODE_SELECT, by which point the slide-in is moving
		// them.
		storyModePosition = new Point(survivalModePosition.x + storyModeButton.getWidth() / 2, AppState.screenHeight / 3);

		// Transition Variables


		AppState.selectorVisible = true;

		// The selector starts visible on play, focus state 1.
		AppState.selectorPosition = playPosition;
		AppState.selectorState = 1;

		// The initial state is outSpeed, the same value tick uses when the more menu is
		// closed.
		this.state = OUT_SPEED;

		inSpeed = IN_SPEED1;

		// Panel Animation Speeds

		// Speed Of Vertical Movement

		moveStep = helpHeight / 2;

		// Speed Of Horizontal Movement (Slide Out)

		slideAmount = moreMenuWidth / 2;

		// Speed of Horizontal Movement (Slide In)

		slideSpeed.x = storyModeButton.getWidth() / 2;
		// Each mode button moves half its own width per frame, 50 pixels for a 100-wide button.
		slideSpeed.y = survivalModeButton.getWidth() / 2;

		verticalStep = survivalModeButton.getHeight();
	}

	/**
	 * Called once per frame; timeDiff is not read, so every animation moves a fixed step per call
	 * whatever the elapsed time. It first syncs the music with soundEnabled, then runs the branch
	 * for menuState.
	 */
	public final void tick(float timeDiff) {

		// sound on and off
		if (!AppState.soundEnabled && AppState.musicOn) {
			// musicOn records whether the music was last started or stopped, so play and stop are
			// called once per change of soundEnabled rather than every frame.
			owner.menuMusic.stop();
			AppState.musicOn = false;
		} else if (AppState.soundEnabled && !AppState.musicOn) {
			owner.menuMusic.play();
			AppState.musicOn = true;
		}

		switch (menuState) {
		case MAIN:

			// While help shows, the selector is pinned to the bottom back button each frame; the
			// help key action sets state 11 but not the position, so this supplies it.
			if (helpVisible) {
				AppState.selectorPosition = bottomBackPosition;
				AppState.selectorState = 11;
			}
			if (moreMenuOpen) {
				this.state = outSpeed + inSpeed;
				if (moreMenuClosing) {

					// Closing: each item drops by moveStep while still above the row. The help
					// item, highest in the column, decides when closing ends.
					if (scoresPosition.y < menuRowY) {
						scoresPosition.y += moveStep;
					}
					if (feedbackPosition.y < menuRowY) {
						feedbackPosition.y += moveStep;
					}
					if (aboutPosition.y < menuRowY) {
						aboutPosition.y += moveStep;
					}
					if (helpItemPosition.y < menuRowY) {
						helpItemPosition.y += moveStep;
					}
					if (helpItemPosition.y >= menuRowY) {
						moreMenuClosing = false;
						moreMenuOpen = false;
						// A play choice made while the menu was open starts its slide-out only
						// now, after the column is down.
						if (pendingSlideOut) {
							slidingOut = true;
							pendingSlideOut = false;
						}
					}
				}
				else {

					// Opening: scores rises to one helpHeight above the row, feedback to two,
					// about to three and help to four, each by at most moveStep and clamped by the
					// remaining distance so it lands on its slot. With helpHeight 30 and moveStep
					// 15, scores arrives in 2 frames and help in 8.
					if (scoresPosition.y > menuRowY - helpHeight) {
						scoresPosition.y -= Math.min(moveStep, scoresPosition.y - (menuRowY - helpHeight));
					}
					if (feedbackPosition.y > menuRowY - (helpHeight << 1)) {
						feedbackPosition.y -= Math.min(moveStep, feedbackPosition.y - (menuRowY - (helpHeight << 1)));
					}
					if (aboutPosition.y > menuRowY - helpHeight * 3) {
						aboutPosition.y -= Math.min(moveStep, aboutPosition.y - (menuRowY - helpHeight * 3));
					}
					if (helpItemPosition.y > menuRowY - (helpHeight << 2)) {
						helpItemPosition.y -= Math.min(moveStep, helpItemPosition.y - (menuRowY - (helpHeight << 2)));
					}
				}
			} else {
				this.state = outSpeed;
			}
			// Slide-out: every item in menuItems moves right by slideAmount until the link button
			// passes the right edge, then the mode buttons take over.
			if (slidingOut) {

				for (int i = 0; i < menuItems.size(); i++) {
					Point item = (Point) menuItems.elementAt(i);
					item.x += slideAmount;
					// The test runs after each item moves and the link is index 1, so on the last
					// frame items after it skip their step. The slide-back breaks at the same
					// index, so each item moves back as often as it moved out and ends at its
					// start: with width 240 and step 20 the link reaches 260 after 13 frames, and
					// 13 frames back bring it to 0.
					if (facebookPosition.x > AppState.screenWidth) {

						slidingOut = false;
						menuState = MODE_SELECT;
						modesSlidingIn = true;
						break;
					}
				}
			}
			// Slide-back, started once the mode buttons have left: items move left by the same
			// step until the link is at x 0 or less.
			if (returningToMain) {

				for (int i = 0; i < menuItems.size(); i++) {
					Point item = (Point) menuItems.elementAt(i);
					item.x -= slideAmount;
					if (facebookPosition.x <= 0) {
						menuState = MAIN;
						returningToMain = false;
						break;
					}
				}
			}

			break;
		case MODE_SELECT:

			// Slide-in: each mode button moves right until its centre reaches the screen centre,
			// and a step shorter than slideSpeed covers the last gap so the centre lands exactly.
			// With width 240 and story 100 wide from x -50, its centre goes 0, 50, 100, then +20
			// to 120.
			if (modesSlidingIn) {

				if (storyModePosition.x + storyModeButton.getWidth() / 2 >= AppState.screenWidth / 2) {

					// The flag is set on the frame after the last move, once this test passes.
					storyReachedCenter = true;
				} else {
					int difference = Math.abs(storyModePosition.x + storyModeButton.getWidth() / 2 - AppState.screenWidth / 2);

					if (difference < slideSpeed.x) {

						storyModePosition.x += difference;
					} else {

						storyModePosition.x += slideSpeed.x;
					}
				}

				if (survivalModePosition.x + survivalModeButton.getWidth() / 2 >= AppState.screenWidth / 2) {

					survivalReachedCenter = true;
				} else {

					int difference = Math.abs(survivalModePosition.x + survivalModeButton.getWidth() / 2 - AppState.screenWidth / 2);

					if (difference < slideSpeed.y) {

						survivalModePosition.x += difference;
					} else {

						survivalModePosition.x += slideSpeed.y;
					}
				}
				// Sliding in ends only when both have arrived; clearing the flags lets the next
				// slide-in start fresh.
				if (storyReachedCenter && survivalReachedCenter) {
					modesSlidingIn = false;
					survivalReachedCenter = false;
					storyReachedCenter = false;
				}
			}

			// Slide-out to the left: both move by their own speeds until story's right edge passes
			// x 0, then the main items slide back in.
			if (modesSlidingOut) {

				storyModePosition.x -= slideSpeed.x;
				survivalModePosition.x -= slideSpeed.y;

				if (storyModePosition.x + storyModeButton.getWidth() < 0) {
					modesSlidingOut = false;
					returningToMain = true;
					menuState = MAIN;
				}
			}
			// The mode buttons drop by one survival-button height per frame. Once the story button
			// is below the screen, the next screen is chosen from selectedMode. Any value other
			if (leavingMenu) {

				storyModePosition.y += verticalStep;
				survivalModePosition.y += verticalStep;
				if (storyModePosition.y > AppState.screenHeight) {
					leavingMenu = false;
					// Focus state 0 matches no case in keyPressed, so this view ignores keys from
					// here on.
					AppState.selectorState = 0;
					GameplayScreen.barFillWidth = 0;
					if (selectedMode == 0) {
						owner.setView("levelView");
					}
					if (selectedMode == 1) {
						owner.setView("playView");
					}
				}
			}

			break;
		}
	}

	// Variables For Slide In

	private boolean storyReachedCenter;
	private boolean survivalReachedCenter;

	/**
	 * Step for the drop after a mode is picked: one survival-button height.
	 */
	private int verticalStep;
	/**
	 * Step for raising and lowering the more-menu column: half of helpHeight.
	 */
	private int moveStep;

	/**
	 * Static, so a slide-back in progress lasts until it finishes or dispose clears it.
	 */
	private static boolean returningToMain = false;

	/**
	 * Draws the centred background and the quit button, then the items for the current menuState
	 * at the positions tick left them.
	 */
	public final void render(Graphics g) {

		// Draw the Menu Background

		GameImage.draw(g, backgroundImage, AppState.screenWidth / 2 - backgroundImage.getWidth() / 2, AppState.screenHeight / 2
				- backgroundImage.getHeight() / 2);

		// Draw Quit Button

		GameImage.draw(g, quitButton, quitPosition.x, quitPosition.y);

		// Draw Main-Menu Buttons and Help Screen

		switch (menuState) {
		case MAIN:

			// Draw Play Button

			GameImage.draw(g, playButton, playPosition.x, playPosition.y);

			// Draw Facebook Button

			GameImage.draw(g, facebookButton, facebookPosition.x, facebookPosition.y);

			// Draw Sound On/Off Button

			if (AppState.soundEnabled) {
				GameImage.draw(g, soundOnButton, soundPosition.x, soundPosition.y);
			} else {
				GameImage.draw(g, soundOffButton, soundPosition.x, soundPosition.y);
			}

			// Help covers the menu: it draws the back button and returns before the more menu, and
			// it forces the more menu shut each frame, so the column stays collapsed when help
			// closes.
			if (helpVisible) {

				// Draw the Help Screen

				GameImage.draw(g, helpScreen, AppState.screenWidth / 2 - helpScreen.getWidth() / 2, AppState.screenHeight / 2
						- helpScreen.getHeight() / 2);

				// Draw Back Button

				GameImage.draw(g, backButton, 0, AppState.screenHeight - backButton.getHeight());
				moreMenuClosing = false;
				moreMenuOpen = false;
				return;
			}

			// Draw Help, About, Feedback, Scores Buttons

			if (moreMenuOpen) {
				// Drawn only while the menu is open, which includes while it closes.
				GameImage.draw(g, helpButton, helpItemPosition.x, helpItemPosition.y);
				GameImage.draw(g, aboutButton, aboutPosition.x, aboutPosition.y);
				GameImage.draw(g, feedbackButton, feedbackPosition.x, feedbackPosition.y);
				GameImage.draw(g, scoresButton, scoresPosition.x, scoresPosition.y);
			}

			// Draw More-Menu Button

			if (moreMenuOpen) {
				// The flipped image marks the open state.
				GameImage.draw(g, moreMenuFlippedButton, moreMenuPosition.x, moreMenuPosition.y);
			} else {
				GameImage.draw(g, moreMenuButton, moreMenuPosition.x, moreMenuPosition.y);
			}

			break;
		case MODE_SELECT:

			// Draw Story and Survival Mode Buttons

			GameImage.draw(g, storyModeButton, storyModePosition.x, storyModePosition.y);
			GameImage.draw(g, survivalModeButton, survivalModePosition.x, survivalModePosition.y);

			// Draw the Back Button

			GameImage.draw(g, bottomBackButton, bottomBackPosition.x, bottomBackPosition.y);

			break;

		}
	}

	/**
	 * Shared by the more key and focused activation: records the press point when AppState.hasUuid
	 * is false, then opens a closed menu or starts closing an open one.
	 */
	private void onMoreMenuPressed(int x, int y) {
		if (!AppState.hasUuid) {
			AppState.recordTouch(x, y);
		}
		System.out.println("More Menu Button Pressed");
		if (moreMenuOpen) {
			moreMenuClosing = true;
		} else {
			moreMenuOpen = true;
		}
	}

	// Key codes: 114-117 move the focus, 103 fires the focused button,
	// 102 toggles the more menu, 101 goes back from the mode selection.
	// Focus states: 1 play, 2 facebook, 3 sound, 5 more menu, 6 quit, 7 help,
	// 8 about, 9 feedback, 10 scores, 11 back, 13 story mode, 14 survival mode.
	public final void keyPressed(int keyCode) {

		// Pointer state is cleared before any key action.
		AppState.pointer.clear();

		switch (keyCode) {
		// Key 115 steps forward: play, link, sound, more, quit, then play, or with the more menu
		// open help, about, feedback, scores and back to more. In MODE_SELECT it cycles story,
		// survival, back, quit.
		case 115:
			switch (AppState.selectorState) {
			case 1:
				AppState.selectorPosition = facebookPosition;
				AppState.selectorState = 2;
				break;
			case 2:
				AppState.selectorPosition = soundPosition;
				AppState.selectorState = 3;
				break;
			case 3:
				AppState.selectorPosition = moreMenuPosition;
				AppState.selectorState = 5;
				break;
			case 5:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 6:
				System.out.println("On Exit.......");
				if (menuState == MAIN) {
					if (!moreMenuOpen) {
						AppState.selectorPosition = playPosition;
						AppState.selectorState = 1;
					} else {
						AppState.selectorPosition = helpItemPosition;
						AppState.selectorState = 7;
					}
				} else if (menuState == MODE_SELECT) {
					AppState.selectorPosition = storyModePosition;
					AppState.selectorState = 13;
				}
				break;
			case 7:
				AppState.selectorPosition = aboutPosition;
				AppState.selectorState = 8;
				break;
			case 8:
				AppState.selectorPosition = feedbackPosition;
				AppState.selectorState = 9;
				break;
			case 9:
				AppState.selectorPosition = scoresPosition;
				AppState.selectorState = 10;
				break;
			case 10:
				AppState.selectorPosition = moreMenuPosition;
				AppState.selectorState = 5;
				break;
			case 13:
				AppState.selectorPosition = survivalModePosition;
				AppState.selectorState = 14;
				break;
			case 14:
				AppState.selectorPosition = bottomBackPosition;
				AppState.selectorState = 11;
				break;
			case 11:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			}
			break;

		// Key 114 steps back through the same order; from more it goes to scores when the menu is
		// open, and from quit it goes to back only in MODE_SELECT, otherwise focus stays on quit.
		case 114:
			switch (AppState.selectorState) {
			case 1:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 2:
				AppState.selectorPosition = playPosition;
				AppState.selectorState = 1;
				break;
			case 3:
				AppState.selectorPosition = facebookPosition;
				AppState.selectorState = 2;
				break;
			case 5:
				if (!moreMenuOpen) {
					AppState.selectorPosition = soundPosition;
					AppState.selectorState = 3;
				} else {
					AppState.selectorPosition = scoresPosition;
					AppState.selectorState = 10;
				}
				break;
			case 7:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 8:
				AppState.selectorPosition = helpItemPosition;
				AppState.selectorState = 7;
				break;
			case 9:
				AppState.selectorPosition = aboutPosition;
				AppState.selectorState = 8;
				break;
			case 6:
				if (menuState == MODE_SELECT) {
					AppState.selectorPosition = bottomBackPosition;
					AppState.selectorState = 11;
				}
				break;
			case 10:
				AppState.selectorPosition = feedbackPosition;
				AppState.selectorState = 9;
				break;
			case 13:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 14:
				AppState.selectorPosition = storyModePosition;
				AppState.selectorState = 13;
				break;
			case 11:
				AppState.selectorPosition = survivalModePosition;
				AppState.selectorState = 14;
				break;
			}
			break;

		// Key 116 also steps back, but from more it always goes to sound, from quit to more in
		// MAIN, and any more-menu item returns focus to play.
		case 116:
			switch (AppState.selectorState) {
			case 1:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 2:
				AppState.selectorPosition = playPosition;
				AppState.selectorState = 1;
				break;
			case 3:
				AppState.selectorPosition = facebookPosition;
				AppState.selectorState = 2;
				break;
			case 5:
				AppState.selectorPosition = soundPosition;
				AppState.selectorState = 3;
				break;
			case 6:
				if (menuState == MAIN) {
					AppState.selectorPosition = moreMenuPosition;
					AppState.selectorState = 5;
				} else if (menuState == MODE_SELECT) {
					AppState.selectorPosition = bottomBackPosition;
					AppState.selectorState = 11;
				}
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				AppState.selectorPosition = playPosition;
				AppState.selectorState = 1;
				break;
			case 11:
				AppState.selectorPosition = survivalModePosition;
				AppState.selectorState = 14;
				break;
			case 13:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 14:
				AppState.selectorPosition = storyModePosition;
				AppState.selectorState = 13;
				break;
			}
			break;

		// Key 117 steps forward like 115, except the more-menu items keep focus and quit returns
		// to play or story without entering the column.
		case 117:
			switch (AppState.selectorState) {
			case 1:
				AppState.selectorPosition = facebookPosition;
				AppState.selectorState = 2;
				break;
			case 2:
				AppState.selectorPosition = soundPosition;
				AppState.selectorState = 3;
				break;
			case 3:
				AppState.selectorPosition = moreMenuPosition;
				AppState.selectorState = 5;
				break;
			case 5:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 6:
				System.out.println("On Exit.......");
				if (menuState == MAIN) {
					AppState.selectorPosition = playPosition;
					AppState.selectorState = 1;
				} else if (menuState == MODE_SELECT) {
					AppState.selectorPosition = storyModePosition;
					AppState.selectorState = 13;
				}
				break;
			case 10:
				break;
			case 13:
				AppState.selectorPosition = survivalModePosition;
				AppState.selectorState = 14;
				break;
			case 14:
				AppState.selectorPosition = bottomBackPosition;
				AppState.selectorState = 11;
				break;
			case 11:
				AppState.selectorPosition = quitPosition;
				AppState.selectorState = 6;
				break;
			}
			break;

		// Key 103 activates the focused item; most cases first record the button's own position
		// when AppState.hasUuid is false.
		case 103:
			switch (AppState.selectorState) {
			case 1:
				if (!AppState.hasUuid) {
					AppState.recordTouch(playPosition.x, playPosition.y);
				}
				if (moreMenuOpen) {
					// With the menu open, play only closes it and defers the slide through
					// pendingSlideOut; focus moves to story only in the other branch.
					pendingSlideOut = true;
					moreMenuClosing = true;
				} else {
					slidingOut = true;

					AppState.selectorPosition = storyModePosition;
					AppState.selectorState = 13;
				}
				break;
			case 2:
				if (!AppState.hasUuid) {
					AppState.recordTouch(facebookPosition.x, facebookPosition.y);
				}
				System.out.println("FB Button Pressed");
				PlatformHelper.openUrl("http://www.facebook.com/ExampleStudio");
				break;
			case 3:
				if (!AppState.hasUuid) {
					AppState.recordTouch(soundPosition.x, soundPosition.y);
				}
				System.out.println("Sound on-off Button Pressed");
				AppState.soundEnabled = !AppState.soundEnabled;
				break;
			case 5:
				onMoreMenuPressed(moreMenuPosition.x, moreMenuPosition.y);
				break;
			case 7:
				if (!AppState.hasUuid) {
					AppState.recordTouch(helpItemPosition.x, helpItemPosition.y);
				}
				System.out.println("Help");
				// Snapping the four items back to the row collapses the column at once; focus
				// state 11 gets its position from tick on the next frame.
				helpItemPosition.y = aboutPosition.y = feedbackPosition.y = scoresPosition.y = menuRowY;
				helpVisible = true;
				AppState.selectorState = 11;
				break;
			case 8:
				if (!AppState.hasUuid) {
					AppState.recordTouch(aboutPosition.x, aboutPosition.y);
				}
				System.out.println("About");
				owner.setView("aboutView");
				break;
			case 9:
				if (!AppState.hasUuid) {
					AppState.recordTouch(feedbackPosition.x, feedbackPosition.y);
				}
				System.out.println("Feedback");
				GameMIDlet.instance.showFeedbackForm();
				break;
			// Quit clears the static more-menu flags before the application exits.
			case 6:
				System.out.println("Close Button Pressed");
				moreMenuClosing = false;
				moreMenuOpen = false;
				GameMIDlet.instance.exit();
				break;
			case 10:
				openScores(scoresPosition.x, scoresPosition.y);
				break;
			case 13:
				if (!AppState.hasUuid) {
					AppState.recordTouch(storyModePosition.x, storyModePosition.y);
				}
				selectedMode = 0;
				leavingMenu = true;
				break;
			case 14:
				if (!AppState.hasUuid) {
					AppState.recordTouch(survivalModePosition.x, survivalModePosition.y);
				}
				System.out.println("Survival Mode Clicked");
				selectedMode = 1;
				leavingMenu = true;
				break;
			// Back leaves mode selection there, or closes help in MAIN.
			case 11:
				if (menuState == MODE_SELECT) {
					onBackPressed();
				} else {
					helpVisible = false;
					AppState.selectorPosition = playPosition;
					AppState.selectorState = 1;
				}
				break;
			}
			break;
		// Key 102 toggles the more menu only in MAIN; key 101 leaves mode selection only in
		// MODE_SELECT.
		case 102:
			if (menuState == MAIN) {
				onMoreMenuPressed(moreMenuPosition.x, moreMenuPosition.y);
			}
			break;
		case 101:
			if (menuState == MODE_SELECT) {
				onBackPressed();
			}
			break;
		}
	}

	/**
	 * Hit-tests the press against each button for the current menuState and sets the same flags as
	 * the key actions, clearing AppState.pointer on each hit. The bounds are strict, so a press
	 * exactly on an edge misses.
	 */
	public final void pointerPressed(int x, int y) {

		// Touch screen handling for Quit button

		if (x > AppState.screenWidth - (quitButton.getWidth() << 1) && x < AppState.screenWidth && y > 0
				&& y < (quitButton.getHeight() << 1)) {
			// The quit area spans twice the button's width in from the right edge and twice its
			// height down from the top, larger than the drawn button.
			System.out.println("Close Button Pressed");
			moreMenuClosing = false;
			moreMenuOpen = false;
			AppState.pointer.clear();
			GameMIDlet.instance.exit();
			return;
		}
		if (menuState == MAIN) {

			// Touch screen handling for Help Screen Menu

			if (helpVisible) {

				// While help shows every press is consumed; only a press in the corner sized from
				// AppState.backImage closes it.
				if (x < AppState.backImage.getWidth() && y > AppState.screenHeight - AppState.backImage.getHeight()) {
					helpVisible = false;
					AppState.pointer.clear();
					return;
				}

				return;
			}

			// Touch screen handling for Play button

			if (x > AppState.screenWidth / 2 - playButton.getWidth() / 2 && x < AppState.screenWidth / 2 + playButton.getWidth() / 2
					&& y > AppState.screenHeight / 2 - playButton.getHeight() / 2 && y < AppState.screenHeight / 2 + playButton.getHeight()
							/ 2) {

				// The play area is computed from the screen centre, matching playPosition before
				// any slide. With the menu open the press only closes it and defers the slide;
				// otherwise the slide starts and the bottom-row tests below still run for the same
				// press.
				if (moreMenuOpen) {
					pendingSlideOut = true;
					moreMenuClosing = true;
					AppState.pointer.clear();
					return;
				} else {
					slidingOut = true;
					AppState.pointer.clear();
				}
			}
			// Touch screen handling for FaceBook button

			if (x > facebookPosition.x && x < facebookPosition.x + moreMenuWidth && y > menuRowY && y < menuRowY + moreMenuHeight) {
				// Bottom-row tests use the more button's size at menuRowY as the hit box.
				AppState.pointer.clear();
				PlatformHelper.openUrl("http://www.facebook.com/ExampleStudio");
			}

			// Touch screen handling for Sound On/Off button

			if (x > soundPosition.x && x < soundPosition.x + moreMenuWidth && y > menuRowY && y < menuRowY + moreMenuHeight) {
				AppState.pointer.clear();
				AppState.soundEnabled = !AppState.soundEnabled;
			}

			// Touch screen handling for More Menu button

			if (x > moreMenuX && x < moreMenuX + moreMenuWidth && y > menuRowY && y < menuRowY + moreMenuHeight) {
				AppState.pointer.clear();
				if (moreMenuOpen) {
					moreMenuClosing = true;
				} else {
					moreMenuOpen = true;
				}
			}

			// Touch screen handling for Help, About, Feedback Buttons

			if (moreMenuOpen) {

				// Bands over the open column: help between four and three helpHeights above the
				// row, about between three and two, feedback between two and one, all from
				// moreMenuX to moreMenuX + helpWidth. They match the fully open slots; scores is
				// handled on release.
				if (x > moreMenuX && x < moreMenuX + helpWidth && y > menuRowY - (helpHeight << 2) && y < menuRowY - helpHeight * 3) {
					AppState.pointer.clear();
					helpItemPosition.y = aboutPosition.y = feedbackPosition.y = scoresPosition.y = menuRowY;
					helpVisible = true;
				}
				if (x > moreMenuX && x < moreMenuX + helpWidth && y > menuRowY - helpHeight * 3 && y < menuRowY - (helpHeight << 1)) {
					AppState.pointer.clear();
					owner.setView("aboutView");
				}
				if (x > moreMenuX && x < moreMenuX + helpWidth && y > menuRowY - (helpHeight << 1) && y < menuRowY - helpHeight) {
					AppState.pointer.clear();
					GameMIDlet.instance.showFeedbackForm();
				}
			}

		}
		if (menuState == MODE_SELECT) {

			// Touch screen handling for Story Mode Button

			if (x > storyModePosition.x && x < storyModePosition.x + storyModeButton.getWidth() && y > storyModePosition.y
					&& y < storyModePosition.y + storyModeButton.getHeight()) {
				// Story is tested before survival; a hit sets the mode and starts the drop, and
				// the return skips the back test.
				AppState.pointer.clear();
				selectedMode = 0;
				leavingMenu = true;
				return;
			}

			// Touch screen handling for Survival Mode Button

			if (x > survivalModePosition.x && x < survivalModePosition.x + survivalModeButton.getWidth() && y > survivalModePosition.y
					&& y < survivalModePosition.y + survivalModeButton.getHeight()) {
				AppState.pointer.clear();
				selectedMode = 1;
				leavingMenu = true;
				return;
			}

			// Touch screen handling for Back Button

			if (x > 0 && x < bottomBackButton.getWidth() && y > AppState.screenHeight - bottomBackButton.getHeight() && y < AppState.screenHeight) {
				// Unlike onBackPressed, a tapped back starts the slide-out without moving key
				// focus.
				AppState.pointer.clear();
				modesSlidingIn = false;
				modesSlidingOut = true;
			}
		}
	}

	/**
	 * Drags and swipes are ignored by this view.
	 */
	public final void pointerDragged(int x, int y) {
	}

	public final void swipe(int direction) {
	}

	// Touch handling for the Scores button of the more menu
	public final void pointerReleased(int x, int y) {
		// Scores responds on release, in the band from one helpHeight above the row down to the
		// row, and only while the more menu is open.
		if (moreMenuOpen) {
			if (x > moreMenuX && x < moreMenuX + helpWidth && y > menuRowY - helpHeight && y < menuRowY) {
				AppState.pointer.clear();
				openScores(x, y);
			}
		}
	}

	/**
	 * Records the point when AppState.hasUuid is false, raises scoreRequested and switches the
	 * owner to the score view.
	 */
	private void openScores(int x, int y) {
		if (!AppState.hasUuid) {
			AppState.recordTouch(x, y);
		}
		scoreRequested = true;
		if (!AppState.hasUuid) {
			AppState.recordTouch(x, y);
		}
		System.out.println("score");
		owner.setView("scoreView");
	}

	/**
	 * Ends mode selection from a key: stops any slide-in, starts the slide-out and returns focus
	 * to play.
	 */
	private void onBackPressed() {
		System.out.println("Back Button Pressed");
		modesSlidingIn = false;
		modesSlidingOut = true;
		AppState.selectorPosition = playPosition;
		AppState.selectorState = 1;
	}

	/**
	 * The null checks cover calls after dispose, which clears owner.
	 */
	public final void pause() {
		if (owner != null && owner.menuMusic != null) {
			owner.menuMusic.stop();
		}
	}

	public final void resume() {
		if (owner != null && owner.menuMusic != null) {
			owner.menuMusic.play();
		}

	}

	/**
	 * Drops the owner, image and position references and resets the static flags, which would
	 * otherwise carry over to the next MainMenuView; selectedMode keeps its value.
	 */
	public final void dispose() {

		// Releasing The References Of Owner Class

		owner = null;

		// releasing extra memory.
		backgroundImage = null;
		soundOffButton = null;
		soundOnButton = null;
		backButton = null;
		helpScreen = null;
		moreMenuFlippedButton = null;
		moreMenuButton = null;
		feedbackButton = null;
		scoresButton = null;
		helpButton = null;
		aboutButton = null;
		bottomBackButton = null;
		quitButton = null;
		survivalModeButton = null;
		storyModeButton = null;
		playButton = null;
		facebookButton = null;

		// Position Null

		soundNextPosition = soundPosition = facebookPosition = playPosition = feedbackPosition = aboutPosition = helpItemPosition = scoresPosition = moreMenuPosition = null;

		// Mode Null

		survivalModePosition = storyModePosition = null;

		// Vector Null

		menuItems = null;

		// Boolean Null

		moreMenuOpen = false;
		moreMenuClosing = false;
		helpVisible = false;


		// returningToMain is static too, so a pending slide-back is cleared here.
		returningToMain = false;

		moreMenuOpen = false;
		moreMenuClosing = false;
		helpVisible = false;
		scoreRequested = false;

	}

}
