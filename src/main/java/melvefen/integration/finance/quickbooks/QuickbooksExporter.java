/*
 * Exports accounting data to CSV files for the Quickbooks export style, and only two export
 * operations do real work: sales and takings, and stock invoices. Each builds a report list and
 * wraps it in a mapping together with a fresh QuickbooksReportFormat. It then hands the mapping to
 * a CSVExporter that writes the file named in the params. The export methods return null on
 * success and a message on failure. The remaining operations always return a failure message, and
 * getAccountingExportFunctions advertises only the two working ones.
 */
package melvefen.integration.finance.quickbooks;

import au.com.melvefen.gui.GuiHandler;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.stock.StockInvoice;
import melvefen.integration.csv.CSVExporter;
import melvefen.integration.finance.AccountingExportFunction;
import melvefen.integration.finance.AccountingExportParams;
import melvefen.integration.finance.AccountingExporter;
import melvefen.integration.finance.myob.mapping.DoubleEntryMapping;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.integration.finance.myob.mapping.SalesAndFinanceMapping;
import melvefen.integration.finance.myob.mapping.StockInvoiceMYOBServicePurchasesMapping;
import melvefen.reports.accounting.InvoiceReport;

public class QuickbooksExporter extends AccountingExporter
{
    public QuickbooksExporter()
    {
        // Builds the exporter with no GUI handler and no event context.
        this(null, null);
    }

    public QuickbooksExporter(GuiHandler guiHandler, EventContext context)
    {
        super(guiHandler, context);
    }

    @Override
    protected String exportSalesAndTakings(AccountingExportParams param)
    {
        // The base-class checks run first, and any non-null reason stops the export before a
        // report is generated.
        String reason = super.exportSalesAndTakings(param);
        if (reason != null)
        {
            return reason;
        }

        List<AccountingReport> salesAndFinanceReportList = getSalesAndFinanceReport().generateReport();

        // When reconciliation is exported separately, those entries are written to their own file
        // before the main mapping is built. The same list object is then used for the main export,
        // so this step must come first. The reconciliation file's success flag is not checked, so
        // only the main file decides the result.
        if (AccountingIntegrationConfig.getInstance().isExportReconciliationSeparately()) {
            List<AccountingReport> reconciliationReportList = getAndStripReconciliationEntries(salesAndFinanceReportList);
            DoubleEntryMapping mapping = new SalesAndFinanceMapping(reconciliationReportList, new QuickbooksReportFormat());
            CSVExporter exporter = new CSVExporter(mapping);
            exporter.createExportFile(getReconciliationFileName(param.getFileName(), param));
        }

        DoubleEntryMapping mapping = new SalesAndFinanceMapping(salesAndFinanceReportList, new QuickbooksReportFormat());
        CSVExporter exporter = new CSVExporter(mapping);
        // Null signals success; otherwise the caller receives the failure message.
        if (exporter.createExportFile(param.getFileName()))
        {
            return null;
        } else
        {
            return "create Export File fails ";
        }

    }

    @Override
    protected String exportStockInvoices(AccountingExportParams param)
    {
        InvoiceReport report = new InvoiceReport(param.getStartDate(), param.getEndDate());
        QuickbooksReportFormat reportFormatter = new QuickbooksReportFormat();
        // The four flags come from the format: freight, admin charges and discounts are shown, and
        // discounts are not negated. Only invoice types from
        // StockInvoice.getAccountableInvoiceTypes are included.
        List<? extends InvoiceReport> reportList = report.generateReport(reportFormatter.isFreightShownInvoiceReports(),
                reportFormatter.isAdminChargeShownInvoiceReports(),
                reportFormatter.isDiscountReportsShownInvoiceReports(),
                reportFormatter.isInvoiceDiscountNegative(),
                StockInvoice.getAccountableInvoiceTypes());

        // The invoice list is mapped with the purchases mapping but formatted by
        // QuickbooksReportFormat, so account, price and journal formatting follow that class.
        StockInvoiceMYOBServicePurchasesMapping mapping =
                new StockInvoiceMYOBServicePurchasesMapping(reportList, reportFormatter);
        CSVExporter integrator = new CSVExporter(mapping);
        if (integrator.createExportFile(param.getFileName()))
        {
            return null;
        } else
        {
            return "create Export File fails ";
        }

    }

    @Override
    protected String exportPayRoll(AccountingExportParams param)
    {
        // This export is unsupported: it returns a fixed message without doing any work, so
        // callers always see a failure.
        return "Export PayRoll fails";
    }


    @Override
    protected String exportCustomers(AccountingExportParams param)
    {
        return "Export Customer fails";
    }

    @Override
    protected String exportAccountSetup(AccountingExportParams param)
    {
        return "Export Account Setup fails";
    }

    @Override
    protected String exportCustomerAccounts(AccountingExportParams param)
    {
        return "Export Account Accounts fails";
    }

    @Override
    public boolean isSetup()
    {
        // Always reports as set up, without checking any configuration.
        return true;
    }

    @Override
    protected ReportFormat createReportFormat()
    {
        return new QuickbooksReportFormat();
    }

    @Override
    public List<AccountingExportFunction> getAccountingExportFunctions() {
        // Lists only the two exports implemented above; payroll, customers, account setup and
        // customer accounts are left out.
        List<AccountingExportFunction>  supportedList = new ArrayList<>();
        supportedList.add(AccountingExportFunction.SALES_AND_TAKINGS);
        supportedList.add(AccountingExportFunction.INVOICES);

        return supportedList;
    }

    @Override
    public FinanceExportStyle getFinanceExportStyle() {
        return FinanceExportStyle.Quickbooks;
    }

    @Override
    public boolean supportsNegativeEntries() {
        return false;
    }
}
