package unnamed;

import java.util.Vector;

public final class ObjectGroup
{
    /**
     * The listener is null until it is assigned.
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
