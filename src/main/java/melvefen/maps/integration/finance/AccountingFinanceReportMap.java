/*
 * Builds accounting finance reports from a hand-written SQL aggregate over finance transactions
 * rather than from one table. getReportList binds the start and end shift IDs into the query text
 * from getSelectStmt and turns each row into a report through the mappings in maps. It then drops
 * reports that getAccountingFinanceReportsSent judges already sent, and lets ensureAtLeastOne add
 * blank reports for shifts left with none. The query's column aliases and the mapping column names
 * must stay in step.
 */
package melvefen.maps.integration.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.misc.TradingDay;

public class AccountingFinanceReportMap extends AbstractColumnClassMap {

    /**
     * Rounding step handed to both PriceMapping columns, amount and amount_ex_gst.
     */
    private static final double PRICE_ROUNDING = 0.01;

    /**
     * Only the entity class is given, no table name; reports are read through the query from
     * getSelectStmt.
     */
    public AccountingFinanceReportMap() {
        super(AccountingFinanceReport.class);
    }

    /**
     * Returns a list of AccountingFinanceReport for the shifts between the
     * given shifts, leaving out reports that were already sent.
     * Shifts without data get a blank report.
     * @param startShift first shift of the range
     * @param endShift last shift of the range
     * @return list of reports, or null if either shift is null
     */
    public static List<AccountingFinanceReport> getReportList(Shift startShift, Shift endShift) {
        // Null shifts give null rather than an empty list, so callers must check for it.
        if (startShift == null || endShift == null) return null;

        // The two IDs fill the WHERE clause's two placeholders in order, start first, giving an
        // inclusive shift-ID range.
        List<AccountingFinanceReport> reportList = PersistenceManager.getObjectList(AccountingFinanceReport.class, getSelectStmt(), new Object[] { startShift.getID(), endShift.getID() });

        // Only reports with a source transaction can be removed as sent; those without one always
        // stay.
        List<AccountingFinanceReport> accountingFinanceReportWithSourceList = new ArrayList<>();
        for (AccountingFinanceReport accountingFinanceReport : reportList) {
            if (accountingFinanceReport.getSourceFinanceTransaction() != null) {
                accountingFinanceReportWithSourceList.add(accountingFinanceReport);
            }
        }

        // Removal must come before ensureAtLeastOne, so a shift whose reports are all removed here
        // still gets a blank report; removeAll matches by the reports' equals.
        reportList.removeAll(getAccountingFinanceReportsSent(accountingFinanceReportWithSourceList));
        ensureAtLeastOne(reportList, startShift, endShift);

        return reportList;
    }

    /* Reports whose source transaction lies on another trading day and which count as already sent, judged by the last export date */
    private static List<AccountingFinanceReport> getAccountingFinanceReportsSent(List<AccountingFinanceReport> accountingFinanceReportWithSourceList) {
        List<AccountingFinanceReport> accountingFinanceReportsSent = new ArrayList<>();

        for (AccountingFinanceReport accountingFinanceReport : accountingFinanceReportWithSourceList) {
            // A report whose source transaction is on the same trading day as its own transaction
            // is never counted as sent.
            if (accountingFinanceReport.getSourceFinanceTransaction().getTradingDay().equals(accountingFinanceReport.getFinanceTransaction().getTradingDay())) {
                continue;
            }

            Date financtTransactionCreationTime = accountingFinanceReport.getFinanceTransaction().getCreationTime();
            Date sourceFinanctTransactionCreationTime = accountingFinanceReport.getSourceFinanceTransaction().getCreationTime();
            Date lastExportDateTime = AccountingIntegrationConfig.getInstance().getLastExportDate();
            // The comparisons are strict. Take a source created at 10:00 and a transaction at
            // 12:00: a last export at 11:00 or 09:00 marks the report sent. An export at 13:00
            // keeps it, and so does one exactly at 10:00 or 12:00, since neither branch matches.
            if (
                    (lastExportDateTime.after(sourceFinanctTransactionCreationTime) && lastExportDateTime.before(financtTransactionCreationTime)) ||
                            (lastExportDateTime.before(sourceFinanctTransactionCreationTime))
            ) {
                accountingFinanceReportsSent.add(accountingFinanceReport);
            }

        }

        return accountingFinanceReportsSent;
    }

