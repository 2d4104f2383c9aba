/*
 * Builds a debtor statement printout from a list of that debtor's sales. The debtor is taken from
 * the first sale and sets up the header. Tax is summed over every sale, and the debtor's aging
 * summary, payment terms, payment details and currency sign are passed as report parameters. The
 * line print data is then built from the sales and the opening balance. An empty list is rejected
 * with IllegalArgumentException.
 */
package melvefen.reports.printing;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorsSummary;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.SystemProperty;
import melvefen.database.print.DebtorStatementLinePrintData;
import melvefen.internationalization.Internationalization;

/**
 * Represents the printing of a statement for a debtor. Uses JasperReports
 */
public class StatementReport extends DebtorStatementReport {

	public static final String DEFAULT_JRXML_FILENAME="StatementPrintDataReport.jrxml";

	public StatementReport(String newFileName) {
		super(newFileName, "Statement Print Data Report Path");
	}

	/**
	 * Adds the header sub-report before setDebtorSales fills the parameters and print data.
	 */
	public StatementReport(List debtorSales, Price openingBalance,String newFileName) {
		this(newFileName);
		addSubReport(new HeaderSubReport());
		setDebtorSales(debtorSales, openingBalance);
	}

	public final void setDebtorSales(List debtorSales, Price openingBalance) {

        Price taxSum = Price.ZERO;
        DebtorSale sale;
		// Every element must be a DebtorSale, or the cast fails.
		if (debtorSales.size() > 0) {
			// Only the first sale's debtor drives the header, terms and aging summary.
			sale = (DebtorSale) debtorSales.get(0);
			AbstractDebtor debtor = sale.getDebtor();
			setupHeader(debtor);

            for(int i = 0; i < debtorSales.size(); i++) {
                DebtorSale saleTemp = (DebtorSale) debtorSales.get(i);
                // Tax is computed per sale from that sale's own total and accumulated; for
                // example, sales whose tax is 1.00 and 2.50 give 3.50.
                taxSum = saleTemp.calculateTAX(saleTemp.getTotal()).add(taxSum);
            }

			// Insert summary totals into top
			DebtorsSummary summary = DebtorsSummary.summarize(debtor);

			addReportParam("paymentTerms", debtor.getTermsValue().toString());

			// The aging buckets and amount due are passed as Double values rather than Price.
			addReportParam("summaryCurrent", new Double(summary.getCurrent().doubleValue()));
			addReportParam("summaryThirtyDays", new Double(summary.getThirtyDays().doubleValue()));
			addReportParam("summarySixtyDays", new Double(summary.getSixtyDays().doubleValue()));
			addReportParam("summarySixtyPlusDays", new Double(summary.getSixtyPlusDays().doubleValue()));
			addReportParam("summaryAmountDue", new Double(summary.getOutstanding().doubleValue()));
			addReportParam("paymentDetails", SystemProperty.getInstance().getInvoicePaymentDetail());
			addReportParam("dollarSign", Internationalization.getLiteralFor("DOLLAR_SIGN"));
			// The summed tax goes in as an autoboxed double.
			addReportParam("summaryAmountTax", taxSum.doubleValue());

			List statementPrintData= DebtorStatementLinePrintData.getDebtorStatementLinePrintData(debtorSales, openingBalance);
			setPrintData(statementPrintData);
		}
		else {
			throw new IllegalArgumentException("No debtor sales in list");
		}
	}
}
