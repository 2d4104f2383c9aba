/*
 * TypeMap backed by soft-reference maps, so entries may vanish when the garbage collector needs
 * memory.
 */
package au.com.melvefen.util.maps;

import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

public class TypeSoftHashMap extends TypeMap {

    @Override
    protected Map getNewObjectMap() {
        return new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, 10000, 0.66f);
    }

    @Override
    protected Map getTypeMap() {
        return new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, 1000, 0.75f);
    }

}
