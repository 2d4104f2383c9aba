/*
 * Provides the shared control flow for accounting exporters. export maps an
 * AccountingExportFunction to one protected export method. Callers treat a null result as success
 * and any text as the failure reason. Subclasses supply the steps for each accounting system
 * through the abstract methods, plus a ReportFormat that the constructor creates and
 * getReportFormat hands out. The sales and takings path builds a SalesAndFinanceReport, keeps it
 * in a field for later reading, and returns a reason when the report is empty or unbalanced.
 */
package melvefen.integration.finance;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.users.User;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

/**
 * Base class that exporters must extend.
 */
public abstract class AccountingExporter {
    protected static final String RECONCILIATION_FILE_STR = "_Reconciliation";

    /**
     * May be null, which is why export and exportSalesAndTakings check it before showing dialogs;
     * context, by contrast, is never null after construction.
     */
    private GuiHandler guiHandler;
    private EventContext context;
    private ReportFormat reportFormat;
    private SalesAndFinanceReport salesAndFinanceReport;
    /**
     * Returned when the function has no case, or when any exception escapes an export method
     * called through export.
     */
    private static final String DEFAULT_REASON = "Something Wrong during Accounting Exporting";

    public AccountingExporter(GuiHandler guiHandler, EventContext context) {
        this.guiHandler = guiHandler;
        // If EventContext is null, use the ServerMate terminal and the system user.
        if (context == null) {
            this.context = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());
        } else {
            this.context = context;
        }

