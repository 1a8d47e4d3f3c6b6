package unnamed;

import java.util.Vector;

public final class ObjectGroup
{
    /**
     * The popup being shown is null until one is queued.
     */
    Vector queue;
    Popup current;

    {
        current = null;
    }

    ObjectGroup()
    {
        queue = new Vector();
    }
}
