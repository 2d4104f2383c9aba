/*
 * Column headings shared by stock control reports.
 */
package melvefen.database.reports;

public interface StockReportConstants {

	//@formatter:off	
	public static final String STOCK_CONTROL_COL_HEADING_EST_COSTS	= "Est. Cost";
	public static final String STOCK_CONTROL_COL_HEADING_COGS		= "COGS";
	//@formatter:on	
}
