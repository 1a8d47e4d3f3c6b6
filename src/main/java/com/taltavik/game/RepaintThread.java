package com.taltavik.game;

import unnamed.AppState;

/** 
 * Thread that only calls repaint() to render the canvas 
 * The thread aims to run once every 50 milliseconds
 */  
final class RepaintThread extends Thread {  
	
	/**
	 * Game Cananvas
	 */
	private final GameCanvas canvas;  
	
	/**
	 * Constructor of RepaintThread
	 * @param c GameCanvas
	 */
	RepaintThread(GameCanvas c) {   
		canvas = c;  
	}  /* END Constructor */    
  
	/**
	 * Repaints the canvas while the application is running
	 */
	public final void run() {
		while(AppState.running)
		{
			long currentTime = System.currentTimeMillis();
			canvas.repaint();
			//forcing the repaint
			canvas.serviceRepaints();
			
			// Keeps a 50 ms cycle; if painting took 45 ms or more, it still sleeps 10 ms so other
			// threads get time.
			long sleep = 50 - (System.currentTimeMillis() - currentTime);
			if (sleep <= 5) sleep = 10;
			try 
			{
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
		}
	}  
}  /* END RepaintThread */
