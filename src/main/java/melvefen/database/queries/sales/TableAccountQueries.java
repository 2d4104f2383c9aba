/*
 * Holds raw SQL for looking up sales accounts, each query taking one positional id parameter.
 */
package melvefen.database.queries.sales;

import melvefen.database.queries.DomainQueries;

public abstract class TableAccountQueries implements DomainQueries {

    /**
     * Both table queries match only accounts in OPEN state, so a table whose account is closed
     * yields no row.
     */
    public static final String GET_TABLE_ACCOUNT = "SELECT sales_account.* "
            + "FROM sales_account, config_table "
            + "WHERE config_table.FK_sales_account = sales_account.ID "
            + " AND sales_account.account_state = 'OPEN' "
            + "AND config_table.ID = ?";

    public static final String GET_ACCOUNT_STATE = "SELECT account_state FROM sales_account WHERE ID = ?";

    public static final String TABLE_HAS_ACCOUNT = "SELECT sales_account.ID FROM config_table, sales_account "
            + "WHERE config_table.FK_sales_account = sales_account.ID "
            + "AND sales_account.account_state = 'OPEN' "
            + "AND config_table.ID = ? ";

}
