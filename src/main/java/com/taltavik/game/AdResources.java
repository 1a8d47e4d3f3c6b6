package com.taltavik.game;

/**
 * The advert shown by AdCanvas: its image (may be null), its text and its link.
 */
final class AdResources
{
	static GameImage centerImage;
	/**
	 * Starts empty, not null; the image and link stay null until an advert loads.
	 */
	static String adText = "";
	static String adUrl;
}
