/*
 * Loops one image horizontally. scroll adds to offset, and render wraps offset at the image width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public class ScrollingBackground
{	
	
	private int width;
	private int offset;
	GameImage sprite;
	String path;

	ScrollingBackground ( String imagePath )
	{
		path = imagePath;
		sprite = new GameImage( imagePath );
		width = sprite.getWidth();
		sprite.getHeight();
		offset = 0;
	}

	public final void scroll ( int amount )
	{
		offset += amount;
	}

	public final void render ( Graphics graphics )
	{
		// Once offset reaches the width, it resets to 0 and the image is drawn at x 0 for this
		// frame.
		if(offset>= width){
			offset=0;
		GameImage.draw( graphics, sprite, offset, 0 );
	}else{
	// When the visible part is narrower than the screen, a second copy fills the gap. For example,
	// width 480, offset 400 and screen 240 give copies at -400 and 80.
	if(width-offset<AppState.screenWidth){
		GameImage.draw(graphics, sprite, -offset,0);
		GameImage.draw(graphics, sprite, width-offset,0);
		}
	else{
  GameImage.draw(graphics, sprite, -offset,0);
	}
  }
	
 }

	public ScrollingBackground() {}
}
