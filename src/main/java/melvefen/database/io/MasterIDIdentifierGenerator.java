package melvefen.database.io;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.serialization.IdentifierGenerator;

import java.lang.reflect.Method;

/**
 * Builds identifiers as "canonical class name:masterId", e.g. "melvefen.database.kiosk.Kiosk:42".
 * Returns null for non-persistent objects, a null master id or any reflection failure.
 */
public class MasterIDIdentifierGenerator implements IdentifierGenerator
{

    @Override
    public String getIdentifier(Object thing)
    {
        if (thing instanceof PersistentObject)
        {
            try
            {
                Method method = thing.getClass().getMethod("getMasterId");

                // getMasterId must return a Long; any other type fails the cast, which is caught
                // below and gives null.
                Long masterId = (Long) method.invoke(thing);
                if (masterId == null) return null;
                StringBuilder SB = new StringBuilder(thing.getClass().getCanonicalName());
                SB.append(":").append(masterId);
                return SB.toString();
            }
            catch (Exception e)
            {
                return null;
            }
        }
        
        return null;
    }
}
