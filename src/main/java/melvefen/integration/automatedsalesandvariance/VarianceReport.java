/*
 * Builds a variance row for each trading day in a range and each cash drawer linked to an active
 * terminal. Three SQL queries run in turn: one lists day, terminal and drawer combinations, one
 * sums system payment amounts per drawer and day, and one sums counted reconciliation amounts. For
 * each combination, the two amount result sets are searched by date text, terminal ID and drawer
 * ID. The results sit in static fields shared by all calls, and the lookup helpers read what
 * getVarianceReport last stored.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;

import java.sql.Date;

/**
 * Represents a variance report on each cash drawer for each trading day.
 */
public class VarianceReport {
	private static Object[][] systemRS;
	private static Object[][] actualRS;
	private static Object[][] daysAndDrawersRS;
	   	
	/**
	 * Get the variance report for reconciliations.
	 */
	public static Object[][] getVarianceReport(
	 String storeNum, String storeName, Date startDate, Date endDate) throws Exception {
		
		// initialize the SQL queries required
		String daysAndDrawers =
		 "SELECT\tDISTINCT DATE_FORMAT(finance_trading_day.day, '%d/%m/%Y') AS 'Date', " +
		 "config_terminal.ID AS terminal_id, " +
		 "config_terminal.Name AS terminal_name, " +
		 "config_cashdrawer.ID AS cashdrawer_id, " +
		 "config_cashdrawer.Name AS cashdrawer_name " +
		 "FROM " +
		 "config_terminal, " +
		 "config_cashdrawer, " +
		 "finance_trading_day, " +
		 "config_terminal_cashdrawer " +
		 "WHERE " +
		 "(finance_trading_day.day BETWEEN '" + startDate.toString() + "' AND '" + endDate.toString() + "') " +
		 "AND config_terminal_cashdrawer.FK_config_terminal = config_terminal.ID " +
		 "AND config_terminal_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID " +
		 "AND config_terminal.system_state = 'ACTIVE' " +
		 "ORDER BY finance_trading_day.ID";
		 
		 // Sums amount_paid of active transactions whose unit type is CASH, CREDIT or DEBIT, one
		 // row per drawer, terminal and day. All three queries format the day as dd/mm/yyyy text
		 // and insert the bounds with java.sql.Date.toString, which gives yyyy-mm-dd; BETWEEN
		 // includes both end days.
		 String systemSql =
		 	"SELECT\tDATE_FORMAT(finance_trading_day.day, '%d/%m/%Y') AS 'Date', " +
		 	"config_terminal.ID AS 'Terminal', " +
		 	"config_cashdrawer.ID AS 'Cash drawer', " +
		 	"SUM(finance_transaction.amount_paid) as 'System Amount' " +
		 	"FROM " +
		 	"finance_transaction, " +
		 	"finance_unit, " +
		 	"config_terminal, " +
		 	"config_cashdrawer, " +
		 	"finance_trading_day " +
		 	"WHERE " +
		 	"finance_transaction.FK_finance_trading_day = finance_trading_day.ID " +
		 	"AND finance_transaction.FK_finance_unit = finance_unit.ID " +
		 	"AND finance_transaction.FK_config_terminal = config_terminal.ID " +
		 	"AND finance_transaction.FK_config_cashdrawer = config_cashdrawer.ID " +
		 	"AND (finance_trading_day.day BETWEEN '" + startDate.toString() + "' AND '" + endDate.toString() + "') " +
		 	"AND finance_unit.unit_type IN ('CASH', 'CREDIT','DEBIT') " +
		 	"AND finance_transaction.System_State = 'ACTIVE' " +
		 	"GROUP BY config_cashdrawer.ID, config_terminal.ID, finance_trading_day.ID";
		 
		 // An entry with denomination key 0 counts its value as money; otherwise the value is
		 // multiplied by the denomination's value. For example, value 4 against a 5.00
		 // denomination adds 20.00, while a direct 12.30 entry adds 12.30. Here a drawer reaches
		 // its terminal through config_cashdrawer.FK_config_terminal, not the link table the
		 // combination query uses.
		 String actualSql =
		 	"SELECT\tDATE_FORMAT(finance_trading_day.day, '%d/%m/%Y') AS 'Date', " +
		 	"config_terminal.ID AS 'Terminal', " +
		 	"config_cashdrawer.ID AS 'Cashdrawer', " +
		 	"SUM(IF(finance_reconciliation_entry.FK_finance_denomination = 0, " +
		 	"finance_reconciliation_entry.value, finance_reconciliation_entry.value * finance_denomination.Value)) as 'Actual Amount' " +
		 	"FROM " +
		 	"finance_reconciliation_cashdrawer, " +
		 	"finance_reconciliation_shift, " +
		 	"finance_shift, " +
		 	"finance_trading_day, " +
		 	"config_terminal, " +
		 	"config_cashdrawer, " +
		 	"finance_unit, " +
		 	"finance_reconciliation_entry " +
		 	"LEFT JOIN finance_denomination ON finance_denomination.ID = finance_reconciliation_entry.FK_finance_denomination " +
		 	"WHERE " +
		 	"finance_reconciliation_cashdrawer.FK_finance_reconciliation_shift = finance_reconciliation_shift.ID " +
		 	"AND finance_reconciliation_shift.FK_finance_shift = finance_shift.ID " +
		 	"AND finance_shift.FK_finance_trading_day = finance_trading_day.ID " +
		 	"AND finance_reconciliation_entry.FK_finance_reconciliation_cashdrawer = finance_reconciliation_cashdrawer.ID " +
		 	"AND finance_reconciliation_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID " +
		 	"AND config_cashdrawer.FK_config_terminal = config_terminal.ID " +
		 	"AND (finance_trading_day.day BETWEEN '" + startDate.toString() + "' AND '" + endDate.toString() + "') " +
		 	"AND finance_unit.unit_type IN ('CASH', 'CREDIT','DEBIT') " +
		 	"GROUP BY config_cashdrawer.ID, config_terminal.ID, finance_trading_day.ID";
		 	
		// get the result sets
		daysAndDrawersRS = PersistenceManager.getPersistenceDelegate().executeQuery(daysAndDrawers, new Object[0]);
		// Both amount queries must finish before the loop, because the lookup helpers scan
		// systemRS and actualRS.
		systemRS = PersistenceManager.getPersistenceDelegate().executeQuery(systemSql, new Object[0]);
		actualRS = PersistenceManager.getPersistenceDelegate().executeQuery(actualSql, new Object[0]);
		
		// build up the result set rows
		Object[][] varianceRS = new Object[daysAndDrawersRS.length][getHeadings().length];
		
		// One output row per combination, with six columns matching getHeadings; the combination
		// query crosses every day in range with every linked drawer, whether or not it traded.
		for (int i=0; i<varianceRS.length; i++) {
			
			// what we actually need to look up the other result sets
			Object date = daysAndDrawersRS[i][0];
			// Columns arrive in SELECT order: formatted date, terminal ID, terminal name, drawer
			// ID, drawer name.
			Object terminalID = daysAndDrawersRS[i][1];
			Object terminalName = daysAndDrawersRS[i][2];
			Object drawerID = daysAndDrawersRS[i][3];
			Object drawerName = daysAndDrawersRS[i][4];
			
			// build up the new entry
			varianceRS[i][0] = date;
			varianceRS[i][1] = storeNum;
			varianceRS[i][2] = storeName;
			varianceRS[i][3] = terminalName;
			varianceRS[i][4] = drawerName;
			
			// A missing match yields 0, so a drawer with sales but no reconciliation shows the
			// negated system total.
			double systemAmt = getSystemAmount(date, terminalID, drawerID);
			double actualAmt = getActualAmount(date, terminalID, drawerID);
			
			// Variance is actual minus system, passed to MathsUtils.roundDouble with .01: actual
			// 105.50 and system 100.00 give 5.50.
			varianceRS[i][5] = new Double(MathsUtils.roundDouble((actualAmt - systemAmt), .01));
		}
		
		return varianceRS;
	}
	
