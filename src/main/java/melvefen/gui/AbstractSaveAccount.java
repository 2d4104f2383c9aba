/*
 * Saves sales accounts and moves selected accounts into training mode, asking the user through the
 * held GuiHandler whether removed items were wasted. doSaveAccount saves one account on the
 * calling thread. doSaveAccounts saves a list through a server-side AccountLinkSaverExecutable; it
 * must run off the event dispatch thread and blocks while the wastage prompt and the save run on
 * it. assignToTraining starts on the event dispatch thread, where it filters the accounts and asks
 * for confirmation. It then hands the work to a background thread that saves, deletes by the
 * returned IDs and recalculates trading-day finances, and finally disposes the progress dialog and
 * refreshes on the event dispatch thread.
 */
package melvefen.gui;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.Refreshable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.SaveContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.stock.StockControlProperty;
import melvefen.integrity.TradingDayFinanceChangesExecutable;
import melvefen.integrity.account.AccountLinkSaverExecutable;
import melvefen.integrity.account.NukeAccountExecutable;

public abstract class AbstractSaveAccount
{
    /**
     * Dialog provider used by every prompt in this class; set once by the constructor.
     */
    private GuiHandler saveAccountGui;

    protected AbstractSaveAccount( GuiHandler gui )
    {
        this.saveAccountGui = gui;
    }

    protected GuiHandler getGui()
    {
        return this.saveAccountGui;
    }

    /**
     * Returns the set produced by the saver executable, or an empty set if it returns anything
     * else, so a failed save yields no IDs. Blocks the caller until the event dispatch thread has
     * finished both the prompt and the save.
     */
    private Set doSaveAccounts( final List accounts, final String stockUse, final EventContext context )
    {
        // invokeAndWait below throws if called from the event dispatch thread, so that case is
        // rejected early with a clear message.
        if ( SwingUtilities.isEventDispatchThread() )
            throw new IllegalStateException( "Must not be called from event dispatch" );

        final Set returnVal = new HashSet();
        final boolean isWastageCheckNeeded;
        final StockControlProperty props = StockControlProperty.getInstance();

        // The question is asked only when stock control or count-down is on. The loop stops at the
        // first account needing a check, so one such account among, say, five triggers a single
        // prompt covering all five.
        boolean isWastagCheckNeed_ = false;
        if ( props.isStockControlEnabled() || props.isStockCountDownEnabled() )
        {
            for ( Iterator it = accounts.iterator(); it.hasNext() && !isWastagCheckNeed_; )
            {
                Account acc = (Account) it.next();
                isWastagCheckNeed_ = acc.isWastageCheckNeeded();
            }
        }

        // Copied into a final so the anonymous Runnable can read it.
        isWastageCheckNeeded = isWastagCheckNeed_;

        try
        {
            SwingUtilities.invokeAndWait( new Runnable()
            {
                public void run()
                {
                    // Local copies let the dialog answer override the caller's usage without
                    // touching the captured final parameters.
                    String stockUsage = stockUse;
                    String stockUsageReason = null;
                    boolean wastage = false;
                    if ( isWastageCheckNeeded )
                    {
                        boolean wastageNeeded = saveAccountGui.displayForcedChoiceDialog( "Wastage?", "One or more items were removed. Were the ingredients wasted?",
                                "Yes", "No" );
                        if ( wastageNeeded )
                        {
                            wastage = true;
                            stockUsage = "WASTED";
                            // Only the first account decides the reason text. This line is reached
                            // only when some account needed a check, which means the list is not
                            // empty.
                            if ( ( (Account) accounts.get( 0 ) ).hasUnsavedRefundedItems() )
                                stockUsageReason = "Items refunded in Waitermate.";
                            else
                                stockUsageReason = "Items deleted in WaiterMate. ";
                        }
                    }

                    // Writes happen under the lock on returnVal so the waiting thread can read
                    // them after taking the same lock.
                    synchronized ( returnVal )
                    {
                        // The save runs synchronously against the server. A Set result holds the
                        // IDs that assignToTraining passes to NukeAccountExecutable; an Exception
                        // result is only logged.
                        Object result = PersistenceManager.getServerConnection().runSync( new AccountLinkSaverExecutable( wastage, accounts, stockUsageReason, stockUsage, context ) );
                        if ( result instanceof Set )
                        {
                            returnVal.addAll( (Set) result );
                        }
                        else
                            if ( result instanceof Exception )
                            {
                                MelveFen.LOG.error( "AccountListSaverExecutable encountered an error while allocating accounts to training mode: ", (Exception) result );
                            }
                    }
                }
            } );

        }
        catch ( InterruptedException ex )
        {
            // Both failures are rethrown unchecked, so the background thread in assignToTraining
            // ends before anything is deleted.
            MelveFen.LOG.error( "InterruptedException caught from doSaveAccounts: ", ex );
            throw new RuntimeException( ex );
        }
        catch ( InvocationTargetException ex )
        {
            MelveFen.LOG.error( "InvocationTargetException caught from doSaveAccounts: ", ex );
            throw new RuntimeException( ex );
        }

        // Taking the same lock after invokeAndWait returns orders the event dispatch thread's
        // additions before the return below.
        synchronized ( returnVal )
        {

        }
        return returnVal;
    }

