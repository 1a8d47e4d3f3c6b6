/*
 * Animated object that is placed at the centre of a tile, drifts left by scrollSpeed times
 * deltaTime on each update, and moves from state 100 to -1 when something of type 0 touches it.
 * The static lastFrameIndex and lastTime are shared by all instances. A new effect starts from the
 * frame and time that the last update saved.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public final class AnimatedEffect extends GameObject
{
	private static int lastFrameIndex = 0;
	private static long lastTime = 0;
	
	AnimatedEffect(int x,int y, GameImage[] frames,int objectType)
	{
	
		type = objectType;
		state = 100;
		animation = new Animation(this);
		animation.frameIndex = lastFrameIndex;
		animation.lastFrameTime = lastTime;
		animation.addSequence(frames, 500);
		// The stored x and y are the tile centre. render subtracts half the frame size to draw the
		// frame around that point.
		this.x = x + TileMap.tileSize / 2;
		this.y = y + TileMap.tileSize / 2;
		hitShrinkY = -20;
		hitShrinkX = 0;
		hitbox = new Hitbox(this, hitShrinkX,hitShrinkY);
		
	}
	public final void update()
	{
	
	    int shift = (int)(GameplayScreen.scrollSpeed*GameplayScreen.deltaTime);
		x -= shift;		

		if(hitbox!=null)
			hitbox.resize( this, hitShrinkX, hitShrinkY );
         
		// These are saved before animation.update(), so they hold the state from just before this
		// step.
		lastFrameIndex = animation.frameIndex;
		lastTime = animation.lastFrameTime;
		animation.update();
	}

	public final boolean onCollide(GameObject other)
	{

		if(other.type == 0 )
		{
			if(state ==100)
				state = -1;
		
		}

		return false;
	}

	public final void onEvent (int action) {  }

	public final void render ( Graphics graphics )
	{
		
		GameImage.draw(graphics, animation.frames[
		animation.currentState][animation.frameIndex],
		x - animation.getFrameWidth() / 2,
		y - animation.getFrameHeight() / 2);
	}
}
