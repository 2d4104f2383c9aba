/*
 * Provides raw SQL for printer groups and builds a single-row PrinterLocation query from whichever
 * of account type, printer group and terminal are supplied.
 */
package melvefen.database.queries.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.PrinterLocation;
import melvefen.database.hardware.Terminal;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.AccountType;

public class PrinterGroupQueries implements DomainQueries {

    public static final String GET_ALL = "SELECT * FROM config_printer_group";

    public static final String GET_FOR_NAME = "SELECT * FROM config_printer_group WHERE config_printer_group.Name = ?";

    /**
     * Each non-null argument adds one equality filter, and a null one leaves that property open,
     * so all nulls select any single location. The terminal is matched through
     * getDefaultLocation(). For example, type X, null group and terminal T filter on ACCOUNT_TYPE
     * = X and TERMINAL_LOCATION = T's default location.
     */
    public static ObjectQuery getPrinterLocation(AccountType type, PrinterGroup group, Terminal terminal) {
        ObjectQuery query = Query.
                select(PrinterLocation.class);
        if (type != null) {
            query.equals(PrinterLocation.Properties.ACCOUNT_TYPE, type);
        }
        if (group != null) {
            query.equals(PrinterLocation.Properties.PRINTER_GROUP, group);
        }
        if (terminal != null) {
            query.equals(PrinterLocation.Properties.TERMINAL_LOCATION, terminal.getDefaultLocation());
        }
        return query.limit(1);
    }

}