    /**
     * Unlike doSaveAccounts, this shows the wastage prompt on the calling thread. It also marks
     * each item as wasted itself rather than passing a flag to the server.
     */
    protected void doSaveAccount( Account toSave, String stockUsage, EventContext context )
    {
        String theUsage = stockUsage;
        String stockUsageReason = null;
        final StockControlProperty props = StockControlProperty.getInstance();

        // Stock settings are read only when the account reports that it needs a wastage check.
        if ( toSave.isWastageCheckNeeded() && ( props.isStockControlEnabled() || props.isStockCountDownEnabled() ) )
        {
            boolean wastageNeeded = saveAccountGui.displayForcedChoiceDialog( "Wastage?", "One or more items were removed. Were the ingredients wasted?", "Yes", "No" );

            if ( wastageNeeded )
            {
                theUsage = "WASTED";
                if ( toSave.hasUnsavedRefundedItems() )
                    stockUsageReason = "Items refunded in Waitermate.";
                else
                    stockUsageReason = "Items deleted in WaiterMate. ";
                // Every item in the account is marked, not only the removed ones.
                for ( Iterator it = toSave.getAllItems().iterator(); it.hasNext(); )
                {
                    SalesLineItem item = (SalesLineItem) it.next();
                    item.markAsWasted();
                }
            }
        }

        // The guard comes after the prompt, so the user may answer the wastage question and have
        // items marked even when nothing is saved. In debug mode a new Exception is logged to
        // record the calling stack.
        if ( !toSave.isSaveAllowed() )
        {
            if ( Config.isDebuging() )
                MelveFen.LOG.warn( "Try to avoid to save an empty acount!", new Exception() );
            else
                MelveFen.LOG.warn( "Try to avoid to save an empty acount!" );

            return;
        }

        // The context must be built and applied before save(). It carries the usage (the caller's
        // value or WASTED), the reason and the terminal.
        SaveContext saveContext = toSave.createSaveContext( stockUsageReason, theUsage, context.getTerminal() );
        toSave.prepareForSave( saveContext );

        toSave.save();
    }

