package unnamed;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;
import com.taltavik.game.SpriteFrame;

public final class LoadingBar extends GameObject
{  
	LoadingBar(AppState gameManager, int initX, int initY)
	{
		super();
		
		animation = new Animation(this);
		animation.addSequence(SpriteFrame.loadSprites("/images/gameworld/sprites/player/run"),500);
		
		// hitbox around the current frame
		hitbox = new Hitbox(this, hitShrinkX, hitShrinkY);
        
		// The hitbox is sized before x and y are set. The bar is moved right by the box width and
		// lifted one frame height above initY.
		x = initX + hitbox.getWidth();
	    y = initY - animation.getFrameHeight();
	}
	
	public final boolean onCollide(GameObject obj)
    {
		return false;
    }
	
	public final void onEvent(int type)
	{
		
	}
	
	public final void update()
	{
		// x follows barFillWidth every update. The hitbox is resized afterwards so it matches the new
		// x.
		x = GameplayScreen.barFillWidth + hitbox.getWidth();
		
		if (hitbox != null)
		hitbox.resize(this, hitShrinkX, hitShrinkY);
		
		animation.update();
	}
	
	public final void render(Graphics g)
	{
		// The bar is drawn at the hitbox's top-left, not at x,y.
		GameImage.draw(g, animation.frames[animation.currentState][animation.frameIndex], hitbox.left, hitbox.top);
	}
}
