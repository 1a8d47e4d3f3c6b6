/*
 * Shows the global high-score table. The constructor loads the button images, makes sure a UUID is
 * stored and starts an update thread, while fetchScores runs run() on a new thread that posts the
 * stored score and parses the reply. The worker and the drawing code share the loading, failed and
 * loaded flags, and render checks them in that order. Keys and touches either return to the menu
 * or, only after a failure, start a new fetch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;
import com.taltavik.game.RecordSettings;

final class HighScoreScreen extends BaseView implements Runnable {
	private AppState			game;
	private GameImage			backImage;
	private GameImage			yesImage;
	private GameImage			noImage;

	private boolean				failed;
	private boolean				loading;
	private boolean				loaded;

	private String[]			scores;
	private String[]			names;
	private String				userRank;

	private Point				backButtonPos;
	private Point				yesButtonPos;

	/**
	 * Starts in the loading state with 50-entry name and score arrays and rank NA until a reply is
	 * parsed.
	 */
	HighScoreScreen(AppState game) {

		this.game = game;

		// Load images
		backImage = new GameImage("/images/gui/back.png");
		yesImage = new GameImage("/images/gui/yes.png");
		noImage = new GameImage("/images/gui/no.png");

		failed = false;
		loading = true;
		loaded = false;
		names = new String[50];
		scores = new String[50];
		userRank = "NA";

		// Create a uuid if none is stored
		if (RecordSettings.get("UUID") == null) {
		 AppState.generateUuid();
		}

		// Update score
		UpdateThread t = new UpdateThread( this );
		t.start();

		backButtonPos = new Point(0, AppState.screenHeight - backImage.height());
		yesButtonPos = new Point(AppState.screenWidth - yesImage.width(), AppState.screenHeight - yesImage.height());
		new Point(AppState.screenWidth / 2 - AppState.screenWidth / 2, AppState.screenHeight / 2 - AppState.screenHeight / 2);

		AppState.selectorPosition = backButtonPos;
		AppState.selectorState = 11;
		AppState.selectorVisible = true;

	}

	public final void pause() {
		if (game != null && game.menuMusic != null) {
			 game.menuMusic.stop();
		}
	 
	}

	public final void render(Graphics g) {
		GameImage.fillRect( g, 0, 0, AppState.screenWidth, AppState.screenHeight, 148, 185, 216 );
		AppState.tileFont.drawString( "Global Hi-scores", g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth("Global Hi-scores") / 2, AppState.screenHeight / 30 );

		// While loading, only the back button is drawn; after a failure, no is drawn at the left
		// and yes at the right, matching the touch zones in pointerPressed.
		if (loading) {
			AppState.tileFont.drawString("Loading", g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth("Loading") / 2, AppState.screenHeight / 2 - AppState.tileFont.getLineHeight() / 2);
			GameImage.draw(g, backImage, 0, AppState.screenHeight - backImage.height());
			return;
		} else if (failed) {
			String message = "Connection to server failed. Retry?";
			AppState.tileFont.drawString(message, g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth(message) / 2, AppState.screenHeight / 2);
			GameImage.draw(g, noImage, 0, AppState.screenHeight - noImage.height());
			GameImage.draw(g, yesImage, yesButtonPos.x, yesButtonPos.y);
			return;
		} else if (loaded) {
			GameImage.draw(g, backImage, 0, AppState.screenHeight - backImage.height());
			// Only the first 8 of the 30 parsed entries are drawn, 20 pixels apart from y 45, so
			// the eighth row lands at y 185.
			for (int i = 0; i < 8; i++) {
				AppState.tileFont.drawString(i + 1 + ".", g, AppState.screenWidth / 8, 45 + (i * 20));
				AppState.tileFont.drawString(names[i], g, AppState.screenWidth / 6, 45 + (i * 20));
				AppState.tileFont.drawString(scores[i], g, AppState.screenWidth / 2, 45 + (i * 20));
			}

			AppState.tileFont.drawString("Your rank: " + userRank, g, AppState.screenWidth / 2 - AppState.tileFont.stringWidth("Your rank: " + userRank) / 2, AppState.screenHeight - ( AppState.tileFont.getLineHeight() << 1 ));

		}

	}

	public final void keyPressed(int key) {
		// Menu commands: back, retry, select
		switch (key) {
		// 101 and 103 both go back; 102 retries only after a failed fetch and is ignored
		// otherwise.
		case 101:
			goBack();
			break;
		case 102:
			if (failed) {
				retry();
			}

			break;
		case 103:
			goBack();
			break;

		}
	}

	public final void pointerPressed(int x, int y) {
		// When a menu button is touched
		if (x > (0) && x < backImage.width() && y > (AppState.screenHeight - backImage.height()) && y < AppState.screenHeight) {
			goBack();

		} else if (failed && x > (AppState.screenWidth - backImage.width()) && x < AppState.screenWidth && y > (AppState.screenHeight - backImage.height()) && y < AppState.screenHeight) {
			retry();
		}

	}

	public final void pointerReleased (int x, int y) {
	}

	public final void pointerDragged (int x, int y) {
	}

	private void goBack() {
		AppState.gameController.playClickSound();
		game.setView("menuView");
		System.out.println("Back...");
	}

	/**
	 * Switches back to loading before the fetch so render shows the loading text instead of the
	 * failure prompt.
	 */
	private void retry() {
		AppState.gameController.playClickSound();
		loading = true;
		failed = false;
		fetchScores();
		System.out.println("Retry...");

	}

	public final void tick(float delta) {
	}

	public final void resume() {
		if (game != null && game.menuMusic != null) {
			 game.menuMusic.play();
		}
	}

	public final void dispose() 
	{
		names = null;
		scores = null;
		yesImage = null;
		backImage = null;

		backImage = null;
		yesImage = null;

		failed = false;
		loading = true;
		loaded = false;

		names = null;
		scores = null;
		userRank = "NA";
	}

	// Update score for user
	public final void fetchScores() {

		// Clears earlier results, then starts a thread running run(), which sets the flags again
		// when it ends.
		failed = false;
		loaded = false;
		loading = true;

		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Posts the stored UUID, user name and top score, then reads the reply as pipe-terminated
	 * fields: "Ann|120|Bob|95|...|7|" gives names[0] Ann, scores[0] 120 and rank 7.
	 */
	public final void run() {
		String response = PlatformHelper.postScore( "http://www.scores.example/scores/NinjaDash.php", RecordSettings.get("UUID"), RecordSettings.get("userName"), RecordSettings.get("topScore"));

		try {
			if (response != null) {
				int k = 0;

				// A reply with fewer than 61 pipe-terminated fields makes indexOf return -1 and
				// substring throw, which the catch turns into the failed state.
				for (int i = 0; i < 30; i++) {

					names[i] = response.substring(k, response.indexOf("|", k));
					k = response.indexOf("|", k) + 1;
					this.scores[i] = response.substring(k, response.indexOf("|", k));
					k = response.indexOf("|", k) + 1;
				}
				userRank = response.substring(k, response.indexOf("|", k));

			} else {
				failed = true;
				loading = false;

				loaded = false;
			}

		} catch (Exception e) {

			failed = true;
			loading = false;

			loaded = false;
		}

		// Reached with failed still false only after a full parse, since failed is cleared before
		// each fetch.
		if (!failed) {
			loaded = true;
			loading = false;
			failed = false;
		}

	}

	public final void keyReleased(int keyCode) {
	}
}
