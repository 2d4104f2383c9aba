package melvefen.integration.onlinesales;

/**
 * Exception for when we're processing another order on the table when we get a new one.
 */
public class TableBusyException extends RuntimeException {
	
	/**
	 * Create Exception
	 * @param tableDescription Table description when getting feedback about what Table was busy
	 */
	public TableBusyException(final String tableDescription) {
		// The message is the description followed by the fixed busy text; a null description
		// prints as "null".
		super(tableDescription + " - Table is busy with processing an order. Please try again later.");
	}
}
