/*
 * Shared human-readable labels such as "Sales Location" and "Trading Day", kept as string
 * constants for code in the reports package to refer to.
 */
package melvefen.reports;

public interface ReportConstants {
	public static final String USER = "User";
	public static final String SALES_LOC = "Sales Location";
	public static final String DATE = "Date";
	public static final String DATE_RANGE = "Date Range";
	public static final String PERIOD = "Period";
	public static final String TIME = "Time";
	public static final String LEVEL = "Level";
	public static final String TYPE = "Type";
	public static final String TERMINAL = "Terminal";
	public static final String SHIFT = "Shift";
	public static final String TRADING_DAY = "Trading Day";
	
}
