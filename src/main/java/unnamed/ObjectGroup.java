package unnamed;

import java.util.Vector;

public final class ObjectGroup
{
    /**
     * The listener is null until it is assigned.
     */
    Vector objects;
    PlatformHelper listener;

    {
        listener = null;
    }

    ObjectGroup()
    {
        objects = new Vector();
    }
}
