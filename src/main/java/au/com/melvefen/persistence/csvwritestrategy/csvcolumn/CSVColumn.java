package au.com.melvefen.persistence.csvwritestrategy.csvcolumn;

/**
 * Column used in CSVWriteStrategy
 * 
 * 
 */
public interface CSVColumn {

	/**
	 * Gets the column header string.
	 * @return String
	 */
	public String getColumnHeader();
	
	/**
	 * Gets the column string representation for the given object
	 * @param containsData - object containing the data that is accessed by the column.
	 * @return String containing value for column
	 */
	public String getColumnDataForObject(Object containsData);
}
