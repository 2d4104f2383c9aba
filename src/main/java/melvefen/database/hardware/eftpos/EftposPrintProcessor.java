package melvefen.database.hardware.eftpos;

/**
 * Implementations print eftpos dockets, including end-of-day dockets when forEODDocket is set.
 */
public interface EftposPrintProcessor 
{
	/**
	 * returns true if the receipt was printed without show-stoppers, false if you need to re-print it
	 */
	boolean printEftposDocket(String receiptText, EftposRequest status, boolean forEODDocket);
}
