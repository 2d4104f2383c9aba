package au.com.melvefen.persistence.csvwritestrategy.csvcolumn;

/**
 * Class to provide constant values for the table, using the getColumnHeader()
 * and getColumnDataForObject methods
 *
 *
 */
public class ConstantCSVColumn implements CSVColumn{

	private final String headerStr,dataStr;

	/**
	 * Create new Constant CSVColumn
	 * @param header - column header to write out
	 * @param value - value to print out in column.
	 */
	public ConstantCSVColumn(String header, String value){
		this.headerStr = header;
		this.dataStr = value;
	}

	/* Returns the headerStr passed in to constructor */
	public String getColumnHeader() {
		return headerStr;
	}

	/* Returns the dataStr passed in to constructor */
	public String getColumnDataForObject(Object containsData) {
		// The row object is ignored, so every row gets the same value, including null when null
		// was passed to the constructor.
		return dataStr;
	}
}
