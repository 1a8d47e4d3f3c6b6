package unnamed;

import com.taltavik.game.KeyedStore;
import com.taltavik.game.SoundPlayer;

public final class EventHub
{
    public static KeyedStore cache;


    public static void show(Integer id,
                            int numberLoops,
                            String resourcePath,
                            final int persistence)
    {

        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                // A cached id is never created twice. Callers must use the EventIds constants,
                // because 502 is compared by reference.
                if (cache.containsKey(id) == false)
                {
                    // without mixing support only event 502 is created
                    if (!PlatformHelper.supportsMixing() &&
                        id == EventIds.eventId502 && AppState.freeSoundSlots > 0)
                    {
                        SoundPlayer sp4 = new SoundPlayer(resourcePath,
                            persistence);
                        cache.put(id,
                            sp4);
                        return;
                    }
                    // Nothing is created when AppState.freeSoundSlots is 0 or less.
                    if (PlatformHelper.supportsMixing() == true && AppState.freeSoundSlots > 0)
                    {
                        SoundPlayer sp4 = new SoundPlayer(resourcePath,
                            persistence);
                        cache.put(id,
                            sp4);
                    }
                }
            }
        }
    }

    public static void cancel(Integer id)
    {
        if (AppState.soundEnabled)
        {
            if (cache != null)
            {
                // Removing the entry and unloading it means a later show call creates it again.
                SoundPlayer sp = (SoundPlayer) cache.remove(id);
                if (sp != null)
                    sp.unloadSound();
            }
        }

    }

    public static void pause(Integer id)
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

    public static void resume(Integer id)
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
