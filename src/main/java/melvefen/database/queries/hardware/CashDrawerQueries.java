/*
 * Holds SQL text and one prebuilt ObjectQuery for loading cash drawers. The three SQL strings join
 * the terminal-to-cashdrawer link table with both the drawer table and the terminal table, so a
 * drawer comes back only when both it and the terminal are 'ACTIVE'. Callers bind the terminal ID,
 * and for the user variant also the user ID, in placeholder order. getAllCashdrawers does not use
 * the SQL strings: it renders the shared ALL_ACTIVE_CASHDRAWERS query to a string and hands it to
 * PersistenceManager.
 */
package melvefen.database.queries.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.queries.DomainQueries;

public abstract class CashDrawerQueries implements DomainQueries {

    /**
     * Binds one parameter, the terminal ID, and returns the same rows as
     * QUERY_GET_CASHDRAWERS_TERMINAL; the two strings differ only in spacing.
     */
    public static final String QUERY_GET_TERMINAL_AVAILABLE_CASHDRAWERS
            = "SELECT config_cashdrawer.* "
            + "FROM config_terminal_cashdrawer "
            + "INNER JOIN config_cashdrawer ON config_terminal_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID "
            + "INNER JOIN config_terminal ON config_terminal_cashdrawer.FK_config_terminal = config_terminal.ID "
            + "WHERE config_terminal_cashdrawer.FK_config_terminal = ? "
            + "AND config_cashdrawer.system_state = 'ACTIVE' "
            + "AND config_terminal.system_state = 'ACTIVE' ";

    /**
     * Binds two parameters in order: terminal ID first, then user ID. A link row whose
     * FK_config_user is NULL never satisfies "= ?", so it is excluded.
     */
    public static final String QUERY_GET_CASHDRAWERS_USER
            = "SELECT config_cashdrawer.* "
            + "FROM config_terminal_cashdrawer "
            + "INNER JOIN config_cashdrawer ON config_terminal_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID "
            + "INNER JOIN config_terminal ON config_terminal_cashdrawer.FK_config_terminal = config_terminal.ID "
            + "WHERE "
            + " config_terminal_cashdrawer.FK_config_terminal = ? "
            + "AND config_terminal_cashdrawer.FK_config_user = ? "
            + "AND config_cashdrawer.system_state = 'ACTIVE' "
            + "AND config_terminal.system_state = 'ACTIVE' ";

    public static final String QUERY_GET_CASHDRAWERS_TERMINAL
            = "SELECT config_cashdrawer.* "
            + "FROM config_terminal_cashdrawer "
            + "INNER JOIN config_cashdrawer ON config_terminal_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID "
            + "INNER JOIN config_terminal ON config_terminal_cashdrawer.FK_config_terminal = config_terminal.ID "
            + "WHERE "
            + " config_terminal_cashdrawer.FK_config_terminal = ? "
            + "AND config_cashdrawer.system_state = 'ACTIVE' "
            + "AND config_terminal.system_state = 'ACTIVE' ";

    /**
     * Built once when the class loads and shared; every getAllCashdrawers call renders it with
     * toString().
     */
    public static final ObjectQuery ALL_ACTIVE_CASHDRAWERS = Query.select(CashDrawer.class).
            active(CashDrawer.class);

    public static List<CashDrawer> getAllCashdrawers() {
        return PersistenceManager.getObjectList(CashDrawer.class, ALL_ACTIVE_CASHDRAWERS.toString());
    }

}
