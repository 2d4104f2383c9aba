package au.com.melvefen.persistence.synchronisation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The values of one object by property name, with the operation that produced them and the name
 * of the object's class. It is serialized into the synchronisation buffer and sent to head office.
 */
public class SynchronisationSnapshot implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PersistenceOperation operation;
    private final String objectType;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public SynchronisationSnapshot(PersistenceOperation operation, String objectType) {
        this.operation = operation;
        this.objectType = objectType;
    }

    /**
     * @return the class name of the object, empty for snapshots that carry no object
     */
    public String getObjectType() {
        return objectType;
    }

    public Object get(String propertyName) {
        return values.get(propertyName);
    }

    public void put(String propertyName, Object value) {
        values.put(propertyName, value);
    }

    public Object remove(String propertyName) {
        return values.remove(propertyName);
    }

    public Set<String> getPropertyNames() {
        return values.keySet();
    }

    @Override
    public String toString() {
        return operation + " " + objectType + " " + values;
    }
}
