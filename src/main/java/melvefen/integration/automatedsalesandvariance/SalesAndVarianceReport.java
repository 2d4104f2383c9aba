/*
 * Builds four CSV reports for a date range (item sales, account sales, variance and period stock),
 * writes them to the store group's output folder and emails them through either a nudge service or
 * an SMTP message server. The constructor checks system preconditions and fixes the date labels,
 * the output folder, the stock-take bounds and the recipient list, which all later steps read.
 * Callers run export() to write the files and mark unpaid debtor sales as exported and paid, then
 * pass the returned array to transmit(). retransmit() instead rebuilds the same file names and
 * sends whichever files already exist. transmit() records the end date as the store group's month
 * to transmit and clears it once sending returns normally.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.mail.SendFailedException;
import javax.mail.internet.InternetAddress;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.ExportTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.finance.debtors.DebtorQueries;
import melvefen.database.reports.periodstock.PeriodStockAreaReport;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTake;
import melvefen.database.users.User;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;
import melvefen.maps.finance.debtors.DebtorSaleMap;

import org.apache.logging.log4j.core.Logger;

/**
 * Creates sales, variance and period stock reports for the supplied date range and emails them.
 * Unless debugging, the system must be in single payment mode with only one stock area.
 */
public class SalesAndVarianceReport {

    /**
     * Size of the array export() returns and the count retransmit() expects to find: slot 0 is
     * sales, 1 account sales, 2 variance and 3 period stock.
     */
    private static final int REPORTS_NB_TO_GENERATE = 4;
    private Logger logger = MelveFen.LOG;
    private final Date startDay;
    private final Date endDay;
    private final String startDayLabel;
    private final String endDayLabel;
    /**
     * Two-digit day, month and year, used for file names and the email subject alike, so
     * retransmit() finds files only when built with dates that format to the same labels.
     */
    private final DateFormat formatter = new SimpleDateFormat("dd-MM-yy");
    private final String fileLocation;
    /**
     * Raw recipient strings, parsed into addresses only at send time, so a bad entry is logged and
     * skipped then rather than rejected here.
     */
    private final List emailAddresses;
    /**
     * Bounds of the period stock report; both stay null when no stock take falls in the range,
     * which makes the period stock file and its report null.
     */
    private final StockTake startStockTake;
    private final StockTake endStockTake;
    /**
     * Set only on the nudge path of sendEmail, from the service response; the SMTP path leaves it
     * unchanged and signals failure by throwing.
     */
    private boolean emailSent = false;

    /**
     * Passes no recipients, so the store group's configured address string is used.
     */
    public SalesAndVarianceReport(Date startDay, Date endDay) {
        this(startDay, endDay, null);
    }

