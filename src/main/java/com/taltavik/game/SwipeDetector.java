package com.taltavik.game;

public final class SwipeDetector 
{
	/**
	 * Fixed 1100-point buffer; points are not bounded here, so only regular resets from
	 * detectSwipe keep lastIndex in range.
	 */
	int[][] points = new int[1100][2];
	long[] times = new long[1100];
	int startIndex = 0;
	int lastIndex = -1;
	long lastTime = 0;
	
	SwipeDetector() {
		
	}
	
	public final void addPoint(int x, int y) 
	{
		//adding only if timeout is done
		if (System.currentTimeMillis() - lastTime < 1) return;
		//adding point to point stack
		lastIndex ++;
		points[lastIndex][0] = x;
		points[lastIndex][1] = y;
		times[lastIndex] = lastTime = System.currentTimeMillis();
	}
	
	/** Forgets the points of the current stroke. */
	public final void clear() 
	{
		startIndex = 0;
		lastIndex = -1;
		lastTime = 0;
	}
	
	public final void detectSwipe() 
	{
		//if no points are added
		if (lastIndex == -1) return;
		
		//if the points are older than 400 ms then timeout
		if (times[startIndex] != 0 && System.currentTimeMillis() - times[startIndex] > 400) {
			// Drops one stale point per call, so the window slides forward instead of being
			// cleared at once.
			startIndex ++;
			if (startIndex>lastIndex) {
				startIndex = 0;
				lastIndex = -1;
				return;
			}
		}
		
		// Direction is start minus end, so a positive dx means movement to the left and positive
		// dy means upward.
		int dx = points[startIndex][0] - points[lastIndex][0];
		int dy = points[startIndex][1] - points[lastIndex][1];
		//horizontal
		if (Math.abs(dx) > Math.abs(dy)) 
		{
			// Movement must exceed 30 pixels on the dominant axis to count; ties go to the
			// vertical branch.
			if (Math.abs(dx) > 30) 
			{
				if (dx > 0)
				{
					//swipe left
					GameMIDlet.instance.gameCanvas.handleSwipe(118);
					startIndex = 0;
					lastIndex = -1;
					lastTime = 0;
					return;
				}
				else
				{
					//swipe right
					GameMIDlet.instance.gameCanvas.handleSwipe(119);
					startIndex = 0;
					lastIndex = -1;
					lastTime = 0;
					return;
				}
			}
		} 
		//vertical
		else 
		{
			if (Math.abs(dy) > 30) 
			{
				if (dy > 0)
				{
					//swipe up
					GameMIDlet.instance.gameCanvas.handleSwipe(120);
					startIndex = 0;
					lastIndex = -1;
					lastTime = 0;
					return;
				}
				else
				{
					//swipe down
					GameMIDlet.instance.gameCanvas.handleSwipe(121);
					startIndex = 0;
					lastIndex = -1;
					lastTime = 0;
					return;
				}
			}
		}
	}

}
