package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.DBConnectionInterface;

/**
 * Abstract map of a row
 *
 */
public abstract class AbstractRowClassMap extends AbstractClassMap implements QueryableClassMap{

	/**
	 * Built on the first lookup from getMappings and never rebuilt after that.
	 */
	private Map<PropertiedObject.Property,RowPropertyMapping> mappedByProperty;
	private String keyColName;
	private String valueColName;
	private String table;

	/**
	 * Constructs a row class map
	 * 
	 * @param tableName the table this row is stored in
	 * @param clazz the class of object
	 */
	public AbstractRowClassMap(String tableName, Class clazz){
		// Uses a "name" key column and a "value" value column.
		this(tableName, clazz, "name", "value");
	}

	/**
	 * Constructs a row class map
	 * 
	 * @param newTableName the table where this class is stored
	 * @param clazz the class that could be stored here
	 * @param newKeyColName the name of the column stored the key
	 * @param newValueColName the name of the column stored the key's value
	 */
	public AbstractRowClassMap(String newTableName, Class clazz, String newKeyColName, String newValueColName) {
		super(clazz);
		// getObjectList casts the raw object to PersistentObject, so other classes are rejected
		// here.
		if(!PersistentObject.class.isAssignableFrom(clazz))
			throw new IllegalArgumentException("Row class map can only map subclasses of PersistentObject");

		this.keyColName = newKeyColName;
		this.valueColName = newValueColName;
		this.table = newTableName;
		
	}	

	/**
	 * @return all the mappings setup on this row class map
	 * 
	 */
	public abstract RowPropertyMapping[] getRawMappings();

	protected RowPropertyMapping[] getMappings() {
		if(!this.mappingsSetup){
			RowPropertyMapping[] mapings = getRawMappings();
			for(int i = 0 ; i < mapings.length ; i++){
				RowPropertyMapping currentMap = mapings[i];
				currentMap.setCol(this.getValueColName());
				currentMap.setTable(this.getTable());
			}
			mappingsSetup = true;
		}
		// getRawMappings must return the same mapping instances on every call. The column and
		// table set above exist only on those instances, and the result of this second call is
		// what callers get.
		return getRawMappings();
	}

	/**
	 * @param property
	 *            the property to find a mapping for
	 * @return the row mapping associated with this property, null if no mapping exists
	 */
	private RowPropertyMapping getMapping(PropertiedObject.Property property) {
		if(this.mappedByProperty == null){
			this.mappedByProperty = new HashMap<PropertiedObject.Property,RowPropertyMapping>();
			RowPropertyMapping[] mapings = getMappings();
			for(int i = 0 ; i < mapings.length ; i++){
				RowPropertyMapping currentMap = mapings[i];
				mappedByProperty.put(currentMap.getProperty(), currentMap);
			}	
		}

		return this.mappedByProperty.get(property);
	}

	public  String getTable() {
		return this.table;
	}

	@Override
	public PersistentList createList(PropertiedObject.Property property) throws Exception {
	  // Each property is a single key/value row, so lists have nowhere to live. getListMappings
	  // returns an empty array to match.
	  throw new UnsupportedOperationException("Row mapped classes may not contain lists");
	}

	@Override
	public Reference createReference(PropertiedObject.Property property) throws Exception {
		RowPropertyMapping mapping = getMapping(property);
		if(mapping == null)
			throw new Exception("Cannot find mapping for property " + property);
		if(mapping instanceof ReferenceMapping){
			ReferenceMapping refMap = (ReferenceMapping) mapping;
			return refMap.createReference();
		}
		throw new Exception(property + " is not mapped by a reference");
	}

	/**
	 * @return the keyColName
	 */
	private final String getKeyColName() {
		return this.keyColName;
	}

	/**
	 * @return the valueColName
	 */
	private final String getValueColName() {
		return this.valueColName;
	}

	@Override
	public List getObjectList(String query,Object[] params, DBConnectionInterface conn) throws Exception {

		Map<String,RowPropertyMapping> mappedByDbKey = new HashMap<String,RowPropertyMapping>();
		RowPropertyMapping[] maps = getMappings();
		for(int i = 0 ; i < maps.length ; i++){
			RowPropertyMapping mapping = maps[i];
			// Keys are upper-cased here and again on each row read, so matching ignores case. Two
			// keys that differ only in case leave the last mapping.
			mappedByDbKey.put(mapping.getDbKey().toUpperCase(), mapping);
		}

		// Every row of the table feeds this one object, and each row sets the property whose key
		// matches. The result is always a one-element list.
		PersistentObject object = (PersistentObject)createRawObject();
		String sql = "SELECT * FROM " + this.getTable();

		ResultSet rs = conn.executeQuery(sql, new Object[]{});		
		try {

			while (rs.next()) {

				// getting the name to figure out what column to do
				String key;
				
				// Some databases need the key column named with its table prefix.
				if(SQL.supportsTableNameColumnSelection())
					key = rs.getString((this.getTable() + "." + this.getKeyColName())).toUpperCase();
				else
					key = rs.getString(this.getKeyColName()).toUpperCase();
				
				RowPropertyMapping map = mappedByDbKey.get(key);

				// Rows whose key has no mapping are skipped.
				if(map != null){
					Object value = map.getFromResultSet(rs);
					map.setObjectFieldFromDBValue(object, value);
				}
				// push everything into the object
			}

			// The object is built from many rows, so it has no row ID of its own and gets -1.
			PersistenceManager.setID(object, -1L);
			object.init();
			List<PersistentObject> list = new ArrayList<PersistentObject>();
			list.add(object);
			return list;
		} finally {
			conn.release(rs);
		}

	}