    public SalesAndVarianceReport(Date startDay, Date endDay, List emails) {
        // Both configuration checks are skipped while debugging; the null date checks below always
        // apply.
        if (!SystemProperty.getInstance().isSinglePaymentMode() && !Config.isDebuging()) {
            throw new IllegalStateException("The system must be in Single Payment Mode. Exiting without exporting.");
        }
        if (StockArea.getStockAreas().size() > 1 && !Config.isDebuging()) {
            throw new IllegalStateException("The system must only have one stock area. Exiting without exporting.");
        }
        if (startDay == null) {
            throw new IllegalArgumentException("Start date should not be null");
        }
        if (endDay == null) {
            throw new IllegalArgumentException("End date should not be null");
        }

        this.startDay = startDay;
        this.endDay = endDay;

        // Ends with a separator so the file name helpers can append names directly.
        String location = StoreGroup.getExistingOutputDir() + File.separatorChar;
        getLogger().info("Will export into " + location);
        this.fileLocation = location;

        this.startDayLabel = formatter.format(startDay);
        this.endDayLabel = formatter.format(endDay);

        // The period runs from the stock take before the first one in range to the last one in
        // range. For example, with stock takes A, B and C where only B and C fall in range, start
        // is A and end is C. If only A is in range and none precedes it, start and end are both A.
        List stockTakes = StockTake.getStockTakesWithinDateRange(startDay, endDay);
        if (stockTakes.size() < 1) {
            getLogger().warn("Date range : " + startDayLabel + " - " + endDayLabel + " does not span a stock take, cannot produce a period stock report.");
            this.startStockTake = null;
            this.endStockTake = null;
        } else {
            StockTake firstInRange = (StockTake) stockTakes.get(0);
            this.endStockTake = (StockTake) stockTakes.get(stockTakes.size() - 1);
            StockTake previous = firstInRange.getPreviousStockTake();
            this.startStockTake = (previous != null ? previous : firstInRange);
        }

        // An explicit non-empty list wins; otherwise the store group's comma-separated address
        // string is split.
        if (emails == null || emails.size() == 0)
            this.emailAddresses = this.getRecipients(StoreGroup.getInstance().getEmailAddress());
        else
            this.emailAddresses = emails;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Steps run in a fixed order and any exception stops the rest, so debtor sales are marked
     * exported only after all four report steps have run. Slot 3 is null when there is no
     * stock-take span.
     */
    public File[] export() throws Exception {
        File[] files = new File[REPORTS_NB_TO_GENERATE];

        getLogger().info("Exporting Sales Report for " + startDayLabel + " to " + endDayLabel);
        files[0] = this.doSalesReport();
        getLogger().info("Sales Report export complete");

        getLogger().info("Exporting Account Sales Report for " + startDayLabel + " to " + endDayLabel);
        files[1] = this.doDebtorSalesReport();
        getLogger().info("Account Sales Report export complete");

        getLogger().info("Exporting Variance Report for " + startDayLabel + " to " + endDayLabel);
        files[2] = this.doVarianceReport();
        getLogger().info("Variance Report export complete");

        files[3] = this.doPeriodStockReport();
        getLogger().info("Period stock report complete");

        getLogger().info("Exporting debtor sales");
        exportDebtorSales();
        getLogger().info("Debtor sales export complete");

        return files;
    }

    public void transmit(File[] files) throws SendFailedException {
        // With an empty recipient list nothing is sent, but the pending month is still cleared
        // below.
        if (!emailAddresses.isEmpty()) {

            // We have to assume this is done.
            StoreGroup.getInstance().setMonthToTransmit(this.endDay);
            // Saved before connecting, so if connecting or sending throws, the reset at the end is
            // skipped and the month stays recorded as pending.
            StoreGroup.getInstance().save();

            // Dont attempt to identify the connection is up if we are using a nudge
            if (!NudgeManager.isNudgeConfigured()) { // Use email system
                // Connection is checked up front only for SMTP; a failure here throws before any
                // email is built.
                MessageServer.getServer().connect();
                if (!MessageServer.getServer().isSmtpConnected()) {
                    throw new SendFailedException("Could not connect to the SMTP server, e-mail will not be sent");
                }
            }

            getLogger().info("Emailing Sales Report to " + emailAddresses);
            sendEmail(StoreGroup.getInstance().getStoreNumber() + " " + StoreGroup.getInstance().getStoreName() + " sales for " + formatter.format(startDay) + " to " + formatter.format(endDay), files);

            getLogger().info("Sales Variance report email successfully sent");
        } else {
            getLogger().info("Ooops, no one into the email adresses, cannot e-mail the result.");
        }

        // Reached only when nothing above threw; clears the pending month whether or not any
        // recipients existed.
        StoreGroup.getInstance().setMonthToTransmit(null);
        StoreGroup.getInstance().save();
    }

    /**
     * Resends the report files already on disk for this date range, without regenerating them.
     */
    public void retransmit() throws SendFailedException {
        // Files are gathered in period stock, variance, sales, account sales order, unlike
        // export's array order; sendEmail attaches them in array order.
        List<File> files = new ArrayList<File>();

        File periodStockReportFile = getPeriodStockReportFile();
        if (periodStockReportFile != null && periodStockReportFile.exists()) {
            files.add(periodStockReportFile);
        }
        File varianceReportFile = getVarianceReportFile();
        // The variance, sales and account sales helpers never return null; only the period stock
        // helper can.
        if (varianceReportFile.exists()) {
            files.add(varianceReportFile);
        }
        File saleReportFile = getSaleReportFile();
        if (saleReportFile != null && saleReportFile.exists()) {
            files.add(saleReportFile);
        }
        File debtorSaleReportFile = getDebtorSaleReportFile();
        if (debtorSaleReportFile != null && debtorSaleReportFile.exists()) {
            files.add(debtorSaleReportFile);
        }

        if (files.size() > 0) {
            transmit(files.toArray(new File[files.size()]));
            // A partial set is still sent and only logged. For example, with no stock take in
            // range, three files go out and the warning lists them.
            if (files.size() != REPORTS_NB_TO_GENERATE) {
                getLogger().warn("Found only these files: " + files);
            }
        } else {
            // With nothing on disk, both the pending month and the last-export month are cleared
            // on the store group.
            getLogger().warn("Could not find any file to transmit for " + startDayLabel);
            StoreGroup.getInstance().setMonthToTransmit(null);
            StoreGroup.getInstance().setMonthLastExport(null);
            StoreGroup.getInstance().save();
        }
    }

    private File doPeriodStockReport() throws Exception {
        // Without both stock-take bounds no file is written and null is returned; export() stores
        // it in slot 3 and sendEmail skips null attachments.
        if (startStockTake != null && endStockTake != null) {
            PeriodStockAreaReport report = new PeriodStockAreaReport(startStockTake, endStockTake);
            List<BunningsPeriodStockReportItem> bunningsReportItems = new ArrayList<BunningsPeriodStockReportItem>();
            // One row per report item across all stock areas, each wrapped together with the
            // report for CSV output; outside debugging the constructor has already ensured there
            // is a single area.
            for (Iterator it = report.getReportItems(StockArea.getStockAreas()).iterator(); it.hasNext();) {
                bunningsReportItems.add(new BunningsPeriodStockReportItem(report, (PeriodStockAreaReportItem) it.next()));
            }

            File file = getPeriodStockReportFile();
            FileWriter fwriter = new FileWriter(file);
            ReportHelper.writeCSVToFile(fwriter, BunningsPeriodStockReportItem.getHeadings(), bunningsReportItems);
            return file;
        } else {
            return null;
        }
    }

    private File doSalesReport() throws Exception {
        SalesItemReport report = new SalesItemReport(this.startDay, this.endDay, StoreGroup.getInstance().getStoreNumber(), StoreGroup.getInstance().getStoreName());
        // Same report class and headings as the account sales report, differing only in the report
        // type.
        List reportEntries = report.generateReport(SalesItemReport.SalesItemReportType.NormalSales);
        File file = getSaleReportFile();

        FileWriter fwriter = new FileWriter(file);
        ReportHelper.writeCSVToFile(fwriter, SalesItemReport.getHeadings(), reportEntries);

        return file;
    }

    private File doDebtorSalesReport() throws Exception {
        SalesItemReport report = new SalesItemReport(this.startDay, this.endDay, StoreGroup.getInstance().getStoreNumber(), StoreGroup.getInstance().getStoreName());
        List reportEntries = report.generateReport(SalesItemReport.SalesItemReportType.DebtorSales);
        File file = getDebtorSaleReportFile();

        FileWriter fwriter = new FileWriter(file);
        ReportHelper.writeCSVToFile(fwriter, SalesItemReport.getHeadings(), reportEntries);

        return file;
    }

    private File doVarianceReport() throws Exception {
        // The range is passed as SQL dates built from the same millisecond values.
        Object[][] rs = VarianceReport.getVarianceReport(
                StoreGroup.getInstance().getStoreNumber(),
                StoreGroup.getInstance().getStoreName(),
                new java.sql.Date(this.startDay.getTime()),
                new java.sql.Date(this.endDay.getTime()));

        File file = getVarianceReportFile();

        FileWriter fwriter = new FileWriter(file);
        ReportHelper.writeCSVToFile(fwriter, VarianceReport.getHeadings(), rs);

        return file;
    }

    /**
     * Call to export all unpaid debtor sales during the selected date range.
     */
    private void exportDebtorSales() throws Exception {
        // Sales for every debtor in the range; paid ones are skipped below.
        List debtorSales = DebtorSaleMap.getSalesBetweenDatesForDebtors(this.startDay, this.endDay, DebtorQueries.getAllDebtors());
        FinanceTransaction tran;
        for (Iterator it = debtorSales.iterator(); it.hasNext();) {
            DebtorSale currentSale = (DebtorSale) it.next();
            if (!currentSale.isPaid()) {    // All those unpaid sales need to be exported and paid.
                // The export transaction covers the sale's outstanding amount and is booked under
                // the server terminal and the system user.
                tran = new ExportTransaction(currentSale.getAmountOutstanding(),
                        new FinanceTransactionContext(new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser()), null));
                DebtorPaymentAgent payable = new DebtorPaymentAgent(currentSale.getDebtor());
                DebtorPayment exportPayment = new DebtorPayment(currentSale.getDebtor(), tran, tran.getPaid());
                List<DebtorPayment> paymentList = new ArrayList<DebtorPayment>();
                paymentList.add(exportPayment);
                // The export payment becomes the sale's only payment, replacing whatever list was
                // set on it before.
                currentSale.setPayments(paymentList);
                currentSale.setExported(true);
                // The sale is saved with its exported flag before the debtor's payment agent runs
                // pay().
                currentSale.saveChild();
                payable.pay();
            }
        }
    }

