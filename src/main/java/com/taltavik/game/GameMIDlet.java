package com.taltavik.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import java.util.Vector;

import unnamed.AppState;
import unnamed.GestureSupport;
import unnamed.PlatformHelper;
import unnamed.PlatformSensor;
import unnamed.SplashCanvas;

/**
 * The MIDlet: starts the records, the canvas, AppState and the repaint and update loops, and
 * holds the screens that leave the canvas (name entry, feedback, alerts).
 */
public final class GameMIDlet extends MIDlet implements CommandListener, Runnable
{
	/**
	 * Set in the constructor; PlatformHelper reaches the display, the canvas and exit through it.
	 */
	public static GameMIDlet instance;
	public Display display;
	public GameCanvas gameCanvas;
	
	private PlatformSensor sensor;
	private TextBox nameBox;
	private Form feedbackForm;
	private TextField feedbackText;
	private final Command okCommand = new Command("OK", Command.OK, 1);
	private final Command sendCommand = new Command("Send", Command.OK, 1);
	private final Command backCommand = new Command("Back", Command.BACK, 1);
	
	public GameMIDlet() {
		instance = this;
	}
	
	protected final void startApp() {
		// A second start is a resume from pauseApp.
		if (gameCanvas != null) {
			AppState.gameController.resume();
			return;
		}
		display = Display.getDisplay(this);
		new RecordSettings();
		// The canvas is shown before AppState reads the screen size and registers gestures on it.
		gameCanvas = new GameCanvas();
		display.setCurrent(gameCanvas);
		new AppState();
		// Where the phone has the advert network's loader, its advert comes before the game.
		try {
			Class.forName("unnamed.AdLoader");
			// The advert loads on its own thread; run() goes on to the game when none is served.
			new Thread(this).start();
		} catch (ClassNotFoundException e) {
			backFromAd();
		}
		// The accelerometer is used only where the phone has the sensor API.
		try {
			sensor = PlatformSensor.create();
			sensor.start();
		} catch (ClassNotFoundException e) {
		}
	}
	
	protected final void pauseApp() {
		AppState.gameController.pause();
	}
	
	protected final void destroyApp(boolean unconditional) {
		// Ends the update loop in GameCanvas.run at its next pass.
		AppState.running = false;
		if (GestureSupport.instance != null) GestureSupport.instance.release();
		if (sensor != null) sensor.close();
	}
	
	public final void exit() {
		destroyApp(true);
		// notifyDestroyed does not call destroyApp, so it is called here first to stop the loop
		// and release gestures and the sensor.
		notifyDestroyed();
	}
	
	public final int getWidth() {
		return gameCanvas.getWidth();
	}
	
	public final int getHeight() {
		return gameCanvas.getHeight();
	}
	
	public final boolean isTouchSupported() {
		return gameCanvas.hasPointerEvents();
	}
	
	public final void enableGestures() {
		GestureSupport.initGestures();
	}
	
	/** Loads the advert and shows it, or goes on to the game when none is served. */
	public final void run() {
		Vector advert = SplashCanvas.loadApp(this, getClass().getName());
		// Element 0 must be the image and element 1 the link; fewer elements means no advert.
		if (advert == null || advert.size() < 2) {
			backFromAd();
			return;
		}
		AdResources.centerImage = new GameImage((Image) advert.elementAt(0));
		AdResources.adUrl = (String) advert.elementAt(1);
		AdCanvas ad = new AdCanvas();
		ad.setFullScreenMode(true);
		ad.moreIcon = new GameImage("/images/gui/more.png");
		ad.quitIcon = new GameImage("/images/gui/quit.png");
		ad.addCommand(backCommand);
		// The advert canvas answers its own Back command.
		ad.setCommandListener(ad);
		display.setCurrent(ad);
	}
	
	/** The game's own start: the canvas with the splash, and the repaint and update loops. */
	public final void backFromAd() {
		display.setCurrent(gameCanvas);
		AppState.gameController.showSplash();
		// Set before the threads start, or GameCanvas.run would end at once.
		AppState.running = true;
		new RepaintThread(gameCanvas).start();
		new Thread(gameCanvas).start();
	}
	
	/**
	 * A tilt beyond half of the sensor's range is sent on as a swipe: 118 left, 119 right, 120 up,
	 * 121 down.
	 */
	public final void dataReceived(double x, double y, double z, double min, double max) {
		// With a range of -10 to 10, x below -5 is left and above 5 is right. x is checked first,
		// so a tilt on both axes counts as sideways.
		if (x < min / 2) gameCanvas.handleSwipe(118);
		else if (x > max / 2) gameCanvas.handleSwipe(119);
		else if (y > max / 2) gameCanvas.handleSwipe(120);
		else if (y < min / 2) gameCanvas.handleSwipe(121);
	}
	
	/** Asks for the player's name; OK stores it through AppState.setPlayerName. */
	public final void getUserInput() {
		// Starts with the current name; at most 20 characters.
		nameBox = new TextBox("Your Name", AppState.playerName, 20, TextField.ANY);
		nameBox.addCommand(okCommand);
		nameBox.addCommand(backCommand);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}
	
	/** A feedback form; Send mails the text to the support address. */
	public final void showFeedbackForm() {
		feedbackForm = new Form("Feedback");
		// At most 500 characters.
		feedbackText = new TextField("Your feedback", "", 500, TextField.ANY);
		feedbackForm.append(feedbackText);
		feedbackForm.addCommand(sendCommand);
		feedbackForm.addCommand(backCommand);
		feedbackForm.setCommandListener(this);
		display.setCurrent(feedbackForm);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (d == nameBox && c == okCommand) {
			AppState.setPlayerName(nameBox.getString());
		} else if (d == feedbackForm && c == sendCommand) {
			// The text is percent-encoded as UTF-8 for the mailto body.
			PlatformHelper.openUrl("mailto:support@samplestudio.example?subject=Feedback&body=" + PlatformHelper.encode(feedbackText.getString()));
		} else if (d != nameBox && d != feedbackForm) {
			// The close of an alert that asks for a restart.
			exit();
			return;
		}
		// After OK or Back on the name box, or Send or Back on the form, the game canvas comes
		// back. Back stores nothing.
		display.setCurrent(gameCanvas);
	}
}
