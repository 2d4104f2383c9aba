/*
 * Holds SQL strings that look up terminals by type, IP address, stock area, cash drawer link or
 * originating sales item, plus one prebuilt ObjectQuery for terminal modes. Every string except
 * GET_ORIGINAL_TERMINAL_FOR_SALES_ITEM filters on system_state = 'ACTIVE'.
 * getTerminalModesWithDelivery renders the private query and loads the matching TerminalMode
 * objects through PersistenceManager.
 */
package melvefen.database.queries.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalMode;

public class TerminalQueries {

    public static final String GET_ALL_SERVERS = "SELECT config_terminal.* FROM config_terminal "
            + "WHERE type = 'ServerMate' "
            + "AND system_state= 'ACTIVE'";

    /**
     * Binds the IP address, then the terminal type. ORDER BY ID puts the lowest ID first when
     * several active terminals share the address and type.
     */
    public static final String GET_TERMINAL_BY_IP
            = "SELECT config_terminal.* "
            + "FROM config_terminal "
            + "WHERE ipaddress = ? "
            + "AND type = ? "
            + "AND system_state = 'ACTIVE' "
            + "ORDER BY ID";

    public static final String GET_ALL_TERMINALS_EXCEPT_SERVER = "SELECT config_terminal.* FROM config_terminal "
            + "WHERE config_terminal.system_state = 'ACTIVE' "
            + "AND type <> 'ServerMate' ";

    /**
     * LIMIT 1 returns at most one row. There is no ORDER BY, so when both names match, the
     * database decides which row comes back.
     */
    public static final String GET_WMT1 = "SELECT config_terminal.* FROM config_terminal "
            + "WHERE config_terminal.system_state = 'ACTIVE' "
            + "AND type = 'WaiterMate' "
            + "AND (name = 'WMT1' OR name = 'MELVEFEN') "
            + "LIMIT 1 ";

    public static final String GET_TERMINALS_FOR_STOCK_AREA = "SELECT config_terminal.* FROM config_terminal "
            + "WHERE FK_stock_area = ? "
            + "AND config_terminal.system_state = 'ACTIVE' ";

    /**
     * Uses an implicit join through the link table and binds one parameter, the cash drawer ID. A
     * terminal linked to the same drawer by more than one row appears once per link row.
     */
    public static final String GET_TERMINALS_FROM_CASHDRAWER = "SELECT config_terminal.* FROM config_terminal, config_terminal_cashdrawer "
            + "WHERE config_terminal.system_state = 'ACTIVE' "
            + "AND config_terminal.ID = config_terminal_cashdrawer.FK_config_terminal "
            + "AND config_terminal_cashdrawer.FK_config_cashdrawer = ?";

    /**
     * Ascending ID with LIMIT 1 returns the terminal of the lowest-ID quantity row for the item.
     * For example, rows ID 7 (terminal 2) and ID 4 (terminal 5) give terminal 5. There is no
     * system_state filter, so an inactive terminal can be returned.
     */
    public static final String GET_ORIGINAL_TERMINAL_FOR_SALES_ITEM = "SELECT config_terminal.* "
            + "FROM config_terminal, sales_item_quantity "
            + "WHERE sales_item_quantity.FK_sales_item = ? "
            + "AND sales_item_quantity.FK_config_terminal = config_terminal.ID "
            + "ORDER BY sales_item_quantity.ID ASC "
            + "LIMIT 1";

    /**
     * MODE is tested on TerminalMode, while TERMINAL_TYPE and the active filter apply to Terminal.
     * The Terminal properties are reached through TerminalMode.Properties.TERMINAL, which is
     * passed to linkUsing.
     */
    private static final ObjectQuery TERMINAL_MODES_WITH_DELIVERY = Query.
            select(TerminalMode.class).
            equals(TerminalMode.Properties.MODE, "Phone with Delivery").
            equals(Terminal.Properties.TERMINAL_TYPE, "WaiterMate").
            linkUsing(TerminalMode.Properties.TERMINAL).
            active(Terminal.class);

    public static List<TerminalMode> getTerminalModesWithDelivery() {
        return PersistenceManager.getObjectList(TerminalMode.class, TERMINAL_MODES_WITH_DELIVERY.toString());
    }
}
