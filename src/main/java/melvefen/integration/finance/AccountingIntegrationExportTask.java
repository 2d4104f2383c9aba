/*
 * A scheduled task that exports sales and stock data from the last recorded export date up to now,
 * then moves that date forward. run takes a single shared lock. runExport then checks the date
 * window, builds an exporter and calls the sales and stock export methods directly, according to
 * the config flags. Any failure reason is saved as a retry record for the current trading day and
 * the matching type.
 */
package melvefen.integration.finance;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Semaphore;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.AccountingIntegrationExportFrequency;
import melvefen.database.integration.accounting.AccountingRetryExportType;
import melvefen.database.integration.accounting.ConfigRetryExportTasks;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.integration.finance.xero.XeroExporter;
import melvefen.scheduler.Task;

public class AccountingIntegrationExportTask implements Task {
    public static final String NAME = "Accounting Integration Export Task";
    /**
     * Static with one permit, so all instances share it and at most one export of this task runs
     * at a time.
     */
    private static final Semaphore exportLock = new Semaphore(1);

    @Override
    public void run() {
        // tryAcquire does not wait: a run that starts while another holds the lock logs a warning
        // and is skipped, not queued.
        if (!exportLock.tryAcquire()) {
            MelveFen.LOG.warn("AccountingIntegrationExportTask: Lock already in use");
            return;
        }

        try {
            runExport();
        } finally {
            // Released in finally so an exception from runExport, which the direct export calls
            // below do not catch, cannot leave the lock held.
            exportLock.release();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    private void runExport() {
        Date startExportDate = AccountingIntegrationConfig.getInstance().getLastExportDate();
        // A null date means there is no starting point, so nothing runs and the date is not set
        // here either.
        if (startExportDate == null) {
            MelveFen.LOG.info("AccountingIntegrationExportTask: Last export date was not set, nothing to export.");
            return;
        }

        // Export date from above must be inferior to end Export date which is today
        if (DateTimeUtils.dateIsBeforeToday(startExportDate) && !DateTimeUtils.dateIsToday(startExportDate)) {
            // The end is the current instant, so the range covers the last export date up to now.
            Date endExportDate = Calendar.getInstance().getTime();
            // Gives an exporter only when the configured type passes the Xero check; otherwise the
            // else branch logs, and nothing is exported or saved.
            AccountingExporter exporter = this.getAccountingExporter();
            if (exporter != null) {
                String stockDataExportedReason = null;
                String salesDataExportedReason = null;
                if (AccountingIntegrationConfig.getInstance().isExportSalesData()) {
                    // Called directly rather than through export, so an exception here is not
                    // caught and skips the stock export, the retry records and the date update.
                    salesDataExportedReason = exporter.exportSalesAndTakings(new AccountingExportParams(startExportDate, endExportDate));
                }

                if (AccountingIntegrationConfig.getInstance().isExportStockData()) {
                    stockDataExportedReason = exporter.exportStockInvoices(new AccountingExportParams(startExportDate, endExportDate));
                }

                // Each non-null reason creates or updates a retry record for the current trading
                // day, keyed as Sales or Stock.
                if (salesDataExportedReason != null) {
                    saveOrUpdateRetryTask(salesDataExportedReason, AccountingRetryExportType.Sales, TradingDay.getCurrentTradingDay());
                }
                if (stockDataExportedReason != null) {
                    saveOrUpdateRetryTask(stockDataExportedReason, AccountingRetryExportType.Stock, TradingDay.getCurrentTradingDay());
                }

                // If the export frequency is not manual, save the config with the new export date.
                if (!AccountingIntegrationConfig.getInstance().getExportFrequency().equals(AccountingIntegrationExportFrequency.Manually)) {
                    AccountingIntegrationConfig.getInstance().setLastExportDate(Calendar.getInstance().getTime());
                    AccountingIntegrationConfig.getInstance().save();
                } else {
                    MelveFen.LOG.info("AccountingIntegrationExportTask: LastExportDate was not update as export was manually run");
                }

                if (salesDataExportedReason != null || stockDataExportedReason != null) {
                    MelveFen.LOG.info("AccountingIntegrationExportTask: LastExportDate was not updated as and error occurred");
                }

            } else {
                MelveFen.LOG.info("AccountingIntegrationExportTask: AccountingExporter could not be found for " + AccountingIntegrationConfig.getInstance().getType());
            }
        } else {
            MelveFen.LOG.info("AccountingIntegrationExportTask: Last export date is equal to current date, nothing to export.");
        }
    }

    /**
     * Takes no data; the task reads everything it needs from AccountingIntegrationConfig.
     */
    @Override
    public void setData(Object data) {

    }

    private void saveOrUpdateRetryTask(String failureReason, AccountingRetryExportType type, TradingDay tradingDay) {
        // Looks up one record for this trading day and type; if one is found, only the attempt
        // time and reason change, and the retry count stays as it was.
        ConfigRetryExportTasks configRetryExportTasks = ConfigRetryExportTasks.getRetryExportTasksListByTradingDaysAndType(tradingDay, type);
        if (configRetryExportTasks != null) {
            configRetryExportTasks.setLastAttempt(new Date());
            configRetryExportTasks.setFailureReason(failureReason);
            configRetryExportTasks.save();
        } else {
            // New records start at retry count 1 with success false, stamped with the current
            // trading day and that day's date.
            ConfigRetryExportTasks stockConfigRetryExportTasks = new ConfigRetryExportTasks();
            stockConfigRetryExportTasks.setTradingDay(TradingDay.getCurrentTradingDay());
            stockConfigRetryExportTasks.setType(type);
            stockConfigRetryExportTasks.setExportDate(TradingDay.getCurrentTradingDay().getDate());
            stockConfigRetryExportTasks.setLastAttempt(new Date());
            stockConfigRetryExportTasks.setRetryCount(1);
            stockConfigRetryExportTasks.setRetrySuccess(false);
            stockConfigRetryExportTasks.setFailureReason(failureReason);
            stockConfigRetryExportTasks.save();
        }
    }

    /**
     * Protected so a subclass can supply another exporter. Here only the Xero check gives one, and
     * each call builds a new exporter with a dummy GUI handler and the system user.
     */
    protected AccountingExporter getAccountingExporter() {
        if (FinanceExportStyle.Xero.equals(AccountingIntegrationConfig.getInstance().getType())) {
            return new XeroExporter(new DummyGUIHandler(), new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser()));
        }
        return null;
    }
}
