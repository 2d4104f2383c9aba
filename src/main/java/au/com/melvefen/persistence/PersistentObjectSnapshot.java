/*
 * Holds property-to-value entries captured for one entity class by PersistentObject.getSnapshot,
 * read back by property. As a PersistentObjectI it takes its ID from the ID entry, so a snapshot
 * lacking that entry counts as not persisted. Equality compares type, ID and the values of this
 * snapshot's own entries.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentObjectSnapshot<T extends PersistentObject> implements Serializable, PersistentObjectI {

	
	private final Class<T> snapshotType;
	private final Map<Property<?>, Object> properties;
	
	public PersistentObjectSnapshot(final Class<T> newSnapShotType, int numProps) {
		// Sizes the map to about numProps / 0.75 so numProps entries fit without a resize; 6
		// properties give capacity 8.
		this.properties = new HashMap<Property<?>, Object>((int)( numProps * 1.334));
		this.snapshotType = newSnapShotType;
	}

	/**
	 * Overwrites any earlier value for the property and returns this for chaining.
	 */
	public <V> PersistentObjectSnapshot add(final Property<V> property, final V value) {
		this.properties.put(property, value);
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public <V> V get(Property<V> property) {
		// Returns null both for a missing property and for one stored as null; contains tells them
		// apart.
		return (V)this.properties.get(property);
	}
	
	public boolean contains(Property<?> property) {
		return this.properties.containsKey(property);
	}
	
	public List<String> getPropertyNames() {
		List<String> names = new ArrayList<String>(properties.size());
		for (Property prop : properties.keySet()) {
			names.add(prop.getName());
		}
		return names;
	}
	
	@SuppressWarnings("unchecked")
	public Set<Property<?>> getProperties() {
		// The key set is a live view of the map, so later add calls show through.
		return properties.keySet();
	}

	@Override
	public Long getID() {
		return this.get(PersistentObject.Properties.ID);
	}

	@Override
	public boolean isPersistent() {
		return getID() != null;
	}

	@Override
	public Class<T> getObjectType() {
		return this.snapshotType;
	}
	
	public boolean equals(Object object){
		if (object == null){
			return false;
		}
		if (!(object instanceof PersistentObjectSnapshot)){
			return false;
		}
		PersistentObjectSnapshot snapshot = (PersistentObjectSnapshot)object;
		// Equal only when types match, this ID (if any) matches the other's, and every entry here
		// has an equal value there; entries present only in the other snapshot are not compared.
		if (!this.snapshotType.equals(snapshot.getObjectType())){
			return false;
		}
    	if (this.getID() != null && !(this.getID().equals(snapshot.getID()))){
    		return false;
    	}
    	for (Map.Entry<Property<?>, Object> entry : this.properties.entrySet()){
    		Object value = entry.getValue();
    		Object snapshotValue = snapshot.properties.get(entry.getKey());
    		if (value != null && !value.equals(snapshotValue)){
    			return false;
    		}else if (value == null && snapshotValue != null){
    			return false;
    		}
    	}
    	
    	return true;
    }

	public int hashCode() {
		// Multiplies in each non-null value's hash, so map iteration order does not change the
		// result; type hash h with values hashing to 2 and 3 gives 31h*2*3 = 186h.
		int hash = 31 * this.snapshotType.hashCode();
    	for (Map.Entry<Property<?>, Object> entry : this.properties.entrySet()){
    		Object value = entry.getValue();
    		if (value != null){
    			hash = hash * value.hashCode();
    		}
    	}
        return hash;
    }
	 public Integer getVersion(){
		 return get(PersistentObject.Properties.VERSION);
	 }
	 public Integer incrementVersion(){
		 // Needs a VERSION entry, since unboxing null throws; a stored 4 becomes 5 and 5 is
		 // returned.
		 int version = get(PersistentObject.Properties.VERSION)+1;
		 Integer retValue = version;
		 add(PersistentObject.Properties.VERSION, retValue);
		 return retValue;
	 }
}
