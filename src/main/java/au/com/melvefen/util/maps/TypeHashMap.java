/*
 * TypeMap backed by plain HashMaps, so entries stay until removed or cleared.
 */
package au.com.melvefen.util.maps;

import java.util.HashMap;
import java.util.Map;

public class TypeHashMap extends TypeMap {

    @Override
    protected Map getNewObjectMap() {
        return new HashMap();
    }

    @Override
    protected Map getTypeMap() {
        return new HashMap();
    }

}
