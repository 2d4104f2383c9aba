/*
 * Prints one debtor's activity statement. The constructor uses the configured template path when
 * it is set and non-empty, and the bundled default otherwise. setStatement must be called before
 * the report has any data. It fills the header, the period text, the aging totals, the tax total
 * and the rows from the given statement.
 */
package melvefen.reports.printing;

import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.activitystatement.ActivityStatement;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.ConfigReportFile;
import melvefen.internationalization.Internationalization;

public class ActivityStatementReport extends DebtorStatementReport implements Serializable {

    public static final String DEFAULT_REPORT_FILE = "/melvefen/reports/printing/ActivityStatementReport.jrxml";
    private ActivityStatement stmt;

    public ActivityStatementReport() {
        super(ConfigReportFile.getInstance().getActivityStatementReport() != null &&
                (!ConfigReportFile.getInstance().getActivityStatementReport().isEmpty()) ?
                ConfigReportFile.getInstance().getActivityStatementReport() : DEFAULT_REPORT_FILE, "Activity Statement Report Path");
    }

    public ActivityStatement getStatement() {
        return stmt;
    }

    public void setStatement(ActivityStatement statement) {
        this.stmt = statement;
        if (stmt == null) {
            // Throws on null, but only after the field has been assigned.
            throw new IllegalArgumentException("The ActivityStatement argument is null. Cannot print the report.");
        }
        AbstractDebtor debtor = stmt.getDebtor();
        setupHeader(debtor);

        // Two-digit-year day/month/year format, giving a selection text of the form "From:
        // dd/MM/yy to dd/MM/yy".
        DateFormat df = new SimpleDateFormat("dd/MM/yy");
        addReportParam("selection", "From: " + df.format(stmt.getFrom()) + " to " + df.format(stmt.getTo()));
        // These are all the debtor's unpaid sales; this call does not limit them to the
        // statement's from/to period.
        List debtorSales = debtor.getUnpaidSales();
        
        /* Calculate sum of tax from all unpaid debtor sales */
        Price taxSum = Price.ZERO;
        if (debtorSales.size() > 0){
            for(int i = 0; i < debtorSales.size(); i++){
                DebtorSale saleTemp = (DebtorSale) debtorSales.get(i);
                // Each sale's tax is computed from its own total and added to the running sum.
                // With two sales whose tax is 1.00 and 2.50, the sum is 3.50.
                taxSum = saleTemp.calculateTAX(saleTemp.getTotal()).add(taxSum);
            }
        }

        // Each aging amount is passed as a Double taken from the statement's own totals.
        addReportParam("openingBalance", new Double(stmt.getOpeningBalance().doubleValue()));
        addReportParam("summaryCurrent", new Double(stmt.getAmountCurrent().doubleValue()));
        addReportParam("summaryThirtyDays", new Double(stmt.getAmountAt30().doubleValue()));
        addReportParam("summarySixtyDays", new Double(stmt.getAmountAt60().doubleValue()));
        addReportParam("summarySixtyPlusDays", new Double(stmt.getAmountAt60Plus().doubleValue()));
        addReportParam("summaryAmountDue", new Double(stmt.getAmountDue().doubleValue()));

        addReportParam("dollarSign", Internationalization.getLiteralFor("DOLLAR_SIGN"));

        // When there are no unpaid sales the tax parameter is 0.0; otherwise it is the summed tax.
        DebtorSale saleTemp = debtorSales.isEmpty() ? null : (DebtorSale)(debtorSales.get(0));
        if (saleTemp != null){
            addReportParam("summaryAmountTax", taxSum.doubleValue());
        }else{
            addReportParam("summaryAmountTax", 0.0);
        }
        
        setPrintData(stmt.getPrintData());
    }
}
