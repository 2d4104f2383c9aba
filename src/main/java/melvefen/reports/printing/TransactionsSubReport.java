/*
 * Sub-report for invoice transactions, bound to a fixed A4 transactions template and its path
 * setting label.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;

/**
 * Represents printing of transactions 
 */
public class TransactionsSubReport extends PrintDataReport {
	
	public TransactionsSubReport() {
		super("/melvefen/reports/printing/InvoiceReportA4Transactions.jrxml", "Invoice Report A4 Transactions Path");
	}
}
