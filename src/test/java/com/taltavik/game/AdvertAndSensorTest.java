/*
 * Drives the headless phone through the advert shown before the game, then a refused
 * accelerometer, whose alert ends the game.
 */
package com.taltavik.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.AppState;
import unnamed.PlatformSensor;

/** The advert before the game, and a refused accelerometer, which ends the game. */
public class AdvertAndSensorTest {
	@Test
	public void advertComesFirstAndItsLinkOpensThenTheSplash() throws Exception {
		// Set before Phone.start, which otherwise turns the advert off.
		System.setProperty("ad.none", "false");
		Phone.start();
		// Polls for up to 5 s, since the advert is loaded on the MIDlet's own thread.
		for (int i = 0; i < 100 && !(GameMIDlet.instance.display.getCurrent() instanceof AdCanvas); i++) Thread.sleep(50);
		AdCanvas ad = (AdCanvas) GameMIDlet.instance.display.getCurrent();
		assertNotNull(AdResources.centerImage);
		// While the advert shows, no view has been set yet.
		assertEquals("", Phone.viewName());
		ad.keyPressed(-5);
		assertTrue(Phone.opened("http://ads.example/advert"));
		assertEquals("SplashView", Phone.viewName());
		assertTrue(AppState.running);

		// A refused sensor puts up an alert; any command on it reaches commandAction's exit
		// branch.
		System.setProperty("sensor.refuse", "true");
		PlatformSensor.create().start();
		Thread.sleep(500);
		Alert alert = (Alert) GameMIDlet.instance.display.getCurrent();
		GameMIDlet.instance.commandAction(new Command("Close", Command.OK, 1), alert);
		assertFalse(AppState.running);
	}
}
