/*
 * Runs the ad loader's work on its own thread. It sets status 1 for a first load or 2 for a
 * reload, then marks the loader finished. On any exception it sets error state 1 and wakes the
 * thread waiting in SplashCanvas.
 */
package unnamed;

final class LoaderThread extends Thread 
{
    private final boolean reload;
    private final AdLoader loader;
    
    LoaderThread(AdLoader loader, boolean reloadAd)
    {
        this.loader = loader;
        reload = reloadAd;
    }
    
    public final void run()
    {
        try
        {
            if (!reload) loader.setStatus(1);
            else loader.setStatus(2);
            
            loader.setFinished(reload);
        }
        catch (Exception ex)
        {
            loader.setErrorState(1);
            SplashCanvas.instance();
            SplashCanvas.wakeLoader();
        }
        
        return;
    }
}
