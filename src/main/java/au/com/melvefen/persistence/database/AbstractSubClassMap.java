/*
 * Maps one subclass within a single-table class hierarchy, where a discriminator column tells
 * which subclass a row holds. Each instance registers itself with its super class map when
 * constructed, takes that map's table, and puts its own column and list mappings ahead of the
 * super map's shared ones. Reads check the row's discriminator before handing off to the inherited
 * row reading. Inserts put the discriminator value in parameter slot 0 and, when an ID generation
 * strategy exists, an ID in an extra last column. Updates go through SubClassMapHelper, while
 * locking and preloading are handed up to the super map.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.util.LangUtils;

import java.lang.reflect.Array;
import java.sql.ResultSet;

import melvefen.database.DBConnectionInterface;

/**
 * A abstract class to help with single table 
 * single table class hierarchy mapping
 *
 */
public abstract class AbstractSubClassMap<O> extends AbstractQueryableColumnClassMap<O> implements SubClassMap {
	
	private AbstractSuperClassMap superMap;
	private String discrimValue;
	private String insertSQL;
	private String updateSQL;
	private String[] cols;

	public AbstractSubClassMap(AbstractSuperClassMap superClassMap, PersistentEnumeration discrimVal,Class clazz) {
		// The enumeration's toString form becomes the discriminator, so the text stored in the
		// column must match it.
		this(superClassMap, discrimVal.toString(),clazz);
	}

	public AbstractSubClassMap(AbstractSuperClassMap superClassMap, Enum discrimVal,Class clazz) {
		this(superClassMap, discrimVal.toString(),clazz);
	}

	/**
	 * Registration happens here, so a second sub map with an already registered discriminator
	 * value makes construction fail with the super map's IllegalArgumentException.
	 */
	public AbstractSubClassMap(AbstractSuperClassMap superClassMap, String discrimVal,Class clazz) {
		super(superClassMap.getTable(), clazz);
		this.superMap = superClassMap;
		this.discrimValue = discrimVal;
		superMap.addSubClassMap(this,this.discrimValue);
	}
	
	public AbstractSuperClassMap getSuperClassMap(){
		return this.superMap;
	}
	
	public String getDiscriminatorValue(){
		return this.discrimValue;
	}
	
	/**
	 * Creates a raw objects from a result set
	 * This is different from the abstract sub classes one
	 * in as it awaits a compitable type in the result set
	 * @param rs the result set to grab data from
	 * @return the raw object that this row maps to
	 * @throws Exception any exception that maybe thrown while constructing the raw object
	 */
	public PersistentObjectI createFromResultSet(ResultSet rs) throws Exception{
		String typeVal;
		if(SQL.supportsTableNameColumnSelection())
			typeVal = rs.getString((this.getTable() +"." + this.getSuperClassMap().getDiscriminatorColumn()));
		else
			typeVal = rs.getString((this.getSuperClassMap().getDiscriminatorColumn()));
				
		// The match ignores case, so a column value "CAR" is accepted by a map built with "car"; a
		// null discriminator value on this map skips the check and accepts any row.
		if(this.getDiscriminatorValue() != null && !typeVal.equalsIgnoreCase(this.getDiscriminatorValue())) 
			throw new IllegalArgumentException("ResultSet contains data for object of type " + typeVal + " however this mapping deals with objects of type " + this.getDiscriminatorValue());
			
		return super.createFromResultSet(rs);
	}
	

	@Override
	public final ColumnPropertyMapping[] getRawMappings(){
		ColumnPropertyMapping[] subArray =  getSubClassMappings();
		ColumnPropertyMapping[] superArray = superMap.getSuperClassMappings();
		// Subclass mappings come first in the combined array, followed by the shared super class
		// ones.
		ColumnPropertyMapping[] combined = LangUtils.<ColumnPropertyMapping>joinArrays(subArray, superArray, ColumnPropertyMapping.class);
		
		// The table is set on every combined mapping, the shared super class ones included, each
		// time the mappings are built.
		for(int i = 0 ; i < combined.length ; i++)
			combined[i].setTable(this.getTable());
		return combined;
	}

	protected abstract ColumnPropertyMapping[] getSubClassMappings();
	
	@Override
	public final ListMapping[] getListMappings() {
		ListMapping[] subArray =  getSubClassListMappings();
		ListMapping[] superArray = superMap.getSuperClassListMappings();
		int newLength = subArray.length + superArray.length;
		// Built with Array.newInstance so the result really is a ListMapping array and the cast on
		// return succeeds; with 2 subclass and 3 super class list mappings the length is 5, with
		// the super entries at indexes 2 to 4.
		Object[] combinedArrays = (Object[])Array.newInstance(ListMapping.class, newLength);
		System.arraycopy(subArray, 0, combinedArrays, 0, subArray.length);
		System.arraycopy(superArray, 0, combinedArrays, subArray.length, superArray.length);
		return (ListMapping[])combinedArrays;
	}
	
	protected ListMapping[] getSubClassListMappings() { return new ListMapping[0]; }

	@Override
	public long insertObject(PersistentObjectSnapshot toInsert, DBConnectionInterface conn) throws Exception {
		// The column list and statement are built once, on the first insert; when an ID generation
		// strategy exists "ID" is appended, so columns [type, name] become [type, name, ID].
		if(insertSQL == null){
			synchronized (this) {
				this.cols = this.getCols();
				if(this.getIdGenerationStrategy() != null){
					String[] newCols = new String[this.cols.length + 1];
					System.arraycopy(this.cols, 0, newCols, 0, this.cols.length);
					newCols[this.cols.length] = "ID";
					this.cols = newCols;
				}
				insertSQL = SQL.insert(this.getTable(),this.getCols());
			}
		}
		// The parameter array has one slot per column, and slot 0 is then given the discriminator
		// value.
		Object[] params = fillOutParamsArray(this,toInsert, new Object[this.getCols().length],this.getCols(),1);
		params[0] = this.getDiscriminatorValue();
		
		if(this.getIdGenerationStrategy() != null){
			// An ID already on the snapshot is kept; only a null ID asks the strategy for the next
			// one, which fills the last slot, matching the appended ID column.
			params[params.length - 1] = toInsert.getID() == null ? this.getIdGenerationStrategy().generateNextId(conn) : toInsert.getID();
		}
						
		long id =  conn.executeInsert(insertSQL, params);
		
		return id;
	}
	
	@Override
	public void updateObject(PersistentObjectSnapshot<?> toUpdate,PropertiedObject.Property[] showPropertiesParam, DBConnectionInterface conn) throws Exception {
		SubClassMapHelper.updateObject(this,toUpdate,showPropertiesParam,conn);
	}
	
	/**
	 * Computed lazily and cached; insertObject may replace the cached array with one extended by
	 * the ID column.
	 */
	private String[] getCols(){
		if(this.cols == null){
			synchronized (this) {
				this.cols = SubClassMapHelper.getCols(this);
			}
		}
		return this.cols;
	}
	
	public void preload(PersistentObjectI toPreload) {
		superMap.preload(toPreload);
	}
	
	@Override
	public ClassMap getLockableClassMap(){
		return this.getSuperClassMap().getLockableClassMap();
	}
}