    /**
     * Check that there is data for every shift id. If certain shifts have
     * no data add a blank report for them here.
     * @param reportList existing report list from database
     * @param startShift first shift of the range
     * @param endShift last shift of the range
     */
    private final static void ensureAtLeastOne(List<AccountingFinanceReport> reportList, Shift startShift, Shift endShift) {
        // get all shifts from the start shift to the end shift
        List<Shift> shifts = PersistenceManager.getObjectList(Shift.class,
                new ObjectQuery().select(Shift.class)
                        .wherePropertyBetween(Shift.Properties.ID,
                                startShift.getID(),
                                endShift.getID()).toString(), null);
        // The scan assumes shifts and reportList are both in ascending shift-ID order; index is
        // where the search of reportList resumes for the next shift.
        int index = 0;

        for (Shift shift : shifts) {
            boolean found = false;
            long id = shift.getID();

            for (int i = index; i < reportList.size(); ++i) {
                AccountingFinanceReport report = reportList.get(i);
                // Reaching a report for a later shift means the current shift has none here; index
                // is saved so a blank report goes just before it.
                if (report.getShift().getID() > id) {
                    index = i;
                    break;
                }

                // A match leaves index unchanged, so the next shift rescans from the same
                // position.
                if (report.getShift().getID().equals(shift.getID())) {
                    found = true;
                    break;
                }
            }

            if (!found) { // not found, insert a blank report at the current index
                // Example: with reports for shifts 5, 5, 7 and shifts 5, 6, 7, shift 6 stops at
                // the report for 7 (index 2) and a blank is inserted there, giving 5, 5, blank 6,
                // 7. If no later report is met, index keeps its previous value.
                reportList.add(index, AccountingFinanceReport.generateBlankReport(shift));
            }
        }

    }

