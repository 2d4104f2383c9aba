/*
 * Holds SQL strings that find virtual printers: item printers routed by printer group and terminal
 * location, summary printers by account type, receipt printers per terminal, and payoff printers
 * per terminal and unit type. Two further strings read the docket location stored on a receipt or
 * payoff printer assignment. Callers bind the placeholders in the order they appear in each
 * string.
 */
package melvefen.database.queries.hardware;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.queries.DomainQueries;

public class VirtualPrinterQueries implements DomainQueries{
	
	/**
	 * Follows the chain from the item to its printer group, then to that group's printer
	 * locations, then to each location's virtual printer, keeping only the location of the given
	 * terminal. It binds the item ID, the terminal ID and the account type. Rows with 'ALL' are a
	 * fallback: ordering on the boolean puts false before true, so with type 'X' a row for 'X'
	 * sorts ahead of an 'ALL' row. The tab characters only format the text.
	 */
	public static final String QUERY_GET_ITEM_PRINTERS = "SELECT " +
			"config_printer_virtual.* " +
			"FROM " +
			"\t\tconfig_printer_virtual " +
			"INNER JOIN config_printer_location " +
			"\t\tON " +
			"\tconfig_printer_virtual.ID = config_printer_location.FK_config_printer_virtual " +
			"INNER JOIN config_printer_group " +
			"\t\tON " +
			"\tconfig_printer_location.FK_config_printer_group = config_printer_group.ID " +
			"INNER JOIN inventory_item " +
			"\t\tON " +
			"\tinventory_item.FK_config_printer_group = config_printer_group.ID " +
			"INNER JOIN config_terminal_location " +
			"\t\tON " +
			"\tconfig_terminal_location.ID = config_printer_location.FK_config_terminal_location " +
			"INNER JOIN config_terminal " +
			"\t\tON " +
			"\tconfig_terminal.FK_config_terminal_location = config_terminal_location.ID " +
			"WHERE  " +
			"\tinventory_item.ID = ? " +
			"\tAND " +
			"\tconfig_terminal.ID = ? " +
			"\tAND" +
			"\t\t(config_printer_location.account_type = ? OR config_printer_location.account_type = 'ALL') " +
			"ORDER BY " +
			"\tconfig_printer_location.account_type = 'ALL' ";
	
	/**
	 * Binds the account type and matches it exactly, with no 'ALL' fallback.
	 */
	public static final String GET_SUMMARY_PRINTERS = "SELECT config_printer_virtual.* "
			+ "FROM config_printer_virtual, config_printer_summary "
			+ "WHERE config_printer_summary.FK_config_printer_virtual = config_printer_virtual.ID "
			+ "AND config_printer_summary.account_type = ?";

	/**
	 * Binds the terminal ID and returns each virtual printer registered as a receipt printer for
	 * that terminal.
	 */
	public static final String GET_TERMINAL_AVAILABLE_RECEIPT_PRINTERS = "SELECT config_printer_virtual.* "
			+ "FROM config_terminal, config_receipt_printer, config_printer_virtual "
			+ "WHERE config_terminal.ID = config_receipt_printer.FK_config_terminal "
			+ "AND config_receipt_printer.FK_config_printer_virtual  = config_printer_virtual.ID "
			+ "AND config_terminal.ID = ?";

	/**
	 * Binds the terminal ID, then the unit type. Rows whose unit_type is 'All' are returned as
	 * well, and there is no ORDER BY between them and the exact matches.
	 */
	public static final String GET_FINANCE_TRANSACTIONS_PAYOFF_PRINTERS = "SELECT config_printer_virtual.* "
			+ "FROM config_printer_virtual, config_payoff_printer "
			+ "WHERE config_printer_virtual.ID = config_payoff_printer.FK_config_printer_virtual "
			+ "AND config_payoff_printer.FK_config_terminal = ? "
			+ "AND (config_payoff_printer.unit_type = ? OR config_payoff_printer.unit_type = 'All')";

	public static final String GET_ALL_TRANSACTIONS_PAYOFF_PRINTERS = "SELECT config_printer_virtual.* "
			+ "FROM config_printer_virtual, config_payoff_printer "
			+ "WHERE config_printer_virtual.ID = config_payoff_printer.FK_config_printer_virtual "
			+ "AND config_payoff_printer.FK_config_terminal = ? "
			+ "AND config_payoff_printer.unit_type = 'ALL' ";

	/**
	 * Reads one column for a printer and terminal pair; it binds the virtual printer ID, then the
	 * terminal ID.
	 */
	public static final String GET_RECEIPT_DOCKET_LOCATION = "SELECT config_receipt_printer.receipt_docket_location "
			+ "FROM config_receipt_printer "
			+ "WHERE config_receipt_printer.FK_config_printer_virtual = ? "
			+ "AND FK_config_terminal = ?";

	/**
	 * Binds the same two values in the same order as GET_RECEIPT_DOCKET_LOCATION, but reads from
	 * the payoff printer table.
	 */
	public static final String GET_PAYOFF_DOCKET_LOCATION = "SELECT config_payoff_printer.payoff_docket_location "
			+ "FROM config_payoff_printer "
			+ "WHERE config_payoff_printer.FK_config_printer_virtual = ? "
			+ "AND config_payoff_printer.FK_config_terminal = ?";

	public VirtualPrinterQueries(String query, Class<VirtualPrinter> type) {
	}

}
