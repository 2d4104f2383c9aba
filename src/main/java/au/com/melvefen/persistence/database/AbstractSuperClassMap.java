/*
 * Acts as the entry point for a single-table class hierarchy. It owns the table, the discriminator
 * column and the mappings shared by every subclass. It sends each read to the sub class map
 * matching the row's discriminator value, and each write, delete or change check to the one
 * matching the snapshot's object type. Sub class maps fill both lookup maps through addSubClassMap
 * when they are constructed, so they must exist before any lookup reaches this class. This table
 * is set on the shared mappings on their first access, and they also answer column, reference,
 * list and metadata lookups.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.DBConnectionInterface;

public abstract class AbstractSuperClassMap<O> implements QueryableClassMap, ColumnClassMap {

	/**
	 * Both lookup maps stay null until the first sub map registers, and are then created together.
	 */
	private Map<Class,SubClassMap> subMapsByClass;
	private boolean mappingsSetup;
	private Map<Object,SubClassMap> subMapsByDiscriminator;
	private final String objectTable;
	private final Class objectClass;

	public AbstractSuperClassMap(String table, Class clazz){
		objectTable = table;
		objectClass = clazz;
	}

	public abstract String getDiscriminatorColumn();

	/*
	 * Returns the mappings shared by all sub classes, before the table is set on them
	 */
	protected abstract ColumnPropertyMapping[] getRawSuperClassMappings();

	@Override
	public final String getColumn(PropertiedObject.Property property) {
		// Searches only the shared super class mappings, not any subclass-specific ones.
		return MappingUtils.getColForProperty(property, getSuperClassMappings());
	}

	public final String getTable() {
		return objectTable;
	}

	protected ListMapping[] getSuperClassListMappings(){
		return new ListMapping[0];
	}

	public final Class getTypeClass() {
		return this.objectClass;
	}

	@Override
	public PersistentList createList(PropertiedObject.Property property) throws Exception {
		return MappingUtils.createList(property, getSuperClassListMappings());
	}

	@Override
	public Reference createReference(PropertiedObject.Property property) throws Exception {
		return MappingUtils.createReference(property, getSuperClassMappings());
	}

	@Override
	public List getObjectList(String query,Object[] params, DBConnectionInterface conn) throws Exception {
		ResultSet rs = conn.executeQuery(query, params);
		try {
			// The fetch size is only a capacity hint; a value of zero still gives an empty list
			// that grows as rows arrive.
			List<PersistentObjectI> objects = new ArrayList(rs.getFetchSize());

			while (rs.next()) {
				// Each row is dispatched on its own discriminator, so a single query can return a
				// mix of subclass objects.
				SubClassMap map = getSubClassMap(rs);
				PersistentObjectI created = map.createFromResultSet(rs);
				objects.add(created);
			}
			return objects;
		} finally {
			conn.release(rs);
		}

	}

	@Override
	public long insertObject(PersistentObjectSnapshot toInsert, DBConnectionInterface conn) throws Exception {
		// Writes are routed by the snapshot's object type rather than by a discriminator value.
		SubClassMap map = getSubClassMap(toInsert.getObjectType());
		return map.insertObject(toInsert, conn);
	}

	@Override
	public void updateObject(PersistentObjectSnapshot toUpdate,PropertiedObject.Property[] properties, DBConnectionInterface conn) throws Exception {
		SubClassMap map = getSubClassMap(toUpdate.getObjectType());
		map.updateObject(toUpdate, properties, conn);

	}

	@Override
	public void deleteObject(PersistentObjDescriptor toDelete, DBConnectionInterface conn) throws Exception {
		SubClassMap map = getSubClassMap(toDelete.getObjectType());
		map.deleteObject(toDelete, conn);
	}

	@Override
	public boolean hasChanged(PersistentObjectSnapshot toCheck, DBConnectionInterface conn) throws Exception {
		SubClassMap map = getSubClassMap(toCheck.getObjectType());
		return map.hasChanged(toCheck, conn);
	}

	@Override
	public void preload(PersistentObjectI toLoad) {
		//placeholder to be overridden in subclass
	}

	/**
	 * The table is pushed onto the mappings only on the first call, so this depends on
	 * getRawSuperClassMappings returning the same mapping instances every time.
	 */
	public ColumnPropertyMapping[] getSuperClassMappings() {
		if(!mappingsSetup){
			ColumnPropertyMapping[] mapings = getRawSuperClassMappings();
			for(int i = 0 ; i < mapings.length ; i++){
				ColumnPropertyMapping currentMap = mapings[i];
				currentMap.setTable(this.getTable());
			}
			mappingsSetup = true;
		}
		return getRawSuperClassMappings();
	}

	private SubClassMap getSubClassMap(ResultSet rs) throws SQLException{
		Object discrimVal;
		if(SQL.supportsTableNameColumnSelection())
			discrimVal = rs.getObject((this.getTable() +"." + this.getDiscriminatorColumn()));
		else
			discrimVal = rs.getObject((this.getDiscriminatorColumn()));

		// An unregistered value, a null column value included, raises IllegalArgumentException
		// naming the value and this map's class.
		if(!subMapsByDiscriminator.containsKey(discrimVal))
			throw new IllegalArgumentException("No sub class map registered for " + discrimVal + " for super class : " + this.getClass().getSimpleName());

		SubClassMap map = subMapsByDiscriminator.get(discrimVal);
		return map;
	}

	private SubClassMap getSubClassMap(Class theClass){
		if(!subMapsByClass.containsKey(theClass))
			throw new IllegalArgumentException("No sub class map registered for " + theClass);

		SubClassMap map = subMapsByClass.get(theClass);
		return map;
	}
	
	@Override
	public ClassMap getLockableClassMap(){
		return this;
	}

	protected void addSubClassMap(SubClassMap map, Object discrimValue){
		if(subMapsByClass == null){
			subMapsByClass = new HashMap<Class,SubClassMap>();
			subMapsByDiscriminator = new HashMap<Object,SubClassMap>();
		}
		// Duplicates are rejected before either lookup changes, so a failed registration leaves
		// both as they were.
		if(subMapsByDiscriminator.containsKey(discrimValue))
			throw new IllegalArgumentException("Mapping already exists for this discriminator value : " + discrimValue);
		subMapsByDiscriminator.put(discrimValue, map);
		// A later map of the same class replaces the earlier entry here, while the discriminator
		// lookup keeps both.
		subMapsByClass.put(map.getClass(), map);
	}

    public PropertyMapping[] getPropertyMappings() {
        return this.getSuperClassMappings();
    }

    public ListMapping[] getListMappings() {
        return this.getSuperClassListMappings();
    }

	@Override
	public boolean isVersioned() {
		return false;
	}

	@Override
	public boolean supportsQueries() {
		return true;
	}

	@Override
	public Map<String, ?> getMetadata(PropertiedObject.Property property) {
		return MappingUtils.getMetadataForProperty(property, this.getSuperClassMappings());
	}
}