        // createReportFormat is a subclass method called from the base constructor, so it runs
        // before the subclass's own field initializers and constructor body.
        this.reportFormat = createReportFormat(); // Initial report format.
    }

    /**
     * Central entry method.
     */
    public String export(AccountingExportFunction toExport, AccountingExportParams param) {
        try {
            // A null toExport makes this switch throw NullPointerException, which the catch below
            // turns into DEFAULT_REASON.
            switch (toExport) {
                case SALES_AND_TAKINGS:
                    return exportSalesAndTakings(param);
                case INVOICES:
                    return exportStockInvoices(param);
                case ACCOUNT_SETUP:
                    return exportAccountSetup(param);
                case CUSTOMER_ACCOUNTS:
                    return exportCustomerAccounts(param);
                case CUSTOMERS:
                    return exportCustomers(param);
                case PAYROLL:
                    return exportPayRoll(param);
                default:
                    return DEFAULT_REASON;
            }
        } catch (Exception ex) {
            // The full stack trace always goes to the log; the dialog appears only when a GUI
            // handler was given.
            MelveFen.LOG.error("Error occurred export accounting data.", ex);

            if (guiHandler != null) {
                guiHandler.displayErrorDialog("Cannot Export", "Could not export, please see error and logs", ex.getMessage());
            }

            return DEFAULT_REASON;
        }
    }


    /**
     * Exports all sales & takings for the period configured in param.
     */
    protected String exportSalesAndTakings(AccountingExportParams param) {
        MelveFen.LOG.info("AccountingExporter - Exporting Sales And Takings For: " + DateTimeUtils.getShortDateFormat().format(param.getStartDate()) + " to " + DateTimeUtils.getShortDateFormat().format(param.getEndDate()));
        // Stored in a field so subclasses and getSalesAndFinanceReport can read the report after
        // this method returns; each call replaces the previous report.
        salesAndFinanceReport = new SalesAndFinanceReport(param.getStartDate(), param.getEndDate(), getReportFormat());

       String reason = null;

        // Checked before balance, so an empty report gives the no-data reason and never the
        // unbalanced one.
        if (!salesAndFinanceReport.hasData()) {
            MelveFen.LOG.info("No data for the period to export.");

            reason = "There were no finance or sales transactions for that date range.";

            if (getGuiHandler() != null) {
                getGuiHandler().displayOkDialog("No finance and sales data", reason);
            }
        } else if (!salesAndFinanceReport.isBalanced()) {
            // Logs both list sizes to show which side has entries.
            MelveFen.LOG.info("Unbalanced finance and sales date.  List should both contain elements Sales Report size: " + salesAndFinanceReport.getSalesReports().size() + ", Finance report size: " + salesAndFinanceReport.getFinanceReports().size());

            reason = "There were finance transactions but no sales transactions, or vice versa.  Export cannot proceed.";

            if (getGuiHandler() != null) {
                getGuiHandler().displayOkDialog("Unbalanced sales and finance data", reason);
            }
        }

        // Null here means the report has data and is balanced, so an overriding subclass can go on
        // to send it.
        return reason;
    }

    /**
     * Export Stock invoices
     */
    protected abstract String exportStockInvoices(AccountingExportParams param);

    protected abstract String exportPayRoll(AccountingExportParams param);

    protected abstract String exportCustomers(AccountingExportParams param);

    protected abstract String exportAccountSetup(AccountingExportParams param);

    protected abstract String exportCustomerAccounts(AccountingExportParams param);

    public abstract boolean isSetup();

    protected abstract ReportFormat createReportFormat();

    protected void addUnknownReport(AccountingReport report) {
        MelveFen.LOG.error("Error exporting finance report object, unknown type: " + report);
    }

    public ReportFormat getReportFormat() {
        // Created in the constructor; rebuilt here if it is not set.
        if (reportFormat == null) {
            // Reached only if the constructor's call returned null.
            reportFormat = createReportFormat();
        }
        return reportFormat;
    }

    protected boolean checkPropertyNotNullOrEmpty(String propValue) {
        // Whitespace counts as a value: " " returns true.
        if (propValue == null || propValue.isEmpty()) {
            return false;
        }
        return true;
    }

    public GuiHandler getGuiHandler() {
        return guiHandler;
    }

    public EventContext getContext() {
        return context;
    }

    public SalesAndFinanceReport getSalesAndFinanceReport() {
        return salesAndFinanceReport;
    }

    /**
     * Overridable defaults: each exporter writes to a file and accepts negative entries unless a
     * subclass says otherwise.
     */
    public boolean isExportToFile() {
        return true;
    }

    public boolean supportsNegativeEntries() {
        return true;
    }

    /**
     * Per-type variant, for example for Discount or Surcharge; the base version ignores the type.
     */
    public boolean supportsNegativeEntries(SalesAndFinanceEntryType entryType) {
        return true;
    }

    /**
     * Splits the list in place: for [A (reconciliation), B, C (reconciliation)] it returns [A, C]
     * and leaves [B] in the argument, so the caller must pass a modifiable list.
     */
    protected List<AccountingReport> getAndStripReconciliationEntries(List<AccountingReport> salesAndFinanceReportList) {
        List<AccountingReport> reconciliationReports = new ArrayList<AccountingReport>();

        for (AccountingReport report : salesAndFinanceReportList) {
            if (report.isReconciliationEntry()) {
                reconciliationReports.add(report);
            }
        }

        // removeAll compares with equals, so any entry equal to a reconciliation report is removed
        // too.
        salesAndFinanceReportList.removeAll(reconciliationReports);

        return reconciliationReports;
    }

    /**
     * If fileName in params has a ".", insert "_Reconciliation" before the last "." so the
     * file type, i.e. ".xml" etc., is kept; otherwise append "_Reconciliation".
     */
    protected String getReconciliationFileName(String fileName, AccountingExportParams param) {
        // Reads the name from param rather than from the fileName argument, and throws
        // NullPointerException if param has no file name.
        int idx = param.getFileName().lastIndexOf(".");

        // For example, "sales.xml" gives "sales_Reconciliation.xml", "a.b.csv" gives
        // "a.b_Reconciliation.csv", and "sales" gives "sales_Reconciliation".
        return idx != -1 ? param.getFileName().substring(0, idx) + AccountingExporter.RECONCILIATION_FILE_STR + param.getFileName().substring(idx) : param.getFileName() + AccountingExporter.RECONCILIATION_FILE_STR;
    }

    /**
     * Return a list of AccountingExportFunctions that are implemented for the Exporter.
     * Each exporter MUST return the functions that it has implemented.  To return
     * AccountingExportFunction.values() is not valid.
     */
    public abstract List<AccountingExportFunction> getAccountingExportFunctions();

    /**
     * Return the finance export style implemented for the Exporter.
     */
    public abstract FinanceExportStyle getFinanceExportStyle();
}
