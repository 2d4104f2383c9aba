/*
 * Base for mapped entities that carry a generated ID, a version, a store id and a mod count, and
 * that can capture their field values as a snapshot. getSnapshot walks the public Property fields
 * of the class's Props object (cached per class), reads each matching entity field by reflection,
 * records references by their target ID and skips lists; init stores that snapshot as the last
 * saved state when the metadata says snapshots are used. Once persisted, equality and hashing
 * follow the ID; before that they use Object identity. setSession binds the object to one session
 * and registers expanded FK lists or references with it.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.MelveFen;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.GenericGenerator;

@SuppressWarnings("serial")
@MappedSuperclass
@AccessType("property")
public abstract class PersistentObject implements Serializable, PersistentObjectI, PropertiedObject {
	protected static final long serialVersionUID = 3L;
	
	// The db contextual session
	private transient SessionI session;
	
	// Snapshot represents the last known state of the object
	private PersistentObjectSnapshot lastSavedSnapshot;

	/**
	 * getSnapshot matches property names against Properties.ID to treat the ID property specially.
	 */
	public static final Props Properties = new Props();
	/**
	 * Null until persisted; isPersistent depends on that. Volatile so readers that do not take the
	 * lock, such as isPersistent and getSnapshot, see the value written by the synchronized setID.
	 */
	private volatile Long ID;		
	private int version;
	public static class Props extends PropertiedObject.Props {
		public PropertiedObject.Property<Long> ID;
		public PropertiedObject.Property<Integer> VERSION;
		public PropertiedObject.Property<Integer> STORE_ID;
		public PropertiedObject.Property<Long> MOD_COUNT;
	};

	/**
	 * Gets a list for the property from the component factory and makes this object its owner
	 * before handing it out.
	 */
	protected final <T extends PersistentObjectI> PersistentList<T> createList(Property<T> property) {
		PersistentList<T> newList = PersistenceManager.getComponentFactory().createList(property);
		newList.setOwner(this);
		return newList;
	}

	/**
	 * Same as createList, but for elements that are also SuperSaveable, giving a list that can be
	 * written back.
	 */
	protected final <T extends PersistentObjectI & SuperSaveable> PersistentWriteableList<T> createWriteableList(Property<T> property) {
		PersistentWriteableList<T> newList = PersistenceManager.getComponentFactory().createWriteableList(property);
		newList.setOwner(this);
		return newList;
	}
	
	/**
	 * Builds a single-valued reference for the property, owned by this object.
	 */
	protected final <T extends PersistentObject> Reference<T> createReference(Property<T> property) {
		Reference<T> newReference = PersistenceManager.getComponentFactory().createReference(property);
		newReference.setOwner(this);
		return newReference;
	}
	public PersistentObject() {
	}

	/**
	 * Records the current state as the last saved snapshot only when the persistence metadata
	 * reports snapshot use; otherwise lastSavedSnapshot keeps its old value.
	 */
	public void init(){
		if (PersistenceManager.getPersistenceMetaData().usesSnapshot()){
			setLastSavedSnapshot(getSnapshot());
		}		
	}

    /**
     * With property access, Hibernate reads and writes the ID through this getter and setID; new
     * values come from the custom generator strategy named here.
     */
    @Override
	@Id
	@GeneratedValue(generator = "myGenerator")
	@GenericGenerator(name = "myGenerator", strategy = "au.com.melvefen.persistence.hibernate.CustomizedIdGenerator")
	@Column(name="ID")
	public Long getID() {
		return ID;
	}

	/**
	 * Get Id as long. Returns 0 if not persisted
	 */
	public synchronized long intID(){
        // Maps a null ID, meaning not yet persisted, to 0.
        return getID() != null? getID() : 0L;
	}


	protected synchronized void setID(Long newID) {
		// Only in debug mode is a change to a different non-null ID on a persisted object
		// rejected; setting the same ID or null passes, and outside debug mode every value is
		// accepted.
		if (Config.isDebuging() && this.isPersistent() && newID != null && !newID.equals(ID)) {
			throw new IllegalStateException(this + " already has ID of " + getID() + ", cannot change id to " + newID);
		}
		ID = newID;
	}
	
	@Transient
	public int getVersion() {
		return version;
	}

	public void setVersion(int newVersion) {
		version = newVersion;
	}
	
	/**
	 * Starts at 0 rather than null, so new objects map to store 0 until set.
	 */
	private Long storeId = 0L;

	@Column(name="store_id")
	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long id){
		this.storeId = id;
	}

	@Deprecated
	protected final synchronized void setID_WorkAround(Long newID) {
		setID(newID);
	}
	
	/**
	 * Get a field value for tracking changes etc.
	 */
	protected final Object getRawFieldValue(String field) throws Exception {
		// Walks the Props class and its superclasses up to Object; once one declares the name, the
		// value is read from the field of that name found on the entity class through getField.
		for (Class propsClass = getProperties().getClass(); !propsClass.equals(Object.class); propsClass = propsClass.getSuperclass()) {
			if (hasField(field, propsClass)) {
				return getField(getClass(), field).get(this);
			}
		}
		// Reached only when no class in the Props hierarchy declares the name.
		throw new NoSuchFieldException(getClass() + " does not have field " + field + ".  Did you forget to include getRawFieldValue()?");

	}
	
	public final static boolean hasField(String field, Class propsClass) {
		return PropsHelper.hasField(field, propsClass);
	}

	public final static Field getField(Class clazz, String field) throws NoSuchFieldException {
		return PropsHelper.getField(clazz, field);
	}
	
	
	@Transient // Required to ensure Hib does not attempt to persist this
	public PersistentObjectSnapshot getSnapshot() {
		// The snapshot is typed by the runtime class, so snapshots of different subclasses never
		// compare equal.
		Class<? extends PersistentObject> snapshotClass = (Class<? extends PersistentObject>) this.getClass();
		try {
			List<Property> properties = getSnapshotFields(snapshotClass);
			PersistentObjectSnapshot snapshot = new PersistentObjectSnapshot(snapshotClass, properties.size());
			for (Property property : properties) {
	   			Object value;
				// The ID comes straight from the field rather than through getRawFieldValue.
				if (property.getName().equals(Properties.ID.getName())){
					value = this.ID;
				}else {
					value = getRawFieldValue(property.getName());
				}
    			// A Reference is stored as its target's ID and any List value is left out, so the
    			// snapshot holds scalar state and foreign keys only.
    			if (value instanceof Reference) { 
    				Reference refVal = (Reference)value;
    				snapshot.add(property, refVal.getObjectID());
    			}else if (!(value instanceof  List)){
    				//TODO is this a copy or a reference??
    				snapshot.add(property, value);
    			}
    		}
    		return snapshot;
    	} catch (Exception e) {
    		MelveFen.LOG.error("Error generating snapshot ", e);
    		throw new RuntimeException("Cannot create snapshot " + e.getMessage(), e);
    	}
	}
	
	@Override
	@Transient
	public Props getProperties(){
		// Looks up the Props object by runtime class through PropsHelper and casts it to Props.
		return (Props)PropsHelper.getProperties(this.getClass());
	}
	
	/**
	 * Property lists per entity class, filled on first use and never cleared; every access
	 * synchronizes on the map itself.
	 */
	private static final Map<Class<? extends PersistentObject>, List<Property>> getSnapshotFieldsCache = new HashMap<Class<? extends PersistentObject>, List<Property>>();
	/**
	 * Get snapshot fields for a class and all of its supperclasses
	 * 
	 * @return List of all public fields of type Property
	 */
	private final static List<Property> getSnapshotFields(Class<? extends PersistentObject> snapshotClass) throws NoSuchFieldException, IllegalAccessException {
		// The check and the fill run under one lock, so a class's list is built once; callers all
		// get that same cached list.
		synchronized (getSnapshotFieldsCache) {
			if (getSnapshotFieldsCache.containsKey(snapshotClass)) {
				return getSnapshotFieldsCache.get(snapshotClass);
			}
			List<Property> properties = new LinkedList<Property>();
			Object propsInstance = PropsHelper.getProperties(snapshotClass);
			for (Class propertiesClass = propsInstance.getClass(); !propertiesClass.equals(Object.class); propertiesClass = propertiesClass.getSuperclass()) {
				Field[] fieldList = propertiesClass.getDeclaredFields();
				for (int i = 0; i < fieldList.length; i++) {
					Field currentField = fieldList[i];
					int modifiers = currentField.getModifiers();
					// The walk starts at the most derived Props class, so a class's own properties
					// precede inherited ones such as ID and VERSION; the type test accepts fields
					// declared as Property or any supertype of it.
					if (Modifier.isPublic(modifiers) && currentField.getType().isAssignableFrom(Property.class)) {
						properties.add((Property) currentField.get(propsInstance));
					}
				}
			}
			getSnapshotFieldsCache.put(snapshotClass, properties);
			return properties;
		}

	}
	
	@Transient
	public boolean isPersistent() {
		return this.ID != null;
	}	
	
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		// Other must be this class or a subclass; two persisted objects then match on ID,
		// otherwise the comparison falls to Object identity.
		boolean equal = this.getClass().isAssignableFrom(other.getClass());
		if (equal){
			PersistentObjectI persistantOther = (PersistentObjectI)other;
			if (this.isPersistent() && persistantOther.isPersistent()){
				equal = persistantOther.getID().equals(this.getID());
			}else{
				equal = super.equals(persistantOther);
			}
		}
		return equal;
	}

	public int hashCode() {
		// Example: ID 5 gives (1*31 + 5)*31 + class hash = 1116 + class hash. Unpersisted objects
		// use the identity hash.
		if (this.isPersistent()) {
			int hash = 1;
			hash = hash * 31 + this.getID().hashCode();
			hash = hash * 31 + this.getClass().hashCode();
			return hash;
		} else {
			return super.hashCode();
		}
	}
	
    public String toString(){
    	// Shows the ID as null before the object is persisted.
    	String name = getClass().getName() + "[" + getID() + "]";
        return name;
    }
	
	@Override
	@Transient
	public Class<? extends PersistentObject> getObjectType() {
		return this.getClass();
	}
	
    public void setLastSavedSnapshot(PersistentObjectSnapshot snapshot){
    	this.lastSavedSnapshot = snapshot;
    }
    
    @Transient
    public PersistentObjectSnapshot getLastSavedSnapshot(){
    	return this.lastSavedSnapshot;
    }
    
    
	public <T> T getPropertyValue(Property<T> prop) {
		return PropsHelper.getPropertyValue(this, prop);
	}

	public void setPropertyValue(Property prop, Object value) {
		PropsHelper.setPropertyValue(this, prop, value);
	}
	
	@Transient
	final SessionI getSession() {
		return this.session;
	}
	
	/**
	 * Binds the object to a session; an object cannot be moved to a different session
	 */
	final void setSession(SessionI newSession) {
		// First binding and rebinding to the same session pass; any other session, including null
		// once bound, throws.
		if (this.session != null && this.session != newSession){
			throw new IllegalStateException("A PersistentObject cannot be passed between sessions:" + 
					this.getClass().getSimpleName() + " session1: " + this.session + " session2" + newSession);
		}
		this.session = newSession;
		// Register sub objects with the session if they are registered
		for (Property prop : getProperties()) {
			Field field;

			try {
				field = PersistentObject.getField(this.getClass(), prop.getName());
				// TODO: Can we use Saveable instead?
				if (FKList.class.isAssignableFrom(field.getType())) {
					FKList list = (FKList) field.get(this);
					if (list.isExpanded()){
						list.registerToSession();
					}
				}else if (FKReference.class.isAssignableFrom(field.getType())) {
					FKReference reference = (FKReference) field.get(this);
					if (reference.isExpanded()){
						reference.registerReference();
					}
				}
			} catch (Exception ex) {
				MelveFen.LOG.error("No such field for property, should not happen with persistentObjects that are valid", ex);
			}
		}
	}
	
	public final PersistentObjDescriptor describe() {
		// Builds a new descriptor on every call.
		return new PersistentObjDescriptor(this);
	}
	
	/**
	 * Starts at 0 rather than null.
	 */
	private Long modCount = 0L;

	@Column(name="mod_count")
	public Long getModCount() {
		return modCount;
	}

	protected void setModCount(final Long modCount) {
		this.modCount = modCount;
	}
	
	/**
	 * A property whose type comes from getTypeFromMethod rather than a stored class; reflection
	 * failures become RuntimeExceptions.
	 */
	public static class DerivedProperty<T> extends Property<T> {

		public DerivedProperty(Class<? extends PersistentObject> newOwner,
				String newPropertyName) {
			super(newOwner, newPropertyName);
		}

		@Override
		public Class<T> getType() {
			try {
				return getTypeFromMethod();
			} catch (NoSuchMethodException ex) {
				throw new RuntimeException("Error getting property type for " + this, ex);
			} catch (SecurityException ex) {
				throw new RuntimeException("Error getting property type for " + this, ex);
			}
		}
		
	}
}
