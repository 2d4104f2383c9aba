/*
 * Defines how accounting reports are written out: per-report text such as the journal number, GL
 * code, account name and memo; flags that decide which lines and reports appear; the price pattern
 * and file extension; and a hook that turns an amount and tax code into a net inclusive amount.
 */
package melvefen.database.integration.accounting.formats;

import au.com.melvefen.util.Price;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.reports.AccountingReport;

public interface ReportFormat
{
	public String getJournalNumber(AccountingReport report);
	public String getGLCode(AccountingReport report);
	public String getAccountName(AccountingReport report);
	public boolean isExportZeroNetSales();
	public boolean isEmptyLineBetweenSets();
	public String getPriceFormat();
	public boolean isGLCodeUsedForAccountId();
	public boolean isFreightShownInvoiceReports();
	public boolean isAdminChargeShownInvoiceReports();
	public boolean isDiscountReportsShownInvoiceReports();
	public boolean isExportToFile();
	public String getMemo(AccountingReport accountingReport);
	public boolean isOutputReconciliationReports();
	public Price getNettAmountInc(Price amount, TaxCode tax);
	public String getExportFileExtension();
	public boolean isInvoiceDiscountNegative();
}
