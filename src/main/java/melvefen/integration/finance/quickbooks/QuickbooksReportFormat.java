/*
 * Supplies the Quickbooks-specific formatting choices used when accounting reports are mapped to
 * CSV. These are fixed flags for what to show and export, a two-decimal price pattern, account
 * lookups by GL code, journal numbers built from a configured prefix, and a tax-inclusive amount
 * rebuilt from a rounded net.
 */
package melvefen.integration.finance.quickbooks;

import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.AccountNumberExportMethod;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.integration.accounting.settings.QuickbooksConfiguration;

public class QuickbooksReportFormat implements ReportFormat
{


    @Override
    public boolean isEmptyLineBetweenSets() {
        return false;
    }

    @Override
    public String getPriceFormat() {
        return "0.00";
    }

    @Override
    public boolean isGLCodeUsedForAccountId() {
        return true;
    }

    @Override
    public String getAccountName(AccountingReport report)
    {
        GLAccount account = GLAccount.getGLAccountForGLCode(report.getGlAccountCode());
        // Returns empty text when no GLAccount matches the report's GL code.
        return (account == null) ? "" : account.getName();
    }

    @Override
    public String getGLCode(AccountingReport report)
    {
        // When configured to export by account name, this column carries the account's name, or
        // empty text if no GLAccount matches. Otherwise the raw GL code is returned unchanged.
        if ( AccountNumberExportMethod.ACCOUNT_NAME.equals(QuickbooksConfiguration.getInstance().getAccountNumberExportMethod()))
        {
            GLAccount account = GLAccount.getGLAccountForGLCode(report.getGlAccountCode());
            return (account == null) ? "" : account.getName();
        }
        else
        {
            return report.getGlAccountCode();
        }
    }
    @Override
    public String getJournalNumber(AccountingReport report) {
        // Concatenates the configured export prefix with the report's record ID; for example,
        // prefix QB and record 42 give QB42.
        return AccountingIntegrationConfig.getInstance().getExportPrefix()+report.getRecordID();
    }

    @Override
    public boolean isExportZeroNetSales() {
        return true;
    }

    @Override
    public boolean isFreightShownInvoiceReports()
    {
        return true;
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
    public boolean isInvoiceDiscountNegative()
    {
        return false;
    }
    @Override
    public boolean isExportToFile()
    {
        return true;
    }

    @Override
    public boolean isOutputReconciliationReports()
    {
        return true;
    }

    @Override
    public Price getNettAmountInc(Price amount, TaxCode tax) {

        // Divides the inclusive amount by one plus the rate, rounds that net to 2 places, then
        // multiplies back, giving the inclusive amount implied by a rounded net. With rate 0.1,
        // 110.00 nets to 100.00 and returns 110.00. However, 10.00 nets to 9.09 and returns about
        // 9.999, not 10.00.
        double rate = 1.0 + tax.getRate();
        double doubleAmount = amount.doubleValue();

        doubleAmount = doubleAmount / rate;
        doubleAmount = MathsUtils.roundDoubleToDecPlaces(doubleAmount, 2);

        double nett = doubleAmount * rate;
        return new Price(nett,0.0);
    }

    @Override
    public String getMemo(AccountingReport report) {
        return report.getMemo();
    }

    @Override
    public String getExportFileExtension() {
        return ".csv";
    }


}
