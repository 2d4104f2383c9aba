/*
 * PropertiedObjectIO for persistent objects that by default leaves the ID property out of its
 * output; passing false keeps it.
 */
package melvefen.database.io;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.serialization.PropertiedObjectIO;

public class PersistentObjectIO <T extends PersistentObject> extends PropertiedObjectIO<T>
{
    public PersistentObjectIO()
    {
        this(true);
    }
    
    public PersistentObjectIO(boolean excludeId)
    {
        if(excludeId)
        {
            addExclusionProperty(PersistentObject.Properties.ID);
        }
    }
}
