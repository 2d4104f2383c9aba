package au.com.melvefen.util.maps;

/**
 * A map keyed first by class, then by any object as the stored object's key,
 * so each type keeps its own set of stored objects.
 */
public interface ITypeMap {

    public abstract void put(Class type, Object key, Object object);

    public abstract Object get(Class type, Object key);

    public abstract void remove(Class type, Object key);

    public abstract boolean containsKey(Class type, Object key);

    public abstract void clear();

    public abstract void clearTypeMap(Class type);

}
