package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * Shows an advert image; selecting it opens the advert's link through the platform.
 */

public final class SplashCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * The one instance is built when the class loads, so its constructor has cached the screen
     * size before loadInternal hands that size to AdLoader.
     */
    private static SplashCanvas instance = new SplashCanvas();
    private AdLoader loader;
    /**
     * loadInternal waits on this monitor and wakeLoader notifies it, so both must keep using this
     * same object.
     */
    private static Object  lock              = new Object();
    private int pointerX, pointerY;
    private Image image;
    private static boolean waiting = false;
    static volatile boolean ready = false, running = false;
    private static int loadStep;
    protected static MIDlet midlet;
    private int selectedAction, imageX, imageY, imageWidth, imageHeight;
    private static int screenWidth, screenHeight;
    protected Vector result;
    						
    /** Shows the advert and blocks until the loader wakes this thread; returns null on failure. */
    public static Vector loadApp(MIDlet midlet, String dir) 
    { 
    	return loadInternal(midlet,dir,null);
    }
    
    /** Core loader */
    private static Vector loadInternal(MIDlet midlet, String dir, Hashtable callbacks)
    {    
    	try
      	{
      		// Stored before the loader is built, because openUrl and exit later use it for
      		// platformRequest and Display.
      		SplashCanvas.midlet = midlet;
      	    instance().result = null;
      	    // Each call gets a new two-slot Vector, and the previous call's result is dropped.
      	    instance().result = new Vector(2);
      		ready = false;
      		SplashCanvas.loadStep = 0;
      		
      		instance().loader = new AdLoader(SplashCanvas.midlet, dir, screenWidth, screenHeight, null);
      		
      		// status 4: the app id was rejected
      		if (instance().loader.getStatus() == 4)
              {System.out.println("YOUR APP ID IS INVALID!! please verify you're using the correct app ID"); return null;}
      		
      		// start loading; waiting is set first, so a wake that comes before the wait is kept
      		waiting = true;
      		instance().loader.start(false); 
      		
      		// wait for reply/selection, without a time limit
      		final long duration = -1L;
      		// Since duration is -1 this is always the untimed wait, which blocks until wakeLoader
      		// clears waiting. An interrupt is caught and printed, and the status check below still
      		// runs.
      		synchronized (lock){ try { if (duration >  0) lock.wait(duration); else while (waiting) lock.wait();}catch (Exception e) {e.printStackTrace();}}

      		// only statuses 0 and 3 end successfully
      		if (instance().loader.getStatus() != 0 && instance().loader.getStatus() != 3) return null;
      		
      		return instance().result; 
      	}catch(Exception ex)
      	{return null;}
    }
    
    private SplashCanvas()
    {
    	// The size is read once here. paint stretches images to these cached values but fills the
    	// background using the live getWidth and getHeight.
    	screenWidth = getWidth(); screenHeight = getHeight();
    }
    
    public final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    
        repaint();
    }
    
    public final void paint(Graphics g)
    {
		// Saved because the stretching and full-screen fill below replace the clip. It is restored
		// on the last line.
		final int [] clip =   {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
		
        g.setColor(0xf5f5f5);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
       
        if (null != instance().loader)
        {
            instance().image = instance().loader.getImage();
            
            if (null != instance().image)
            {
      		  // get dimensions
      		  imageWidth = instance().image.getWidth(); imageHeight = instance().image.getHeight();
            	
      		 Image scaledImg;
      	      // Only images taller than 100 px are stretched to the full screen. Smaller ones are
      	      // drawn centred at their own size.
      	      if(imageHeight>100){
      	        // stretch to the screen in 16.16 fixed point, columns first, then rows
      	        Image img = instance().image;
      	        
				int W = img.getWidth();
				int H = img.getHeight();
                Image tmp = Image.createImage(screenWidth, H);
                Graphics g2 = tmp.getGraphics();

                // Example: W=120 and screenWidth=240 give step=32768, which is 0.5 in 16.16.
                // Starting half a step in, destination columns take source columns 0,0,1,1,2,...
                int step = (W << 16) / screenWidth;
                int pos = step / 2;

                for (int i = 0; i < screenWidth; i++)
                {
                    g2.setClip(i, 0, 1, H);
                    // The one-pixel clip keeps only destination column i, and the offset places
                    // source column pos>>16 on it.
                    g2.drawImage(img, i - (pos >> 16), 0, Graphics.TOP | Graphics.LEFT);
                    pos += step;
                }
                img = Image.createImage(screenWidth, screenHeight);
                g2 = img.getGraphics();

                // Rows are stretched from tmp, which already has the screen width.
                step = (H << 16) / screenHeight;
                pos = step / 2;

                for (int i = 0; i < screenHeight; i++)
                {
                    g2.setClip(0, i, screenWidth, 1);
                    g2.drawImage(tmp, 0, i - (pos >> 16), Graphics.TOP | Graphics.LEFT);
                    pos += step;
                }
                scaledImg = img;
      		  imageWidth = scaledImg.getWidth(); imageHeight = scaledImg.getHeight();
      		  }else{
                scaledImg = instance().image;
      	      }
      		  
          	  // pointerPressed tests against this box. Until an image is painted all four values
          	  // are 0, so only a press at exactly (0,0) hits.
          	  imageX = (screenWidth - imageWidth) / 2; imageY = (screenHeight - imageHeight)/2;
          	  g.drawImage(scaledImg, getWidth()>>1, getHeight()>>1, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        
        
        // restore the caller's clip
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
    
    // a press on the image opens the link
    protected final void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        if (pointerX >= imageX && pointerX <= imageX + imageWidth && pointerY >= imageY && pointerY <= imageY + imageHeight)
        { 
            openUrl();
        }
            
        repaint();
    }
    
    protected final void pointerReleased(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        
        repaint();
    }
    
    protected final void keyReleased(int keyCode)
    {
        
    }
    
    protected final void keyPressed(int keyCode)
    {
        // selectedAction starts at 0, so FIRE before any RIGHT exits.
        switch (getGameAction(keyCode))
        {
            case LEFT:
            	selectedAction = 2;
                break;
            
            case RIGHT:
            	selectedAction = 1;    
            	break;
            
            case FIRE:
            	// open the link only after RIGHT was chosen, otherwise leave
            	if (selectedAction == 1) {openUrl();break;}
            	else exit(); break;
        }
        
        repaint();
    }
    
    public final void commandAction(Command command, Displayable displayable)
    {
        if (command.getCommandType() == Command.OK) openUrl();
        else if (command.getCommandType() == Command.EXIT) exit();
    }
    
    public final void run()
	{
    	try {
    	// ready is cleared by loadInternal, so this returns at once unless something sets it after
    	// an image has loaded.
    	if (!ready || loader == null || instance().loader.getImage() == null) return;
		while (running) 
		{
			{
				// running is only checked between full passes, so the current sequence finishes
				// after running is cleared.
				final int totalframes = loader.frameSequence.getFrameCount();
				for (int i = 0; i < totalframes; i++)
				{
					loader.showFrame(loader.frameSequence.getFrame(i));
					final int frameTimer = loader.frameSequence.getDelay(i);
		            repaint();
		            serviceRepaints();
					try {Thread.sleep(frameTimer);} catch(Exception ex) {}
				}
			}
		}
    	}catch(Exception ex)
    	{}
	}
    
    private void openUrl()
    {
        running = false;
        
        final String url = loader.getUrl();
        
        try {
        	
        	if (null != instance().loader.getView()) instance();
            // Under MIDP, true means the MIDlet must exit before the request can be handled.
            if (!(midlet.platformRequest(url))){}
            else midlet.notifyDestroyed();
            
        } catch (ConnectionNotFoundException e) {e.printStackTrace();}
    }
    
    private static void exit()
    {
        
        running = false;
        if (null != instance().loader.getView()) instance();
        // Under MIDP, null asks to move the application to the background. It does not end the
        // MIDlet.
        Display.getDisplay(midlet).setCurrent(null);
    }
    
    protected static void wakeLoader()
    {
        synchronized(lock)
        {
            // notify wakes one waiter, which is loadInternal's wait.
            try { lock.notify(); waiting = false;} catch (Exception e) {e.printStackTrace();}
        }
    }
    
    static SplashCanvas instance() {if (instance != null) return instance; else return instance = new SplashCanvas();}
}
