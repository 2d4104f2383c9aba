/*
 * Sends print jobs to a docket processor that may run in this process or on another host. Each
 * public print method wraps its arguments in a job object and passes it to printDocket, which
 * forwards it to the shared static processor. That processor is set by startServer, which creates
 * and shares a local service, by connect, which looks one up on a remote host, or directly by
 * setRemoteProcessor. One of these must run before any print call. Some methods do follow-up work
 * after the job is sent, such as logging the print, marking a record printed or attaching the
 * docket to a transaction.
 */
package melvefen.docketprocessor;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.networkio.IONotification;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.Price;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import melvefen.database.EventContext;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.finance.reports.SalesSummary;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.misc.Course;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.stock.requisition.StockRequisitionOrder;
import melvefen.database.users.User;
import melvefen.database.workflow.QuantitiesToPrint;
import melvefen.database.workflow.action.WorkflowPrintAction;

public class DocketProcessor {

    /**
     * Processor that every job is sent to. It stays null until startServer, connect or
     * setRemoteProcessor runs.
     */
    private static RemoteDocketProcessor remote;

    /**
     * In server mode this is the local DocketRouter shared for job callbacks; after connect it is
     * the router looked up on the remote host. Nothing else in this class reads it.
     */
    private static IONotification router;


    // //////////////////////////////////////////////////////////////////////////
    // PUBLIC PRINT METHODS
    // //////////////////////////////////////////////////////////////////////////
    public static void printPrepDocket(Account toPrint, User user, Terminal printFrom, boolean rushed)
            throws IOException {

        // Many methods here build an EventContext from the terminal and user, in that argument
        // order, so the job records where and by whom it was printed.
        printDocket(new CourseHoldPrepPrintJob(toPrint, new EventContext(printFrom, user), true, rushed));
    }


    public static void printPrepDocketForCourse(Account toPrint, User user, Terminal printFrom, int course)
            throws IOException {

        printDocket(new CoursePrepPrintJob(toPrint, new EventContext(printFrom, user), course));
    }


    public static void printWorkflowPrepDocket(Account toPrint, EventContext context, VirtualPrinter printer,
            Set<WorkflowPrintAction> printActions, List<SalesItemQuantity> itemQtys,
            Set<PrinterGroup> printerGroups, Map<VirtualPrinter, Set<QuantitiesToPrint>> notifyPrinterQtys,
            Account targetAccount, boolean printSums, boolean rushed) throws IOException {

        // Notify-printer quantities are not a constructor argument, so the setter below must run
        // before printDocket for the job to carry them when it is sent.
        WorkflowPrepPrintJob prepJob = new WorkflowPrepPrintJob(toPrint, context, printer, printActions, itemQtys,
                printerGroups, targetAccount, printSums, rushed);

        prepJob.setNotifyPrinterQuantities(notifyPrinterQtys);

        printDocket(prepJob);

    }


    public static void printReportPrintJob(JasperPrint jasperPrint, Collection<VirtualPrinter> printers)
            throws IOException {
        printDocket(new ReportPrintJob(jasperPrint, printers));
    }


    public static void printTransferDocket(Account printAccount, Account targetAccount, User user, Terminal printFrom)
            throws IOException {

        printDocket(new TransferPrepPrintJob(printAccount, targetAccount, user, printFrom));

    }


    public static void printExternalDocket(ExternalPrintJob externalJob) throws IOException {
        printDocket(externalJob);
    }


    public static void printReceiptDocket(Collection<VirtualPrinter> virtualPrinters, ItemGroup printAccount,
            User user, Terminal printFrom) throws IOException {

        printDocket(new ReceiptPrintJob(virtualPrinters, printAccount, new EventContext(printFrom, user)));
    }


    public static void printPayoffDocket(Collection virtualPrinters, ItemGroup printAccount, User user,
            Terminal printFrom) throws IOException {

        printDocket(new PayoffPrintJob(virtualPrinters, printAccount, new EventContext(printFrom, user)));

    }


    public static void printStatementDocket(List debtorSales, Price openingBalance, String newDebtorName,
            Collection newPrinters) throws IOException {
        printDocket(new StatementPrintJob(debtorSales, openingBalance, newDebtorName, newPrinters));
    }


    public static void printDebtorSummary(List debtors, Collection newPrinters) throws IOException {
        printDocket(new DebtorSummaryPrintJob(debtors, newPrinters));
    }


    public static void printTakingsDocket(User user, Terminal printFrom, RestaurantTakingsSummary restaurantTakings,
            List cashdrawTakings, Collection newPrinters) throws IOException {
        // The takings print is logged only after printDocket returns. If printDocket throws
        // IOException, no log entry is written.
        printDocket(new TakingsPrintJob(restaurantTakings, cashdrawTakings, newPrinters, new EventContext(printFrom,
                user)));
        TerminalEventLog.logTakingsPrint(user, printFrom);
    }


    public static void printSalesDocket(User user, Terminal printFrom, Collection printers, SalesSummary summary)
            throws IOException {

        printDocket(new SalesSummaryPrintJob(printers, summary));
        // As with takings, the sales print is logged only once the job has been sent without an
        // exception.
        TerminalEventLog.logSalesPrint(user, printFrom);
    }


    public static void printWaitermateReport(EventContext context, WaitermateReportType type,
            Collection<VirtualPrinter> printers, List<Object> params) throws IOException {
        printDocket(new WaitermateReportPrintJob(params, printers, type, context));
        // These reports are logged as takings prints. The user and terminal are taken from the
        // supplied context.
        TerminalEventLog.logTakingsPrint(context.getUser(), context.getTerminal());
    }


