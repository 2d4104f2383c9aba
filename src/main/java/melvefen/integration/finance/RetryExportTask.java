/*
 * A scheduled task that re-runs failed exports stored as ConfigRetryExportTasks records. Under a
 * one-permit lock it builds an exporter, then goes through each failed record within the retry
 * days. For each record it exports that record's trading day, from its open time to its close
 * date, as sales or stock according to the record's type. Every attempt raises the retry count,
 * stores the new reason and time, and saves the record, marking it successful when the export
 * returns null.
 */
package melvefen.integration.finance;

import au.com.melvefen.gui.DummyGUIHandler;

import java.util.Date;
import java.util.concurrent.Semaphore;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.AccountingRetryExportType;
import melvefen.database.integration.accounting.ConfigRetryExportTasks;
import melvefen.database.users.User;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.integration.finance.xero.XeroExporter;
import melvefen.scheduler.Task;

public class RetryExportTask implements Task {
    public static final String NAME = "Retry Export Task";
    /**
     * This task has its own lock, separate from AccountingIntegrationExportTask's, so the two
     * tasks can run at the same time; a second run of this task is skipped, not queued.
     */
    private static final Semaphore exportLock = new Semaphore(1);

    @Override
    public void run() {
        if (!exportLock.tryAcquire()) {
            MelveFen.LOG.warn("RetryExportTask: Lock already in use");
            return;
        }

        try {
            runExport();
        } finally {
            exportLock.release();
        }
    }

    private void runExport() {
        AccountingExporter accountingExporter = getAccountingExporter();
        if (accountingExporter == null) {
            return;
        }

        // Records share one exporter and are handled in turn; an exception from an export call is
        // not caught here and ends the loop, so later records are not saved on this run.
        for (ConfigRetryExportTasks configRetryExportTasks : ConfigRetryExportTasks.getFailedRetryExportTasksListWithinRetryDays()) {
            String stockDataExportedReason = null;
            String salesDataExportedReason = null;
            if (configRetryExportTasks.getType().equals(AccountingRetryExportType.Sales)) {
                salesDataExportedReason = accountingExporter.exportSalesAndTakings(new AccountingExportParams(configRetryExportTasks.getTradingDay().getOpenDateTime(), configRetryExportTasks.getTradingDay().getCloseDate()));
                // Overwrites the earlier reason; on success it becomes null.
                configRetryExportTasks.setFailureReason(salesDataExportedReason);
            } else if (configRetryExportTasks.getType().equals(AccountingRetryExportType.Stock)) {
                stockDataExportedReason = accountingExporter.exportStockInvoices(new AccountingExportParams(configRetryExportTasks.getTradingDay().getOpenDateTime(), configRetryExportTasks.getTradingDay().getCloseDate()));
                configRetryExportTasks.setFailureReason(stockDataExportedReason);
            }

            configRetryExportTasks.setRetryCount(configRetryExportTasks.getRetryCount() + 1);
            // If both reasons are null, then everything has completed successfully
            if (salesDataExportedReason == null && stockDataExportedReason == null) {
                configRetryExportTasks.setLastAttempt(new Date());
                configRetryExportTasks.setRetrySuccess(true);
            } else {
                configRetryExportTasks.setLastAttempt(new Date());
            }

            configRetryExportTasks.save();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void setData(Object data) {

    }

    private AccountingExporter getAccountingExporter() {
        // Only the Xero check gives an exporter; otherwise runExport returns before touching any
        // record.
        if (FinanceExportStyle.Xero.equals(AccountingIntegrationConfig.getInstance().getType())) {
            return new XeroExporter(new DummyGUIHandler(), new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser()));
        }
        return null;
    }
}
