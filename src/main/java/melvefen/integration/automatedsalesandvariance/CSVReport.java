/*
 * Supplies one report row as strings, in its heading's column order.
 */
package melvefen.integration.automatedsalesandvariance;

public interface CSVReport
{
	public String[] getCSVData();
}
