/*
 * Singleton that tracks future orders awaiting prep docket printing and prints them once their
 * prep print time has passed. A periodic check calls orderReadyToPrint and then attemptToPrint,
 * and both reload the pending accounts through updateOrders, which updateOrdersSignal is also
 * connected to. attemptToPrint keeps the due accounts in readyToPrint, which
 * checkInterceptPrintConditions consults when deciding whether to hold a prep job. Each account is
 * printed under a system-user lock, then its prep print due time is cleared and the account saved.
 */
package melvefen.futureorder;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.reports.futureorder.FutureOrderPrintExecutable;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.searchers.sales.AccountSearcher;
import melvefen.database.users.User;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class FutureOrderManager {
    private static final FutureOrderManager instance = new FutureOrderManager();

    public static FutureOrderManager getInstance() {
        return instance;
    }
    
    private FutureOrderManager() { 
        // Instance field initialisers run before the constructor body, so updateOrdersSignal
        // already exists here even though it is declared below.
        updateOrdersSignal.connect(this, "updateOrders");
    }

    public final Signal updateOrdersSignal = Signals.createSignal();
    private List<Account> futureOrderedAccounts = new ArrayList<>();
    private List<Account> readyToPrint = new ArrayList<>();

    public boolean checkInterceptPrintConditions(Account account) {
        // Holds only when a due time is set, it is not earlier than now, and the account is not in
        // readyToPrint; for example, a due time of 10:30 checked at 10:00 is held, but not when
        // checked at 10:31.
        if(account.getPrepPrintDue() != null && !account.getPrepPrintDue().before(getCurrentTime()) && !checkPrintAttempt(account)){
            return true;
        } else {
            //There is no hold order for the account
            return false;
        }
    }
    
    private boolean checkPrintAttempt(Account account) {
        //Is the account on the print list....
        if(readyToPrint.contains(account)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each call reloads the pending accounts, and attemptToPrint then reloads them again.
     */
    public boolean orderReadyToPrint() {
        if(allAccountsReadyToPrint().isEmpty()){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prints the prep dockets of every order whose prep print time has passed.
     */
    public void attemptToPrint() {
        //Get the list of all orders that are ready to print.
        readyToPrint = allAccountsReadyToPrint();
        // readyToPrint is replaced before any account is printed, so checkInterceptPrintConditions
        // sees this round's accounts while their dockets are printed.
        for (Account acc : readyToPrint){
           printAccount(acc);    
        }
    }
    
    void printAccount(Account acc) {
        // An account locked elsewhere is skipped with a warning; its prep print due time stays
        // set, so the next check picks it up again.
        if(acc.lock(User.getSystemUser())){
            try {
                for (SalesLineItem item : acc.getItems()){
                    for (SalesItemQuantity siq : item.getSalesItemQuantities()){
                        siq.markAsNotPrinted();
                    }
                }
                
                acc.printPrepDockets(Terminal.getServerMateTerminal());
                // Clearing the due time and saving drops the account from later results, since
                // both queries require a non-null prep print due, so it is printed once.
                acc.clearPrepPrintDue();
                acc.save();
            } catch (Exception e){
                // The lock is still released in finally; if the failure comes before the save, the
                // stored due time remains and the account is retried.
                MelveFen.LOG.error("FutureOrderManager.printAccount() failed to print. ", e);
            } finally {
                acc.unlock();
            }
        }else{
            MelveFen.LOG.warn("Attempted to print :"+acc + "\nBut was locked!");
        }
    }

    public void updateOrders() {
        futureOrderedAccounts = FutureOrderQueries.getFutureOrdersAwaitingPrepPrinting();
        // Sorted by time due, so attemptToPrint prints the earliest orders first.
        Collections.sort(futureOrderedAccounts, new PropertyComparator(Account.Properties.TIME_DUE));
    }

    List<Account> allAccountsReadyToPrint() {
        updateOrders();
        List<Account> toReturn = new ArrayList<>();
        for (Account acc : futureOrderedAccounts) {
           if(checkTimeDueForAccount(acc)){
                //Check the date and time due of the account...
               toReturn.add(acc);
           }      
        }
        return toReturn;
    }
    boolean checkTimeDueForAccount(Account acc){
        // The comparison is strict: a due time exactly equal to now is not yet ready, and a null
        // due time never is.
        return acc.getPrepPrintDue() == null ? false :  getCurrentTime().after(acc.getPrepPrintDue()) ;
    }
    
    /**
     * Returns the current time.
     */
    Date getCurrentTime(){
        return Calendar.getInstance().getTime();
    }

    /**
     * The report covers the searcher's results and the start and end of its date-due range.
     */
    public OpenOrdersReportPrintTask createPrintTask(AccountSearcher searcher,VirtualPrinter virPrint) {
        return new OpenOrdersReportPrintTask(searcher.search(),virPrint,
                searcher.getDateDueRangeSearch().getStart(),searcher.getDateDueRangeSearch().getEnd());
    }
    
    private static class OpenOrdersReportPrintTask extends AbstractTask {
        private final List<Account> search;
        private final VirtualPrinter byID;
        private final Date start,end;

        public OpenOrdersReportPrintTask(List<Account> search, VirtualPrinter byID, Date start, Date end) {
            this.search = search;
            this.byID = byID;
            this.start = start;
            this.end = end;
        }

        @Override
        public String getName() {
            return "Print Open Orders Report";
        }

        protected void performTask() throws Exception {
            // Runs the print executable synchronously on the server connection.
            PersistenceManager.getServerConnection().runSync(new FutureOrderPrintExecutable(search,byID,start,end)).booleanValue();
        }

        @Override
        protected int getTotalSubTasks() {
            // The whole report counts as a single sub-task.
            return 1;
        }
        
    }
}
