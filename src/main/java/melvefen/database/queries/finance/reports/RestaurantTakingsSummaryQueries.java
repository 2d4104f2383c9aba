/*
 * Totals what was paid during one shift, leaving out deleted transactions, transactions with
 * FK_finance_transaction set, and payments whose unit type is ACCOUNT or VOUCHER. Each method
 * returns an unexecuted query with one parameter, the shift ID. getCashdrawerTotalsPS splits the
 * total per cash drawer of an active terminal, and getTotalsPS gives a single total.
 */
package melvefen.database.queries.finance.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.sql.SQL;

import melvefen.database.queries.DomainQueries;

public class RestaurantTakingsSummaryQueries implements DomainQueries {

    /**
     * The shift filter sits inside the subquery, before the LEFT JOIN, so a drawer with no
     * transactions still appears with a total of 0. The WHERE clause then keeps transactions whose
     * unit passed the type filter, plus drawers with no transaction at all. A drawer whose only
     * transactions were ACCOUNT or VOUCHER payments drops out of the result.
     */
    public static ObjectQuery getCashdrawerTotalsPS(){
        return new ObjectQuerySQLAdapter("SELECT config_cashdrawer.* , " +
                "IF (finance_transaction.ID IS NULL, 0, SUM(finance_transaction.amount_paid)) as total " +
                "FROM config_cashdrawer " +
                "JOIN config_terminal ON " + SQL.isActive("config_terminal") + " AND config_cashdrawer.FK_config_terminal = config_terminal.ID " +
                " LEFT JOIN " +
                "(SELECT * FROM finance_transaction " +
                "WHERE finance_transaction.FK_finance_shift = ? " +
                " AND finance_transaction.system_state <> 'DELETED' " +
                " AND finance_transaction.FK_finance_transaction IS NULL " +
                ") finance_transaction  " +
                "ON config_cashdrawer.ID = finance_transaction.FK_config_cashdrawer " +
                "LEFT JOIN finance_unit ON finance_transaction.FK_finance_unit = finance_unit.ID AND finance_unit.unit_type != 'ACCOUNT' AND finance_unit.unit_type != 'VOUCHER' " +
                "WHERE finance_unit.ID IS NOT NULL OR (finance_unit.ID IS NULL AND finance_transaction.ID IS NULL) " +
                "GROUP BY config_cashdrawer.ID");
    }

    /**
     * The inner join removes ACCOUNT and VOUCHER units. The query returns one row, and when
     * nothing matches, SQL's SUM gives NULL rather than 0.
     */
    public static ObjectQuery getTotalsPS(){
        return new ObjectQuerySQLAdapter("SELECT SUM(finance_transaction.amount_paid) as total FROM finance_transaction " +
                "JOIN finance_unit ON (finance_transaction.FK_finance_unit = finance_unit.ID AND finance_unit.unit_type != 'ACCOUNT' AND finance_unit.unit_type != 'VOUCHER') " +
                "WHERE finance_transaction.FK_finance_shift = ? "  +
                " AND finance_transaction.system_state <> 'DELETED' " +
                " AND finance_transaction.FK_finance_transaction IS NULL ");
    }

}