	/**
	 * Headings for the rows returned.
	 */
	public static final String[] getHeadings() {
		return new String[] {"Date", "Store number", "Store name", "Terminal name", "Cash drawer", "Variance"};				
	}

	/**
	 * Get the system amount for a date at a terminal on a drawer.
	 */
	private static double getSystemAmount(Object date, Object terminalID, Object drawerID) {
		// Linear scan returning the first match. equals compares the date text and the ID objects
		// as returned, so both queries must return IDs of the same Java type; the sum is cast to
		// Double.
		for (int i=0; i<systemRS.length; i++) {
			Object[] systemRow = systemRS[i];
			if (systemRow[0].equals(date) && systemRow[1].equals(terminalID) && systemRow[2].equals(drawerID)) {
				return ((Double)systemRow[3]).doubleValue();
			}
		}
		return 0;
	}
	
	/**
	 * Get the actual amount for a date at a terminal on a drawer.
	 */
	private static double getActualAmount(Object date, Object terminalID, Object drawerID) {
		// Same lookup as getSystemAmount over actualRS.
		for (int i=0; i<actualRS.length; i++) {
			Object[] actualRow = actualRS[i];
			if (actualRow[0].equals(date) && actualRow[1].equals(terminalID) && actualRow[2].equals(drawerID)) {
				return ((Double)actualRow[3]).doubleValue();
			}
		}
		return 0;
	}
}
