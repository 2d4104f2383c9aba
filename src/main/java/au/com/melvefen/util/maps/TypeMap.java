package au.com.melvefen.util.maps;

import au.com.melvefen.MelveFenLog;

import java.util.Iterator;
import java.util.Map;

/**
 * A map keyed first by class name, then by any object as the stored object's key,
 * so each type keeps its own set of stored objects.
 */
abstract class TypeMap implements ITypeMap {

    private Map<String, Map<Object, Object>> typeMap = getTypeMap();

    protected abstract Map<Object, Object> getNewObjectMap();

    protected abstract Map<String, Map<Object, Object>> getTypeMap();

    public TypeMap() {
        getNewObjectMap();
    }

    private Map<Object, Object> getObjectMapForType(Class type) {

        Map<Object, Object> map = typeMap.get(type.getName());
        if(map == null){
            map = getNewObjectMap();
            typeMap.put(type.getName(), map);
        }

        return map;
    }

    public final void put(Class type, Object key, Object object) {

        if (object == null || key == null) {
            if(key != null){
                //a null object with a non null key removes the entry
                getObjectMapForType(type).remove(key);
            }
            else{
                MelveFenLog.LOG.warn("Attempt to put null key into hash map with object : " + object + " of type :" + type);
            }
        } else {
            getObjectMapForType(type).put(key, object);
        }
    }

    public final Object get(Class type, Object key) {
        return getObjectMapForType(type).get(key);
    }

    public final boolean containsKey(Class type, Object key) {
        return get(type, key) != null;
    }

    public final void clear(){
        Iterator it = typeMap.keySet().iterator();
        while(it.hasNext()){
            Map currentMap = typeMap.get(it.next());
            currentMap.clear();
        }
        typeMap.clear();
    }

    public final void clearTypeMap(Class type){
        getObjectMapForType(type).clear();
    }

    public final void remove(Class type, Object key) {
        getObjectMapForType(type).remove(key);
    }




}
