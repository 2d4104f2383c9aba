/*
 * Builds a cash drawer takings summary for one drawer and one shift. It reads per-unit payment
 * totals row by row, then fills in the tip totals, cash-out total, cash/card/web tip splits and
 * per-unit tips for each card and web unit. Every query except the cash-out query binds the drawer
 * ID and the shift ID, in that order. An SQLException stops the filling part way through and is
 * passed to the service. The summary is still returned with whatever had been set before the
 * error.
 */
package melvefen.database.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.sql.ResultSet;
import java.sql.SQLException;

import melvefen.database.DBConnectionInterface;
import melvefen.database.DatabaseService;
import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;

public class CashDrawerTakingsSummaryCreator {

    /**
     * Runs the single-value sum queries and handles any SQL errors raised while the summary is
     * built.
     */
    private final DatabaseService service;

    public CashDrawerTakingsSummaryCreator(DatabaseService service) {
        this.service = service;
    }

    public CashDrawerTakingsSummary createSummary(CashDrawer cashdrawer, Shift shift, DBConnectionInterface dc) {
        CashDrawerTakingsSummary crTakings = new CashDrawerTakingsSummary();
        try {

            // The order matches the two placeholders in each SQL query: drawer first, then shift.
            Object[] params = new Object[]{cashdrawer.getID(), shift.getID()};

            ResultSet rs = dc.executeQuery(getGetCashDrawerSummaryPS().toString(), params);
            try {
                while (rs.next()) {
                    // Each row holds one finance unit's summed amount_paid, and the unit object is
                    // loaded by its ID so it can be used as the summary key.
                    long unitID = rs.getLong("unit_id");
                    double amount = rs.getDouble("total");

                    FinanceUnit unit = PersistenceManager.getByID(unitID, FinanceUnit.class);
                    crTakings.setUnitTakings(unit, amount);
                }
            } finally {
                // Released in the finally block, so the result set is freed even if reading a row
                // or loading a unit throws.
                dc.release(rs);
            }

            // total tips for cash drawer
            crTakings.setTips(service.getSumQueryResult(getGetCashDrawerTipsPS(), params, "total"));

            // total cash out
            crTakings.setTotalCashOut(service.getSumQueryResult(getGetTotalCashoutPS(cashdrawer, shift), null, "total"));

            // get the cash component of cash drawer tip amounts
            crTakings.setCashTips(service.getSumQueryResult(getGetCashDrawerCashTipsPS(), params, "total"));

            // get the card tip component of cash drawer tip amounts
            crTakings.setTotalCardTips(service.getSumQueryResult(getGetCashDrawerCardTipsPS(), params, "total"));

            // get the web tip component of cash drawer tip amounts
            crTakings.setTotalWebTips(service.getSumQueryResult(getCashDrawerWebTipsPS(), params, "total"));

            // get tips for different card units
            for (FinanceUnit unit : FinanceUnit.getCardPayableUnits()) {

                // One sum query is run for each card unit, and its result is rounded to cents
                // before being stored against that unit.
                Price tipAmt = new Price(service.getSumQueryResult(getCashDrawerTipsForUnit(unit), params, "total"), 0.01);
                crTakings.setTipForSubtype(unit, tipAmt);
            }


            // get tips for different web units
            for (FinanceUnit unit : FinanceUnit.getWebUnits()) {

                Price tipAmt = new Price(service.getSumQueryResult(getCashDrawerTipsForUnit(unit), params, "total"), 0.01);
                crTakings.setTipForSubtype(unit, tipAmt);
            }
        } catch (SQLException e) {
            // Every setter called before the failing query keeps its value, so the caller gets a
            // partly filled summary rather than an exception.
            service.handleSQLError(e);
        }
        return crTakings;
    }

    private ObjectQuery getGetCashDrawerSummaryPS() {
        // Only top-level transactions are counted here (no parent transaction), along with deleted
        // ones left out. Petty-cash and over-charge units are skipped. One row is returned per
        // unit.
        return new ObjectQuerySQLAdapter("SELECT " +
                "finance_unit.ID as unit_id, " +
                "finance_unit.Name as unit_name, " +
                "finance_unit.unit_type as unit_type, " +
                "finance_unit.skimmable as skimmable, " +
                "finance_transaction.FK_config_cashdrawer AS cashdrawer_id, " +
                "SUM(finance_transaction.amount_paid) AS total " +
                "FROM finance_transaction, finance_unit " +
                "WHERE " +
                "finance_unit.system_state = 'ACTIVE' " +
                "AND finance_unit.unit_type <> 'PETTY_CASH' " +
                "AND finance_unit.unit_type <> 'OVER_CHARGE' " +
                "AND finance_transaction.FK_finance_unit = finance_unit.ID " +
                "AND finance_transaction.system_state <> 'DELETED' "
                + "AND finance_transaction.FK_finance_transaction IS NULL "
                + "AND finance_transaction.FK_config_cashdrawer = ? "
                + "AND finance_transaction.FK_finance_shift = ? "
                + "GROUP BY unit_id");
    }

    private ObjectQuery getGetCashDrawerTipsPS() {
        // This tip query and the ones below count only ACTIVE transactions, whereas the unit
        // summary leaves out only DELETED ones.
        return new ObjectQuerySQLAdapter("SELECT SUM(tip) AS total FROM finance_transaction "
                + "WHERE FK_config_cashdrawer = ? AND FK_finance_shift = ? AND system_state = 'ACTIVE'");
    }

    private ObjectQuery getGetTotalCashoutPS(CashDrawer drawer, Shift shift) {
        // Sums the CASH_OUT property over active transactions matching this drawer and shift.
        return Query.sum(FinanceTransaction.Properties.CASH_OUT, "total").active(FinanceTransaction.class)
                .equals(FinanceTransaction.Properties.CASH_DRAWER, drawer).equals(FinanceTransaction.Properties.SHIFT, shift);
    }

    private ObjectQuery getGetCashDrawerCashTipsPS() {
        return new ObjectQuerySQLAdapter("SELECT SUM(tip) AS total FROM finance_transaction "
                + "WHERE FK_config_cashdrawer = ? AND FK_finance_shift = ? AND system_state = 'ACTIVE'"
                + "AND type = 'CASH'");
    }

    private ObjectQuery getGetCashDrawerCardTipsPS() {
        return new ObjectQuerySQLAdapter("SELECT SUM(tip) AS total FROM finance_transaction "
                + "WHERE FK_config_cashdrawer = ? AND FK_finance_shift = ? AND system_state = 'ACTIVE' AND (type = 'DEBIT' OR type = 'CREDIT') ");
    }

    private ObjectQuery getCashDrawerWebTipsPS() {
        return new ObjectQuerySQLAdapter("SELECT SUM(tip) AS total FROM finance_transaction "
                + "WHERE FK_config_cashdrawer = ? AND FK_finance_shift = ? AND system_state = 'ACTIVE' AND type = 'WEB' ");
    }

    private ObjectQuery getCashDrawerTipsForUnit(FinanceUnit unit) {
        // The unit's ID is appended to the SQL text, while the drawer and shift are still bound as
        // parameters.
        return new ObjectQuerySQLAdapter("SELECT SUM(tip) AS 'total' FROM finance_transaction WHERE finance_transaction.fk_config_cashdrawer =  ? AND finance_transaction.fk_finance_shift = ? "
                + "AND finance_transaction.system_state = 'ACTIVE' AND fk_finance_unit = " + unit.getID());
    }
}
