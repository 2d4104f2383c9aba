/*
 * Holds the column and header names matched against contest report columns.
 */
package melvefen.database.reports.contest;

public interface ContestReportConstants {
	String COLUMN_USER = "User";
	String COLUMN_PATRONS = "Patrons";
	
	String HEADER_COLUMN_STAFF = "Staff";
	String HEADER_COLUMN_DAYPART = "Day Part";
	String HEADER_COLUMN_TOTAL = "Total";
}
