/*
 * Stand-in for the advert network's loader that the game's SplashCanvas drives; not packed into
 * the game jar. Instead of asking the network it serves one placeholder advert, the animated GIF
 * /ad/advert.gif (stubs/ad/advert.gif), linking to LINK, and hands back its first frame and the link
 * as the two elements of SplashCanvas.loadApp's result. With the system property ad.none=true it
 * serves none: the status stays "loading" (1) and the waiting SplashCanvas is still woken.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {
	static final String ADVERT = "/ad/advert.gif";
	static final String LINK = "http://ads.example/advert";
	static final String NONE_PROPERTY = "ad.none";

	/** Status: an advert is there to show. */
	static final int OK = 0;
	/** Status: the app id (dir) was rejected. */
	static final int INVALID_APP_ID = 4;

	/** The advert's frames, once loaded. */
	GifDecoder frameSequence;

	private int status;
	private Image image;
	private String url;

	/**
	 * dir is the app id the advert network knows the game by: empty means an invalid one.
	 * The screen size and callbacks would shape a real request; the placeholder ignores them.
	 */
	AdLoader(MIDlet midlet, String dir, int w, int h, Hashtable callbacks) {
		status = dir == null || dir.trim().length() == 0 ? INVALID_APP_ID : OK;
	}

	synchronized int getStatus() {
		return status;
	}

	synchronized void setStatus(int status) {
		this.status = status;
	}

	/** Called by LoaderThread when loading failed: no advert then. */
	void setErrorState(int errorState) {
		System.out.println("AdLoader: error " + errorState + ", no advert");
	}

	void start(boolean reload) {
		new LoaderThread(this, reload).start();
	}

	/** Runs on the LoaderThread: loads the advert, then wakes SplashCanvas.loadInternal. */
	void setFinished(boolean reload) throws IOException {
		if ("true".equalsIgnoreCase(System.getProperty(NONE_PROPERTY))) {
			System.out.println("AdLoader: " + NONE_PROPERTY + "=true, no advert");
			SplashCanvas.wakeLoader();
			return;
		}
		InputStream in = getClass().getResourceAsStream(ADVERT);
		if (in == null) {
			throw new IOException(ADVERT + " not found");
		}
		GifDecoder decoder = new GifDecoder();
		int result = decoder.load(new DataInputStream(in));
		if (result != 0 || decoder.getFrameCount() == 0) {
			throw new IOException(ADVERT + " not decoded, status " + result);
		}
		synchronized (this) {
			frameSequence = decoder;
			image = decoder.getFrame(0);
			url = LINK;
			status = OK;
		}
		// The advert handed back by SplashCanvas.loadApp: its image and its link
		SplashCanvas.instance().result.addElement(image);
		SplashCanvas.instance().result.addElement(url);
		SplashCanvas.wakeLoader();
	}

	synchronized Image getImage() {
		return image;
	}

	synchronized void showFrame(Image frame) {
		image = frame;
	}

	synchronized String getUrl() {
		return url;
	}

	/** No native view: the advert is drawn by SplashCanvas. */
	Object getView() {
		return null;
	}
}