    public static void printDriverySummaryDocket(User driver, TradingDay start, TradingDay end,
            List<VirtualPrinter> printers, EventContext eventContext) throws IOException {
        DriverSummaryPrintJob printJob = new DriverSummaryPrintJob(driver, start, end, printers, eventContext);

        printDocket(printJob);
    }


    public static void printStockRequisitionDocket(StockRequisitionOrder toPrint, List<VirtualPrinter> printers,
            EventContext eventContext) throws IOException {
        StockRequisitionPrintJob printJob = new StockRequisitionPrintJob(toPrint, printers, eventContext);

        // The requisition is marked printed and saved only after printDocket returns normally, so
        // a thrown IOException leaves the flag unset.
        printDocket(printJob);

        toPrint.setPrinted(true);
        toPrint.save();
    }


    public static void printReservationsDocket(Terminal printFrom, Collection newPrinters, Date theDate)
            throws IOException {
        printDocket(new ReservationsPrintJob(printFrom, newPrinters, theDate));
    }


    public static void printSkimDocket(Terminal printFrom, Collection newPrinters, List theSkims) throws IOException {
        printDocket(new SkimPrintJob(printFrom, newPrinters, theSkims));
    }


    public static void printActivityStatementDocket(AbstractDebtor debtor, Date from, Date to, Collection printers)
            throws IOException {
        printDocket(new ActivityStatementPrintJob(debtor, from, to, printers));

    }


    public static void printEftposDocket(String docket, Collection<VirtualPrinter> printers,
            EftposTransaction relatedTxn, boolean isCustomerCopy) throws IOException {
        EftposPrintJob eftPrintJob = new EftposPrintJob(docket, printers);
        printDocket(eftPrintJob);
        // The printable docket is attached to the transaction and saved only for a customer copy
        // with a non-null transaction. A merchant copy, or a copy with no transaction, is printed
        // with no stored record.
        if (isCustomerCopy && relatedTxn != null) {
            FinanceTransactionDocket ftDocket = eftPrintJob.getPrintableDocket();
            relatedTxn.addDocket(ftDocket);
            ftDocket.save();
        }
    }


    public static void printSimpleDocket(String docket, Collection<VirtualPrinter> printers) throws IOException {
        printDocket(new SimplePrintJob(docket, printers));
    }


    /**
     * Declares Exception rather than IOException, so callers of this overload must handle the
     * wider type.
     */
    public static void printSimpleDocket(SimplePrintJob simplePrintJob) throws Exception {

        printDocket(simplePrintJob);
    }


    public static void printSimpleDocket(String docket) throws IOException {

        printDocket(new SimplePrintJob(docket));
    }


    public static void printSimpleDocketWithHeader(String docket) throws IOException {

        printDocket(new SimplePrintJob(docket, true));
    }


    public static void printVoucher(GiftVoucher voucher, EventContext context) throws IOException {
        printDocket(new VoucherPrintJob(voucher, context));
    }


    public static void printCouponDocket(SalesCoupon coupon, EventContext context) throws IOException {
        printDocket(new CouponPrintJob(coupon, context));
    }


    public static void printCourseDocket(TableAccount account, Course course, User user, Terminal terminal)
            throws IOException {
        EventContext context = new EventContext(terminal, user);
        printDocket(new CoursePrintJob(account, course, context));
    }


    public static void rePrintDocket(AbstractDocket docket) throws IOException {
        printDocket(new RePrintJob(docket));
    }


    public static int getQueueSize() throws IOException {
        return remote.getQueueSize();
    }


    /**
     * Every public print method ends here. Without a processor set, this throws
     * IllegalStateException before anything is sent.
     */
    private static void printDocket(AbstractPrintJob toPrint) throws IOException {
        if (remote == null) throw new IllegalStateException("Must call connect to establish server connection, before printing.");
        remote.printDocket(toPrint);
    }


    /**
     * Starts the docket-processing service.
     * 
     * @throws RemoteException
     */
    public static void startServer() throws RemoteException {

        // Passes the negation of the "debug" config flag to the log setup.
        DocketLog.setup(!Config.getBooleanValue("debug"));
        router = new DocketRouter();

        // The router is shared under ROUTER_SERVICE_NAME before the processor is built, and
        // connect looks it up by that same constant.
        SimpleRMI.shareObject(router, DocketRouter.ROUTER_SERVICE_NAME);

        // The processor wraps the same router instance that was just shared. It is exported under
        // the literal name that connect uses at its first lookup, so the two strings must stay
        // identical.
        remote = new RemoteProcessorImpl((DocketRouter) router);
        SimpleRMI.shareObject(remote, "XML Docket processing service");
    }


    /**
     * Connects this shell to a remote service that will actually print.
     * 
     * @throws RemoteException
     */
    public static void connect(InetAddress address, int port) throws RemoteException, NotBoundException {

        // The processor is assigned before the router lookup. If that second lookup throws
        // NotBoundException or RemoteException, remote stays set while router keeps its old value.
        remote = (RemoteDocketProcessor) SimpleRMI.getObject(address, "XML Docket processing service", port);
        router = (IONotification) SimpleRMI.getObject(address, DocketRouter.ROUTER_SERVICE_NAME, port);
    }


    /**
     * Sets the remote processor that this class will send dockets to.
     * 
     * @param remoteProcessor The remote processor to use.
     */
    public static void setRemoteProcessor(RemoteDocketProcessor remoteProcessor) {
        // Replaces only the processor and leaves router unchanged.
        remote = remoteProcessor;
    }


    /**
     * Returns the RemoteDocketProcessor that this class will use.
     * 
     * @return The RemoteDocketProcessor that this class will use.
     */
    public static RemoteDocketProcessor getRemoteProcessor() {
        return remote;
    }
}
