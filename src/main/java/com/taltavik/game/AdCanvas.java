/*
 * Shows a full-screen ad on black: a centred image, the ad text wrapped below it (or centred when
 * there is no image), an "Advt" label and two corner icons. Keys, or taps on the left icon, the
 * image or the text band, open AdResources.adUrl before GameMIDlet.instance.backFromAd(); the
 * close key or the right icon only return. Once adClosed is set, painting and input stop, so only
 * the first action counts. moreIcon and quitIcon must be assigned before paint or pointer events,
 * since both are dereferenced.
 */
package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.PlatformHelper;

final class AdCanvas extends Canvas implements CommandListener {
	
	/**
	 * A one-way latch: nothing shown resets it, so the canvas must be rebuilt to show the ad
	 * again.
	 */
	private boolean adClosed;
	GameImage moreIcon, quitIcon;
	
	public final void hideNotify() {
	}
	
	public final void showNotify() {
	}
	
	public final void paint(Graphics g) {
		
		if (adClosed) {
			return;
		}
		GameImage.fillRect(g, 0, 0, getWidth(), getHeight(), 0, 0, 0);
		if (AdResources.centerImage != null) {			
			GameImage.drawImage(g, AdResources.centerImage, getWidth()/2 - AdResources.centerImage.getWidth()/2, getHeight()/2 - AdResources.centerImage.getHeight()/2);
		}

		if (!AdResources.adText.trim().equals("")) {
			
			if (AdResources.centerImage != null) {
				// The text starts at the image's bottom edge, with a tenth-width margin: on a
				// 240-wide screen x is 24 and the wrap width is 192.
				GameImage.drawWrappedText(g, AdResources.adText, getWidth() / 10, (getHeight() / 2) + (AdResources.centerImage.getHeight() /2), (getWidth() * 8) / 10);
			} else {
				// The text block's top is half its height above the middle, so it sits vertically
				// centred.
				GameImage.drawWrappedText(g, AdResources.adText, getWidth() / 10, (getHeight() / 2) - (GameImage.getTextHeight(AdResources.adText, (getWidth() * 8) / 10) / 2), (getWidth() * 8) / 10);
			}
		}
		GameImage.drawString(g, "Advt", getWidth()/2 - GameImage.getStringWidth("Advt") / 2, getHeight() / 10, 255, 255, 255);
		// The moreIcon sits bottom-left and opens the link, and the quitIcon sits bottom-right
		// and only closes; pointerPressed uses the same positions.
		GameImage.drawImage(g, moreIcon, 0, this.getHeight() - moreIcon.getHeight());
		GameImage.drawImage(g, quitIcon, getWidth() - quitIcon.getWidth(), this.getHeight() - quitIcon.getHeight());
	}
	
	public final void keyPressed(int keyCode) {
		if (adClosed) {
			return;
		}
		
		switch (keyCode) {
			// keys that open the advertised link
			case KEY_NUM5:
			case -5:
			case -6:
			case -10:
				adClosed = true;
				PlatformHelper.openUrl(AdResources.adUrl);				
				GameMIDlet.instance.backFromAd();
			break;
			
			// keys that only close the ad
			case -7:
			case KEY_NUM1:
				adClosed = true;
				GameMIDlet.instance.backFromAd();
			break;
		}
	}  //keyPressed
	
	
	public final void commandAction(Command command, Displayable disp) {
		// Unlike the key and touch paths, this return leaves adClosed false.
		if (command.getCommandType() == Command.BACK) {
			GameMIDlet.instance.backFromAd();
		}
	}
	
	public final void pointerPressed(int x, int y) {
		
		if (adClosed) {
			return;
		}
		// The hit box is one and a half times the icon size: a 32x32 icon on 240x320 gives x up to
		// 48 and y from 272.
		if ((x <= 3 * moreIcon.getWidth() / 2) && (y >= this.getHeight() - 3 * moreIcon.getHeight() / 2)) {
			// Going through keyPressed reuses its latch, link opening and return.
			keyPressed(KEY_NUM5);
		} else if ((x >= this.getWidth() - 3 * quitIcon.getWidth() / 2) && (y >= this.getHeight() - 3 * quitIcon.getHeight() / 2)) {
			keyPressed(-7);
		} else if ((AdResources.centerImage != null) 
			&& (x >= getWidth()/2 - AdResources.centerImage.getWidth()/2)
			&& (x <= getWidth()/2 - AdResources.centerImage.getWidth()/2 + AdResources.centerImage.getWidth())
			&& (y >= getHeight()/2 - AdResources.centerImage.getHeight()/2)
			&& (y <= getHeight()/2 - AdResources.centerImage.getHeight()/2 + AdResources.centerImage.getHeight())
		) {
			//open url
			adClosed = true;
			PlatformHelper.openUrl(AdResources.adUrl);				
			GameMIDlet.instance.backFromAd();
		} else if (!AdResources.adText.trim().equals("")) {
			if (AdResources.centerImage != null) {
				if ((y >= (getHeight() / 2) + (AdResources.centerImage.getHeight() /2)) && (y <= (getHeight() / 2) + (AdResources.centerImage.getHeight() /2) + GameImage.getTextHeight(AdResources.adText, (getWidth() * 8) / 10))) {
					//open url
					adClosed = true;
					PlatformHelper.openUrl(AdResources.adUrl);				
					GameMIDlet.instance.backFromAd();
				}
			} else {
				if ((y >= (getHeight() / 2) - (GameImage.getTextHeight(AdResources.adText, (getWidth() * 8) / 10) / 2)) && (y <= (getHeight() / 2) + (GameImage.getTextHeight(AdResources.adText, (getWidth() * 8) / 10) / 2))) {
						//open url
						adClosed = true;
						PlatformHelper.openUrl(AdResources.adUrl);				
						GameMIDlet.instance.backFromAd();
				}
			}
			

		}
	}
	
	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pointerDragged(int x, int y) {
	}

}