    /**
     * Each column name here is an alias produced by getSelectStmt, so renaming either side alone
     * breaks loading; this array is an instance field, built per map object.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new InstanceVarMapping(AccountingFinanceReport.Properties.DATE, "date", null),
            new PriceMapping(AccountingFinanceReport.Properties.AMOUNT, "amount", null, PRICE_ROUNDING),
            new PriceMapping(AccountingFinanceReport.Properties.AMOUNT_EX, "amount_ex_gst", null, PRICE_ROUNDING),
            new InstanceVarMapping(AccountingFinanceReport.Properties.PAYMENT_METHOD, "payment_method", null),
            new InstanceVarMapping(AccountingFinanceReport.Properties.UNIT_TYPE, "unit_type", null),
            new InstanceVarMapping(AccountingFinanceReport.Properties.CASH_DRAWER_NAME, "cash_drawer_name", null),

            new ReferenceMapping(AccountingFinanceReport.Properties.FINANCE_UNIT, "FK_finance_unit", new FKReference(FinanceUnit.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.CASH_DRAWER, "FK_config_cashdrawer", new FKReference(CashDrawer.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.SHIFT, "FK_finance_shift", new FKReference(Shift.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.TRADING_DAY, "FK_finance_trading_day", new FKReference(TradingDay.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.GL_ACCOUNT, "FK_config_integration_acc_gl_account", new CachedFKReference(GLAccount.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference(SalesLocation.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.FINANCE_TRANSACTION, "FK_finance_transaction", new CachedFKReference(FinanceTransaction.class), null),
            new ReferenceMapping(AccountingFinanceReport.Properties.SOURCE_FINANCE_TRANSACTION, "source_finance_transaction", new CachedFKReference(FinanceTransaction.class), null)

    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * The text is rebuilt on every call, so a change to the experimental feature takes effect on
     * the next getReportList.
     */
    private static String getSelectStmt() {
        StringBuilder SB = new StringBuilder();
        // The shift ID is selected as ID, so every row for one shift carries the same ID.
        SB.append("SELECT ")
          .append(" finance_shift.ID \t\t\t\t\tAS ID, ")

          .append("finance_trading_day.day \t\t\t\tAS date, ");

        // Tips are added only when the feature exists and its boolean value is TRUE; otherwise the
        // sums use amount_paid alone.
        ExperimentalFeature feature = ExperimentalFeature.find("Tips In Accounting");
        if ((feature != null) && Boolean.TRUE.equals(feature.getBooleanValue(false))) {
            SB
              .append("SUM(finance_transaction.amount_paid + finance_transaction.tip) \tAS amount ,")
              .append("SUM(finance_transaction.amount_paid + finance_transaction.tip)   AS amount_ex_gst, ");
        } else {
            SB
              .append("SUM(finance_transaction.amount_paid) \tAS amount ,")
              .append("SUM(finance_transaction.amount_paid)   AS amount_ex_gst, ");
        }
        // Sales location is a LEFT JOIN, so transactions without one still count with a null
        // FK_config_sales_location, while the inner joins drop rows lacking a shift, trading day
        // or cash drawer.
        SB
          .append("finance_unit.Name \t\t\t\t\t\tAS payment_method, ")
          .append("finance_unit.unit_type \t\t\t\tAS unit_type, ")
          .append("config_cashdrawer.name \t\t\t\tAS cash_drawer_name, ")
          .append("finance_unit.ID \t\t\tAS FK_finance_unit, ")
          .append("config_cashdrawer.ID\t \tAS FK_config_cashdrawer, ")
          .append("finance_shift.ID \t\t\tAS FK_finance_shift, ")
          .append("finance_trading_day.ID \tAS FK_finance_trading_day, ")
          .append("config_sales_location.ID \t\t\t\t\tAS FK_config_sales_location , ")
          .append("finance_accounting_group.fk_config_integration_acc_gl_account\tAS FK_config_integration_acc_gl_account, ")
          .append("finance_transaction.ID \tAS FK_finance_transaction ,")
          .append("finance_transaction.FK_finance_transaction \tAS source_finance_transaction ")

          .append("FROM finance_unit  ")
          .append("INNER JOIN finance_transaction ")
          .append("ON finance_transaction.FK_finance_unit = finance_unit.ID ")
          .append("INNER JOIN finance_shift ")
          .append("ON finance_transaction.FK_finance_Shift = finance_shift.ID ")
          .append("LEFT JOIN config_sales_location ")
          .append("\tON finance_transaction.FK_config_sales_location = config_sales_location.ID ")
          .append("INNER JOIN finance_trading_day ")
          .append("ON finance_shift.FK_finance_trading_day = finance_trading_day.ID ")
          .append("INNER JOIN config_cashdrawer ")
          .append(" ON config_cashdrawer.ID = FK_config_cashdrawer ");

        // This inner join supplies the GL account column and leaves out units without an
        // accounting group.
        SB.append("INNER JOIN finance_accounting_group ")
        .append("ON finance_unit.FK_finance_accounting_group = finance_accounting_group.ID ");

        // Both bounds are inclusive; only active units and transactions count, and PETTY_CASH and
        // OVER_CHARGE units and ACCOUNT transactions are excluded.
        SB.append("WHERE finance_shift.ID >= ? AND finance_shift.ID <= ? ")

          .append("AND finance_unit.system_state = 'ACTIVE' ")
          .append("AND finance_unit.unit_type <> 'PETTY_CASH' ")
          .append("AND finance_unit.unit_type <> 'OVER_CHARGE' ")
          .append("AND finance_transaction.system_state = 'ACTIVE' ")
          .append("AND finance_transaction.type <> 'ACCOUNT' ");
        // Amounts are summed per shift, cash drawer and payment method name, so each report stands
        // for one such combination.
        SB.append("GROUP BY finance_shift.ID, ")
          .append("finance_transaction.FK_config_cashdrawer, ")
          .append("finance_transaction.FK_finance_shift,")
          .append("finance_unit.name ");

        return SB.toString();
    }

}