    private File getPeriodStockReportFile() {
        if (startStockTake != null && endStockTake != null) {
            // Named from the stock-take dates, not the requested range, so it can cover a wider
            // span than the other three files.
            return new File(fileLocation + "Period_stock_" + formatter.format(startStockTake.getDate()) + "_to_" + formatter.format(endStockTake.getDate()) + ".csv");
        } else {
            return null;
        }
    }

    private File getSaleReportFile() {
        return new File(fileLocation + "Sales_" + startDayLabel + "_to_" + endDayLabel + ".csv");
    }

    private File getDebtorSaleReportFile() {
        return new File(fileLocation + "Account_Sales_" + startDayLabel + "_to_" + endDayLabel + ".csv");
    }

    private File getVarianceReportFile() {
        return new File(fileLocation + "Variance_" + startDayLabel + "_to_" + endDayLabel + ".csv");
    }

    private void sendEmail(String subject, File[] files) throws SendFailedException {
        Email salesEmail = new Email();
        // Reply-to is always the fixed support identity, whatever sender is configured.
        salesEmail.addReplyTo("support@mailer.example", "Store Reports");
        salesEmail.setSubject(subject);

        // Use the configured sender, falling back to the support address.
        String emailSender = SystemProperty.getInstance().getEmailSender();
        if (!StringUtils.isEmpty(emailSender)) {
            // The configured sender string serves as both address and display name.
            salesEmail.addSender(emailSender, emailSender);
        } else {
            salesEmail.addSender("support@mailer.example", "Store Reports");
        }

        for (Iterator it = this.emailAddresses.iterator(); it.hasNext();) {
            String address = (String) it.next();
            try {
                // Each entry is parsed on its own; a malformed one is logged and skipped so the
                // others still receive the email.
                InternetAddress emailAdd = new InternetAddress(address);
                salesEmail.addToRecipient(emailAdd);
            } catch (Exception e) {
                getLogger().warn("Invalid address in the configuration.", e);
            }
        }

        // Warn when no valid recipient could be added.
        if (salesEmail.getToRecipients().length == 0) {
            getLogger().warn("Ooops, no recipients, will fails.");
        }

        // The body repeats the subject; the reports travel only as attachments, and sending is
        // still attempted when no recipient was added.
        salesEmail.setText(subject);

        for (int i = 0; i < files.length; i++) {
            // Null slots, such as an absent period stock report, are skipped.
            if (files[i] != null) {
                salesEmail.addAttachment(files[i]);
            }
        }

        // The nudge path records success in emailSent without throwing; the SMTP path throws when
        // sending fails.
        if (NudgeManager.isNudgeConfigured()) {
            OMOutgoingServiceResponse nudgeResponse = NudgeManager.getInstance().sendEmail(salesEmail);
            emailSent = nudgeResponse.isSuccessful();
        } else {
            if (!MessageServer.getServer().send(salesEmail.createMessage(MessageServer.getServer().getSession()))) {
                throw new SendFailedException("Failed to send the " + subject + " message.");
            }
        }
    }

    /**
     * Splits on commas only and drops empty tokens, so "a,,b" gives two entries, "a" and "b". Null
     * gives an empty list, which makes transmit() skip sending.
     */
    private List getRecipients(String recipientList) {
        List<String> recipientEmails = new ArrayList<String>();
        if (recipientList != null) {
            for (StringTokenizer tokenizer = new StringTokenizer(recipientList, ","); tokenizer.hasMoreTokens();) {
                recipientEmails.add(tokenizer.nextToken());
            }
        }
        return recipientEmails;
    }

    /**
     * Reflects a send through the nudge service; stays false after an SMTP send.
     */
    public boolean isEmailSent() {
        return this.emailSent;
    }
}
