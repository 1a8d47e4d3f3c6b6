package unnamed;

public final class Hitbox 
{
    /**
     * Only bottom gets -1 here. The constructor sets the other three, and resize then overwrites
     * all four.
     */
    int left, right, top, bottom = -1;
    
    Hitbox(GameObject mainobj, int vHitX, int vHitY)
    {
    	left = right = top = -1;
        resize(mainobj, vHitX, vHitY);
    }
    
    final int getWidth()
    {
    	return right - left;
    }
    
    final int getHeight()
    {
    	return bottom - top;
    }
    
    final void resize(GameObject mainobj, int vHitX, int vHitY)
    {
    	// box of the current frame, centred on the object
    	final int FrameWidth = mainobj.animation.getFrameWidth();
    	final int FrameHeight = mainobj.animation.getFrameHeight();
    	
    	// Halving truncates, so a 41 px frame gives a 40 px box.
    	left = mainobj.x - (FrameWidth/2);
    	right = mainobj.x + (FrameWidth/2);
    	top = mainobj.y - (FrameHeight/2);
    	bottom = mainobj.y + (FrameHeight/2);
    	
        // shrink by vHitX / vHitY percent, half on each side
    	final int width = right - left;
    	final int height = bottom - top;
    	
        // Multiplying before dividing keeps small percentages. Example: width 40 and vHitX 20 give
        // 40*20/2/100=4 off each side, leaving 32.
        right -= width * vHitX / 2 / 100;
        left  += width * vHitX / 2 / 100;
        
        top  += height * vHitY / 2 / 100;
        bottom  -= height * vHitY / 2 / 100;
    }
    
    public final String toString()
	{
		return "Rect: "+left+","+right+","+top+","+bottom;
	}
}