	@Override
	public long insertObject(PersistentObjectSnapshot toInsert, DBConnectionInterface conn) throws Exception {
		// Inserting runs the same upsert as updating, so rows that already exist are overwritten.
		// -1 matches the ID set when loading.
		updateObject(toInsert,null,conn);
		return -1;
	}

	@Override
	public void updateObject(PersistentObjectSnapshot toUpdate,PropertiedObject.Property[] showPropertiesParam, DBConnectionInterface conn) throws Exception {

		// first lets define our set of properties to save up
		Set<PropertiedObject.Property> propertiesSet;
		// A null array saves every mapped property, while an empty array saves nothing. Requested
		// properties that have no mapping are skipped.
		if(showPropertiesParam != null){
			propertiesSet = new HashSet<PropertiedObject.Property>(Arrays.asList(showPropertiesParam));	
		}else{
			// if no property set was supplied then use the whole class map			
			propertiesSet = new HashSet<PropertiedObject.Property>();
			RowPropertyMapping[] maps = getMappings();
			for(int i = 0 ; i < maps.length ; i++){
				propertiesSet.add(maps[i].getProperty());
			}
		}

		// construct and insert/update statement for each of the rows
		String updateSQL = "INSERT INTO " + this.getTable() + " ( "+ this.getValueColName()+ "," + getKeyColName() + ") VALUES (? , ?) " +
		" ON DUPLICATE KEY UPDATE " + this.getValueColName() + " = ?, mod_count = mod_count + 1" ;

		RowPropertyMapping[] maps = getMappings();
		for(int i = 0 ; i < maps.length ; i++){
			RowPropertyMapping map = maps[i];
			if(propertiesSet.contains(map.getProperty())){
				// The value is bound twice: once for the insert and once for the ON DUPLICATE KEY
				// UPDATE clause. The key sits between them to match the (value, key) column order.
				// The upsert needs a unique key on the key column and a mod_count column, which
				// rises by one on each update.
				conn.execute(updateSQL, map.getDBValueFromSnapshot(toUpdate), map.getDbKey(), map.getDBValueFromSnapshot(toUpdate));
			}
		}
	}

	@Override
	public void deleteObject(PersistentObjDescriptor toDelete, DBConnectionInterface conn) throws Exception {
		throw new UnsupportedOperationException("Cannot delete row class mapped objects");
	}

	@Override
	public boolean hasChanged(PersistentObjectSnapshot toCheck, DBConnectionInterface conn) throws Exception {

		boolean different;
		String sql = "SELECT * FROM " + this.getTable() ;

		ResultSet rs = conn.executeQuery(sql, new Object[]{});
		try {
			different = false;
			// The scan stops at the first mapped row whose value differs from the snapshot.
			// Unmapped rows are skipped, and an empty table reports no change.
			while(rs.next() && !different) {

				// getting the key to figure out what row to do
				String key;
				
				if(SQL.supportsTableNameColumnSelection())
					key = rs.getString((this.getTable() + "." + this.getKeyColName())).toUpperCase();
				else
					key = rs.getString(this.getKeyColName()).toUpperCase();

				Object obj = this.getMapping(new PropertiedObject.Property(this.getTypeClass(), key));
				if(obj != null){
					RowPropertyMapping map = (RowPropertyMapping)obj;
					// Using the map's function to help decode to work out which column we should be getting in the result set
					Object value = map.getFromResultSet(rs);
					Object objectVal = map.getDBValueFromSnapshot(toCheck);

					// Two nulls compare as equal.
					different = !MappingUtils.equalsNullSafe(value,objectVal);
				}
			}
		} finally {
			conn.release(rs);
		}
		return different;
	}

    public PropertyMapping[] getPropertyMappings() {
        return this.getMappings();
    }

    public ListMapping[] getListMappings() {
        return new ListMapping[0];
    }
	
	@Override
	public ClassMap getLockableClassMap(){
		// Row-mapped objects lock on this map itself.
		return this;
	}

	@Override
	public boolean supportsQueries() {
		return true;
	}

}
