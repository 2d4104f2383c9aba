/*
 * Prints a summary across many debtors, with the business header as a subreport. setDebtors
 * computes the aging totals and builds the rows from the same list. The one-argument constructor
 * leaves both unset until setDebtors is called.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;

import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.DebtorsSummary;
import melvefen.database.print.DebtorSummaryPrintData;
import melvefen.internationalization.Internationalization;

public class DebtorsSummaryReport extends PrintDataReport {

    public static final String DEFAULT_JRXML_FILENAME = "DebtorsSummaryReport.jrxml";

    public DebtorsSummaryReport(String newFileName) {
        super(newFileName, "Debtors Summary Report Path");
        addSubReport(new HeaderSubReport());
    }

    public DebtorsSummaryReport(String newFileName, List debtors){
        this(newFileName);
        setDebtors(debtors);
    }

    /**
     * The totals come from DebtorsSummary.summarize over the whole list. Each aging bucket is
     * passed as a Double, and the report date is the current time.
     */
    public void setDebtors(List debtors){
        addReportParam("reportDate", new Date());

        DebtorsSummary summary = DebtorsSummary.summarize(debtors);
        addReportParam("totCurrent", new Double(summary.getCurrent().doubleValue()));
        addReportParam("totThirtyDays", new Double(summary.getThirtyDays().doubleValue()));
        addReportParam("totSixtyDays", new Double(summary.getSixtyDays().doubleValue()));
        addReportParam("totSixtyPlusDays", new Double(summary.getSixtyPlusDays().doubleValue()));
        addReportParam("totOutstanding", new Double(summary.getOutstanding().doubleValue()));

        addReportParam("dollarSign", Internationalization.getLiteralFor("DOLLAR_SIGN"));

        // Rows are built from the same list that was summarized, so the totals and the rows
        // describe the same debtors.
        setPrintData(DebtorSummaryPrintData.getDebtorSummaryPrintData(debtors));
    }

}
