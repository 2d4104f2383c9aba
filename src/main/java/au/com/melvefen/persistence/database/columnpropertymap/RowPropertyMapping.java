package au.com.melvefen.persistence.database.columnpropertymap;

public interface RowPropertyMapping extends PropertyMapping {

    public String getDbKey();

	/**
	 * Changes the assigned column.
	 * 
	 * @param colName The table column that this mapping should point to.
	 */
	public void setCol(String colName);
}
