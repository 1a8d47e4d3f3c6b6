package com.taltavik.game;

public final class SpriteFrame 
{
	public int offsetX, offsetY;
	public int width, height;
	public GameImage image;
	
	/**
	 * Attributes are found by plain text search in the fixed order x, y, w, h, fx, fy, fw, fh; a
	 * reordered or missing attribute breaks parsing.
	 */
	public static final SpriteFrame[] loadSprites(String aSpritesName) {
		//loading the xml file data
		String xmlData = FileReader.readText(aSpritesName + ".sprites");
		
		//counting the number of frames
		int count = 0;
		// The search starts at pos+1, so a "<spr" at index 0 is not counted; the file must begin
		// with some other text.
		int pos = 0;
		while((pos = xmlData.indexOf("<spr", pos+1)) != -1) count++;
		//finding the scale in percentage
		int scale = 100;
		pos = xmlData.indexOf("scale=\"");
		if (pos != -1) {
			pos += 7;
			// Source rectangles are scaled by this percentage, e.g. scale 50 maps x=40 to 20;
			// offsets and frame sizes are left unscaled.
			scale = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos+1)));
		}
		//creating the frames
		SpriteFrame[] frames = new SpriteFrame[count];
		//loading the sprite image
		GameImage spriteImage = new GameImage(aSpritesName + ".png");
		//initializing all the frames
		pos = 0;
		for (int i = 0; i < count; i++) {
			//creating a new frame
			frames[i] = new SpriteFrame();
			//x
			pos = xmlData.indexOf("x=\"", xmlData.indexOf("<spr", pos)) + 3;
			int x = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//y
			pos = xmlData.indexOf("y=\"", pos) + 3;
			int y = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//w
			pos = xmlData.indexOf("w=\"", pos) + 3;
			int w = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//h
			pos = xmlData.indexOf("h=\"", pos) + 3;
			int h = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//fx
			pos = xmlData.indexOf("fx=\"", pos) + 4;
			frames[i].offsetX = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//fy
			pos = xmlData.indexOf("fy=\"", pos) + 4;
			frames[i].offsetY = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//fw
			pos = xmlData.indexOf("fw=\"", pos) + 4;
			frames[i].width = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//fh
			pos = xmlData.indexOf("fh=\"", pos) + 4;
			frames[i].height = Integer.parseInt(xmlData.substring(pos, xmlData.indexOf("\"", pos)));
			//cutting the frame image from sprite image
			frames[i].image = GameImage.createSubImage(spriteImage, x*scale/100, y*scale/100, w*scale/100, h*scale/100);
			//searching the next frame
			pos = xmlData.indexOf("<spr", pos);
		}
		return frames;
	}
	
	public static SpriteFrame[] flipVertical(SpriteFrame[] aSrcFrames) 
	{
		SpriteFrame[] frames = new SpriteFrame[aSrcFrames.length];
		//initializing all the frames
		for (int i = 0; i < frames.length; i++) 
		{
			//creating a new frame
			frames[i] = new SpriteFrame();
			frames[i].image = GameImage.createVerticalFlip(aSrcFrames[i].image);
			frames[i].offsetX = aSrcFrames[i].offsetX;
			// Mirrors the offset inside the full frame height: height 40, offset 5, image 20 gives
			// 40-(5+20)=15.
			frames[i].offsetY = aSrcFrames[i].height - (aSrcFrames[i].offsetY + aSrcFrames[i].image.getHeight());
			frames[i].width = aSrcFrames[i].width;
			frames[i].height = aSrcFrames[i].height;
		}
		return frames;
	}
}
