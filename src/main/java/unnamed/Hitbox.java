package unnamed;

public final class Hitbox 
{
    /**
     * Only bottom gets -1 here. The constructor sets the other three, and resize then overwrites
     * all four.
     */
    int left, right, top, bottom = -1;
    
    Hitbox(GameObject owner, int shrinkX, int shrinkY)
    {
    	left = right = top = -1;
        resize(owner, shrinkX, shrinkY);
    }
    
    final int getWidth()
    {
    	return right - left;
    }
    
    final int getHeight()
    {
    	return bottom - top;
    }
    
    final void resize(GameObject owner, int shrinkX, int shrinkY)
    {
    	// box of the current frame, centred on the object
    	final int frameWidth = owner.animation.getFrameWidth();
    	final int frameHeight = owner.animation.getFrameHeight();
    	
    	// Halving truncates, so a 41 px frame gives a 40 px box.
    	left = owner.x - (frameWidth/2);
    	right = owner.x + (frameWidth/2);
    	top = owner.y - (frameHeight/2);
    	bottom = owner.y + (frameHeight/2);
    	
        // shrink by shrinkX / shrinkY percent, half on each side
    	final int width = right - left;
    	final int height = bottom - top;
    	
        // Multiplying before dividing keeps small percentages. Example: width 40 and shrinkX 20 give
        // 40*20/2/100=4 off each side, leaving 32.
        right -= width * shrinkX / 2 / 100;
        left  += width * shrinkX / 2 / 100;
        
        top  += height * shrinkY / 2 / 100;
        bottom  -= height * shrinkY / 2 / 100;
    }
    
    public final String toString()
	{
		return "Rect: "+left+","+right+","+top+","+bottom;
	}
}