    /**
     * Must be called on the event dispatch thread. Returns true only when the user confirmed and
     * the background work has started; that work later disposes progressDialog and refreshes.
     * Accounts holding voucher transactions are removed from the caller's list, and the background
     * thread later empties the list.
     */
    public synchronized boolean assignToTraining( final List<Account> accounts, final EventContext context, final JDialog progressDialog, final Refreshable refreshable )
    {
        if ( !SwingUtilities.isEventDispatchThread() )
            throw new IllegalStateException( "Should be EDT" );

        boolean hasCustomer = false;
        Set<Long> allTradingDayIDs = new HashSet<Long>();
        StringBuilder nonDeletableAccountsIDs = new StringBuilder();
        List<Account> nonDeletable = new ArrayList<Account>();

        // A single pass records whether any account has a customer, which accounts hold
        // gift-voucher transactions, and every trading day touched, including the days of accounts
        // that are later skipped.
        for ( Iterator it = accounts.iterator(); it.hasNext(); )
        {
            Account acc = (Account) it.next();
            if ( !hasCustomer )
                hasCustomer = acc.hasCustomer();

            List<GiftVoucherTransaction> voucherTxns = acc.getVoucherTxns();
            if ( voucherTxns != null && voucherTxns.size() > 0 )
            {
                // IDs are joined with trailing commas, e.g. "12,15,", which is trimmed to "12,15"
                // when shown.
                nonDeletableAccountsIDs.append( acc.getID().toString() ).append( "," );
                nonDeletable.add( acc );
            }

            allTradingDayIDs.add( acc.getTradingDay().getID() );
        }

        accounts.removeAll( nonDeletable );

        // Starts false when no deletable accounts remain; the customer prompt, when shown,
        // replaces this value.
        boolean doContinue = !accounts.isEmpty();

        if ( hasCustomer )
        {
            doContinue = saveAccountGui
                    .displayForcedChoiceDialog( "Customer Account Selected", "<html>You have selected an account with a customer.<br>If you choose to continue the customer's history will be affected.</html>",
                            "Ok", "Cancel" );
        }

        if ( doContinue )
        {
            doContinue = saveAccountGui.displayForcedChoiceDialog( "Allocate to Training",
                    "<html>If you allocate these accounts to training mode they<br>will be permanently deleted and cannot be undone.<br><br>Are you sure you  want to continue?", "Ok", "Cancel" );

            // Shown only if the user agreed to deletion and some accounts were excluded; the
            // substring drops the trailing comma.
            String nonDeletableIdsStr = nonDeletableAccountsIDs.toString();
            if ( doContinue && !nonDeletableIdsStr.isEmpty() )
            {
                doContinue = saveAccountGui.displayForcedChoiceDialog(
                        "Allocate to Training",
                        "<html>Accounts with the following IDs will not be deleted,<br>as they contain voucher transactions.<br>"
                                + nonDeletableIdsStr.substring( 0, nonDeletableIdsStr.length() - 1 ) + "<br><br>Are you sure you  want to continue?", "Ok", "Cancel" );
            }
        }

        if ( doContinue )
        {
            // Server calls run on a separate thread because doSaveAccounts refuses the event
            // dispatch thread and blocks on it.
            Thread t = new Thread( new Runnable()
            {
                public void run()
                {
                    for ( Iterator it = accounts.iterator(); it.hasNext(); )
                    {
                        Account acc = (Account) it.next();
                        // Each account is locked to the user and emptied of items before the save.
                        acc.lock( context.getUser() );
                        acc.removeAllItems( context );
                    }
                    Set idSet = doSaveAccounts( accounts, "NORMAL", context );

                    accounts.clear();

                    // Deletion uses only the IDs returned by the save. Any non-null result is cast
                    // to an exception, logged, and stops the work before the finance step.
                    Object result = PersistenceManager.getServerConnection().runSync( new NukeAccountExecutable( idSet, context.getUser() ) );
                    if ( result != null )
                    {
                        MelveFen.LOG.error( "NukeAccountExecutable encountered an error while allocating accounts to training mode: ", (Exception) result );
                        dismissDialogAndRefresh( progressDialog, refreshable );
                        return;
                    }

                    // Finances are recalculated for every trading day collected earlier.
                    result = PersistenceManager.getServerConnection().runSync( new TradingDayFinanceChangesExecutable( allTradingDayIDs ) );
                    if ( result != null )
                    {
                        MelveFen.LOG.error( "TradingDayFinanceChangesExecutable encountered an error while allocating accounts to training mode: ", (Exception) result );
                        dismissDialogAndRefresh( progressDialog, refreshable );
                        return;
                    }

                    // Both failure returns and the success path call this, so the progress dialog
                    // is dismissed either way.
                    dismissDialogAndRefresh( progressDialog, refreshable );
                }
            } );
            t.start();
        }

        return doContinue;
    }

    /**
     * Called from the background thread, so the UI work is queued onto the event dispatch thread.
     * A null dialog or refreshable is skipped.
     */
    private void dismissDialogAndRefresh( final JDialog progressDialog, final Refreshable refreshable )
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                if ( progressDialog != null )
                    progressDialog.dispose();

                if ( refreshable != null )
                    refreshable.refresh();
            }
        } );
    }
}
