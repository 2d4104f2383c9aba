/*
 * Supplies fixed export settings: CSV output, a "$0.00" price pattern, blank lines between sets,
 * export of zero net sales, freight hidden on invoice reports while admin charges and discounts
 * are shown, and negative invoice discounts. Text values come from the report or from the
 * integration config.
 */
package melvefen.database.integration.accounting.formats;

import au.com.melvefen.util.Price;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.settings.GLAccount;

public class DefaultReportFormat implements ReportFormat
{

	@Override
	public String getJournalNumber(AccountingReport report)
	{
		// The export prefix from config is followed by the record ID, so prefix "JN" and record 42
		// give "JN42".
		return AccountingIntegrationConfig.getInstance().getExportPrefix() + report.getRecordID();
	}

	@Override
	public String getGLCode(AccountingReport report)
	{
		return report.getGlAccountCode();
	}

	@Override
	public String getAccountName(AccountingReport report)
	{
		GLAccount account = GLAccount.getGLAccountForGLCode(report.getGlAccountCode());
		// A GL code with no matching account yields an empty name rather than null.
		return (account == null) ? "" : account.getName();
	}

	@Override
	public boolean isExportZeroNetSales()
	{
		return true;
	}

	@Override
	public boolean isEmptyLineBetweenSets()
	{
		return true;
	}

	@Override
	public String getPriceFormat()
	{
		return "$0.00";
	}

	@Override
	public boolean isGLCodeUsedForAccountId()
	{
		return true;
	}

	@Override
	public boolean isFreightShownInvoiceReports()
	{
		return false;
	}

	@Override
	public boolean isAdminChargeShownInvoiceReports()
	{
		return true;
	}

	@Override
	public boolean isDiscountReportsShownInvoiceReports()
	{
		return true;
	}

	@Override
	public boolean isExportToFile()
	{
		return true;
	}

	@Override
	public String getMemo(AccountingReport report)
	{
		return report.getMemo();
	}

	@Override
	public boolean isOutputReconciliationReports()
	{
		return true;
	}

	@Override
	public Price getNettAmountInc(Price amount, TaxCode tax)
	{
		// Returns the amount unchanged and ignores the tax code.
		return amount;
	}

	@Override
	public String getExportFileExtension()
	{
		return ".csv";
	}

	@Override
	public boolean isInvoiceDiscountNegative()
	{
		return true;
	}
}
