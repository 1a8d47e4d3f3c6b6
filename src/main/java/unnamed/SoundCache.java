/*
 * Keeps one SoundPlayer per Integer id in a shared static store. Every method does nothing when
 * sound is off or the store is null. load creates a player only for an id not yet stored, and only
 * while free sound slots remain. play and stop act on the stored player, and unload removes and
 * releases it.
 */
package unnamed;

import com.taltavik.game.KeyedStore;
import com.taltavik.game.SoundPlayer;

public final class SoundCache
{
    /**
     * Stays null until some code assigns it, and until then every call is ignored.
     */
    public static KeyedStore cache;


    public static void load(Integer id,
                            int numberLoops,
                            String resourcePath,
                            final int loopCount)
    {

        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                // A cached id is never created twice. Callers must use the SoundIds constants,
                // because gameplayMusic is compared by reference.
                if (cache.containsKey(id) == false)
                {
                    // without mixing support only gameplayMusic is created
                    if (!PlatformHelper.supportsMixing() &&
                        id == SoundIds.gameplayMusic && AppState.freeSoundSlots > 0)
                    {
                        SoundPlayer player = new SoundPlayer(resourcePath,
                            loopCount);
                        cache.put(id,
                            player);
                        return;
                    }
                    // Nothing is created when AppState.freeSoundSlots is 0 or less.
                    if (PlatformHelper.supportsMixing() == true && AppState.freeSoundSlots > 0)
                    {
                        SoundPlayer player = new SoundPlayer(resourcePath,
                            loopCount);
                        cache.put(id,
                            player);
                    }
                }
            }
        }
    }

    public static void unload(Integer id)
    {
        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                // Removing the entry and unloading it means a later load call creates it again.
                SoundPlayer sp = (SoundPlayer) cache.remove(id);
                if (sp != null)
                    sp.unloadSound();
            }
        }

    }

    /**
     * Ids never loaded, or already unloaded, are ignored.
     */
    public static void play(Integer id)
    {
        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                SoundPlayer sp = (SoundPlayer) cache.get(id);
                if (sp != null)
                {
                    sp.play();
                }
            }
        }

    }

    /**
     * Stopping leaves the player stored, so a later play needs no new load.
     */
    public static void stop(Integer id)
    {
        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                SoundPlayer sp = (SoundPlayer) cache.get(id);
                if (sp != null)
                {
                    sp.stop();
                }
            }
        }

    }
}
