/*
 * Keeps a sprite effect hidden until show places it at a point and picks an animation state. While
 * visible, each update scrolls it left with the gameplay scroll and advances its animation, and
 * render draws the current frame at x,y. Any event hides it again, and collisions are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;

public final class JumpEffect extends GameObject
{  
   boolean visible;
	
    public JumpEffect()
	{
		super();
        animation = new Animation(this);
		animation.addSequence(Resources.jumpEffectSprites,350);
		animation.addSequence(Resources.jumpEffectFlipped,500);
		
		// position
		x = 0;
		y = 0;
		visible = false;
		type = 1;
	}
	
	public final boolean onCollide(GameObject obj)
    {
		return false;
    }
	
	public final void onEvent(int eventCode)
	{
		visible = false;
	}
	
	public final void update()
	{
		if (visible)
		{
			// While shown, the layer drifts left by scrollSpeed*deltaTime each update.
			x -= GameplayScreen.scrollSpeed * GameplayScreen.deltaTime;
			
			animation.update();
		}
	}
	
	public final void render(Graphics g)
	{
		if (visible)
		GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], x, y);
	}
	
	public final void show(int left, int top, int stateId)
	{
		x = left;
		y = top;
		animation.setState(stateId,false,1);
		visible = true;
	}
}
