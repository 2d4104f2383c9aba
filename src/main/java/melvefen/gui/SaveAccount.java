/*
 * Closes, saves and transfers sales accounts from the point-of-sale interface, and handles the
 * printing tied to those steps: receipts, prep dockets, transfer dockets and course dockets.
 * closeAccount runs isCloseAllowed, which may ask the user to confirm, then closes and optionally
 * saves. saveAccount wraps doSaveAccount with pre-save and post-save work: action triggers,
 * auto-print receipts, voucher confirmation, reservation integrator notices, table revert,
 * delivery auto-assignment and finance recalculation. performTransfer moves line items between
 * accounts, closes the source when allowed, and saves both accounts before unlocking them. One
 * voucher administrator is held statically and shared by every instance, while any pending course
 * change is held on the instance until printCourseDockets prints it.
 */
package melvefen.gui;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.action.ActionManager;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.giftvoucher.VoucherAdministrator;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.Course;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.action.ActionFireOn;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.PrintAccount;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.stock.StockUtilities;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroupHelper;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.gui.delivery.DeliveryGuiHelper;
import melvefen.gui.delivery.DeliveryHandler;
import melvefen.integration.ReservationIntegrationUtils;
import melvefen.integration.bartabs.BarTabAdministrator;
import melvefen.integration.onlinesales.OnlineOrderRetryWorker;
import melvefen.integrity.TradingDayFinanceChangesExecutable;
import melvefen.internationalization.Internationalization;
import melvefen.services.misc.CallMethod;
import melvefen.services.misc.CallMethodOnClassExecutable;

/**
 * Subclasses supply doSaveAccount through AbstractSaveAccount, which this class calls for the
 * actual persistence, and may override performPreClose, getTicketData and getAutoAssignedDriver.
 */
public abstract class SaveAccount extends AbstractSaveAccount {

    /**
     * Printing collaborator set once in the constructor; every receipt, docket and printer-error
     * call in this class is delegated to it.
     */
    private final PrintAccount printAccount;

    /**
     * Static, so one voucher administrator is shared by every SaveAccount instance; it stays null
     * until setDefaultVoucherAdminInstance is called, and while null the voucher confirmation
     * after a close is skipped.
     */
    private static VoucherAdministrator admin;

    /**
     * Holds at most one pending course change, written by setTableState and cleared by
     * printCourseDockets; a second change recorded before printing replaces the first.
     */
    private CourseChange courseChange = null;

    /**
     * Protected, so only subclasses and same-package code can build one, passing the GUI to the
     * superclass and keeping the print helper here.
     */
    protected SaveAccount(GuiHandler gui, PrintAccount yourPrintAccount) {
        super(gui);
        this.printAccount = yourPrintAccount;
    }

    /**
     * Write-once setter: the first call stores the value, and later calls succeed only if they
     * pass an equal administrator.
     */
    public static void setDefaultVoucherAdminInstance(VoucherAdministrator value) {
        // Any different value, including null once an administrator has been set, throws
        // IllegalStateException and the stored administrator stays as it was.
        if(admin != null && !admin.equals(value)) {
            throw new IllegalStateException("Cannot set the administrator once already set");
        }
        admin = value;
    }

    protected PrintAccount getPrintAccount() {
        return printAccount;
    }

    /**
     * Prints the prep dockets that announce a transfer, using the local host terminal, and then
     * saves the source account.
     */
    private void printTransfer(Account source, Account destination) {
        try {
            // The source save sits inside the same try, so a failure from either the printing or
            // the save is reported through handlePrinterError rather than thrown.
            PrepDocketHelper.create(source).printTransferPrepDockets(destination, Terminal.getLocalHost());
            source.save();
        } catch (Exception e) {
            getPrintAccount().handlePrinterError(e, "account " + destination.getLabel());
        }
    }
    

    /** 
     * Checks if an account can be closed. It can display any warning to the user
     * it needs to, and can also block the closing if it needs to.
     * 
     * If an account cannot be closed, block the close (return false) rather than throwing an exception.
     * 
     * @param account The account to validate can be closed
     * @param allowCloseFree true to close free accounts without asking the user
     * @return true if we are allowed to close the account, false if we are not
     */
    public boolean isCloseAllowed(Account account, boolean allowCloseFree){
        // Checks run in order and the first failure returns false: already closed, never closable,
        // pending online orders, then the paid state decides.
        if(!account.isOpen()){
            MelveFen.LOG.info("Cannot close an already closed account " + account.getLabel() + " : " + account.getID());
            return false;
        }
        // If a account cannot ever close, then can't close, but doesn't need informing
        if(!account.isClosePossible()) {
            MelveFen.LOG.info("Cannot close account when close is not possible " + account.getLabel() + " : " + account.getID());
            return false;
        }
        // This check can show a dialog telling the user how many online orders are still pending
        // before the close is refused.
        if(hasPendingOnlineOrders(account)) {
            return false;
        }
        // Credit and not-paid accounts are refused outright; the unpayable, paid and rounding
        // states may instead ask the user through a confirmation dialog.
        Payable.PaidState paidState = account.getPaidState();
        if((paidState.equals(Payable.CREDIT)) || (paidState.equals(Payable.NOT_PAID))){
            MelveFen.LOG.info("Cannot close account that is " + paidState + " for " + account.getLabel() + " : " + account.getID());
            return false;
        }
        else if (paidState.equals(Payable.UNPAYABLE)){
            // An unpayable account with no items closes straight away, unless saving empty
            // accounts is allowed; in that case it must already be persistent, and only then is
            // the user asked.
            if(account.getItems().isEmpty()){
                if (account.isSaveEmptyAllowed()){
                    // Short-circuit order matters: a non-persistent empty account returns false
                    // without ever showing the confirmation dialog.
                    return (account.isPersistent() && confirmCloseZeroDollarAccount(account));
                } else {
                    return true;
                }
            } else if (allowCloseFree) {
                return true;
            } else if (LoyaltyPointAdministrator.getInstance().isAtLeastOneLoyaltyRedemption(account)) {
                return true;
            } else {
                return (confirmCloseZeroDollarAccount(account));
            }
        } else if (paidState.equals(Payable.PAID)){
            // A paid account that may be saved empty always asks the user. Otherwise it closes
            // without asking when it has payments or allowCloseFree is set. Example: no payments,
            // allowCloseFree false and a loyalty redemption present returns true without a dialog.
            if(account.isSaveEmptyAllowed()) {
                return (confirmCloseZeroDollarAccount(account));
            } else {
                if(!(account.hasPayments()) && !allowCloseFree) {
                    if (LoyaltyPointAdministrator.getInstance().isAtLeastOneLoyaltyRedemption(account)) {
                        return true;
                    } else {
                        return (confirmCloseZeroDollarAccount(account));
                    }
                } else {
                    return true;
                }
            }
        } else if (paidState.equals(Payable.UNPAYABLE_BY_ROUNDING)) {
            // Rounded-to-zero accounts close silently when allowCloseFree is true and otherwise go
            // through their own rounding dialog.
            return allowCloseFree ? true : confirmCloseRoundedToZeroDollarAccount(account);
        } else {
            // Reached only if getPaidState returns a value outside the four states compared above.
            throw new IllegalStateException(paidState + " is not one of the four expected paid states.");
        }
    }

    /**
     * The user has pressed close on an account that is $0 or cannot have any payments added to it, ie. a rounded integration account
     * check if they want to.
     *
     * @param toClose Account that user wants to close
     * @return true if the user wants to close, otherwise false
     */
    private boolean confirmCloseZeroDollarAccount(Account toClose){
        // An integration bar tab that has sellables may be closed without a dialog when the bar
        // tab administrator reports it should be force closed after settlement; if it reports
        // false, the normal dialog follows.
        if(toClose.hasSellables() && toClose instanceof BarTabAccount && ((BarTabAccount)toClose).isIntegrationAccount()){
            if(BarTabAdministrator.getInstance().forceCloseZeroDollarAccountsAfterSettlement((BarTabAccount) toClose)){
                return true;
            }
        }
        StringBuilder builder = new StringBuilder("This ");
        builder.append(toClose.getAccountType().getLabel());
        builder.append(" account is ");
        // The message text depends on content: "empty" when nothing is sellable, otherwise a zero
        // value with the localised currency sign.
        if(!toClose.hasSellables()){
            builder.append(" empty. ");
        } else {
            builder.append(" worth " + Internationalization.getLiteralFor("DOLLAR_SIGN") + "0. ");
        }
        builder.append(" Close this account?");
        return(getGui().displayForcedChoiceDialog("Close Account?",builder.toString(),"Yes","No"));
    }

    /**
     * Same forced Yes/No dialog as the zero-value confirmation, but the wording says the balance
     * can be rounded to zero; returns true only for Yes.
     */
    private boolean confirmCloseRoundedToZeroDollarAccount(Account toClose){
        StringBuilder builder = new StringBuilder("This ");
        builder.append(toClose.getAccountType().getLabel());
        builder.append(" account can be rounded to " + Internationalization.getLiteralFor("DOLLAR_SIGN")+"0. ");
        builder.append("Close this account?");
        return(getGui().displayForcedChoiceDialog("Close Account?",builder.toString(),"Yes","No"));
    }


    /** handles all the code common to close and save account.
     * @param toClose The account to close
     * @param save Save account after close
     * @param allowCloseFree true to close free accounts without asking the user
     * @param context The event context
     * @return true if the account is closed afterwards
     */
    public boolean closeAccount(Account toClose, boolean save, boolean allowCloseFree, EventContext context){
        // Non-transfer close; delegates with isTransfer false so the account's close notification
        // stays enabled.
        return(closeAccount(toClose, save, allowCloseFree, context,false));
    }

    /**
     * Runs the pre-close hook, closes only if isCloseAllowed agrees, and saves when asked even if
     * the close was refused. The return value reflects the account's open state afterwards, so an
     * account that was already closed on entry returns true.
     */
    public boolean closeAccount(Account toClose, boolean save, boolean allowCloseFree, EventContext context, boolean isTransfer){
        // Called before validation, so it runs even when the close is then refused.
        performPreClose(toClose, context);
        boolean printVouchers= false;
        if(isCloseAllowed(toClose, allowCloseFree)) {
            toClose.close(context);
            printVouchers= true;
            // Transfer closes turn off the account's close notification.
            if(isTransfer){
                toClose.disableNotifyClosed();
            }
        }
        // Saves with NORMAL stock usage and passes isTransfer on, so saveAccount skips the
        // reservation integrator notice for transfer closes.
        if (save){
            saveAccount(toClose,"NORMAL", context, isTransfer);
        }
        // Close vouchers are printed only when this call actually closed the account, never for an
        // account that stayed open.
        if(printVouchers) {
            new VoucherPrinting(context).printPrintClose(toClose);
        }
        return (!toClose.isOpen());
    }

    /**
     * This will be run at the start of closeAccount, above all operations,
     * even though the close might fail for a number of reasons (these are validated in the next step).
     *
     * @return true if successful
     */
    protected boolean performPreClose(Account toClose, EventContext context){

        // Default hook does nothing and reports success; the closeAccount shown here ignores the
        // returned value.
        return true;
    }

    public VoucherAdministrator getVoucherAdmin(){
        return admin;
    }

    /**
     * Transaction helper for account to account item transfer
     * The destination account will be saved, as will the source account
     *
     * Returns the transferred items.
     *
     * @param source
     * @param destination
     * @param itemList A list of items to transfer
     */
    public List<SalesLineItem> performTransfer(Account source, Account destination, List<SalesLineItem> itemList, EventContext context){
        // Default transfer: items are marked as printed and transfer dockets are printed.
        return(performTransfer(source, destination, itemList, true, context, true));

    }
    /**
     * Same as the default transfer, but lets the caller turn transfer docket printing off; items
     * are still marked as printed.
     */
    public List<SalesLineItem> performTransfer(Account source, Account destination, List<SalesLineItem> itemList, EventContext context, boolean printTransfer){
        return(performTransfer(source, destination, itemList, true, context, printTransfer));
    }

    /**
     * Order matters here: items move first, then the source may close, the source is saved, and
     * only then is the destination saved, so the preauth transaction can be re-pointed to a
     * destination that has already been saved. Both accounts are unlocked only at the very end.
     */
    public List<SalesLineItem> performTransfer(Account source, Account destination, List<SalesLineItem> itemList,boolean markPrinted, EventContext context, boolean printTransfer) {
        /**
         * If both accounts have price adjustments, account level adjustments are removed
         * from the transferred items
         */
        if (!destination.getPriceAdjustments().isEmpty() && !source.getPriceAdjustments().isEmpty()) {
            // The warning dialog depends on the system property, but the account-level adjustments
            // are removed from the transferred items either way.
            if (SystemProperty.getInstance().isWarnOnRemoveDiscountWhenTransfer()) {
                getGui().displayOkDialog("Discounts and Surcharges Removed", "<HTML>The destination account has a discount or surcharge.<BR>" + "Discounts and surcharges have been removed from the transferred items.");
            }
            for (SalesLineItem lineItem : itemList) {
                for (SalesItem salesItem : lineItem.getSalesItems()) {
                    for (SalesComponent comp : salesItem.getComponentList()) {
                        // Iterates over a copy of the usages so that removePriceAdjustmentUsage
                        // does not change the list while it is being walked; only account-level
                        // usages are removed, so item-level adjustments travel with the items.
                        for (SalesPriceAdjustmentUsage usage : new ArrayList<>(comp.getPriceAdjustmentUsages())) {
                            if (usage.getSalesPriceAdjustment().getLevel().equals(PriceAdjustmentLevel.ACCOUNT_LEVEL)) {
                                comp.removePriceAdjustmentUsage(usage);
                            }
                        }
                    }
                }
            }
        }

        // The returned list holds the line items as they now exist on the destination, and it
        // becomes this method's result.
        List<SalesLineItem> newItems = source.getItemHelper().transferItemsTo(destination, itemList, markPrinted, context);
        // Remains null unless the source actually closes here; only then is its existing preauth
        // transaction fetched so it can follow the items to the destination.
        PreauthTransaction preAuthTxn = null;
        //Do the close first
        if (isCloseAllowed(source,false) && !shouldKeepOpen(source)&& closeAccount(source, false, false, context, true)) {
            preAuthTxn = PersistenceManager.getObject(PreauthTransaction.class,PreauthTransaction.getExisting(source).toString());
        }

        //Copy comment if destination has none
        if(!destination.hasComment()) {
            destination.setComment(source.getComment());
        }

        // Phone accounts keep their own comment; any other source left with no items gets a
        // comment naming the account it was transferred into.
        if(!(source instanceof PhoneAccount) && !source.hasItems()) {
            source.setComment(source.getLabel() + " is transferred into " + destination.getLabel());
        }
        // NONE stock usage and the transfer flag are used for both saves in this method, and the
        // transfer flag stops saveAccount from sending a CREATE or UPDATE notice to the
        // reservation integrator.
        saveAccount(source, "NONE", context, true);
        // Prints receipts only if the source is now persistent and closed, so a source that stayed
        // open prints nothing here.
        printClosingReceipts(source);

        if (!destination.hasTicketData()) {
            //Ticket data has to be fetched on the event thread
            if (!SwingUtilities.isEventDispatchThread()) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            getTicketData(destination);
                        }
                    });
                } catch (Exception e) {
                    MelveFen.LOG.error("Error occurred getting ticket data on event thread", e);
                }
            } else {
                getTicketData(destination);
            }
        }
        // Price adjustments are recalculated after the items arrive, so destination-level
        // adjustments also apply to the transferred items.
        destination.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
        // Read before the destination is saved so the reservation integrator can be told whether
        // the destination was new to this transfer.
        boolean isNew = !destination.isPersistent();

        // The destination is saved before the preauth transaction is pointed at it.
        saveAccount(destination, "NONE", context, true);

        // Moves the closed source's preauth to the destination and saves the transaction.
        if(preAuthTxn != null){
            preAuthTxn.setAccount(destination);
            preAuthTxn.save();
        }
        if(printTransfer) {
            printTransfer(source, destination);
        }
        // Only table destinations produce a TRANSFER notice; the non-table case sends none, since
        // the saves above were flagged as transfers.
        if(destination instanceof TableAccount) {
            notifyReservationIntegrator(AccountOperationType.TRANSFER, source, destination, isNew);
        }
        // Both accounts are unlocked unconditionally, so callers must not expect to still hold
        // either lock after the transfer.
        destination.unlock();
        source.unlock();
        return newItems;
    }

    /**
     * Default hook that fetches nothing and reports success; performTransfer runs it on the Swing
     * event thread and ignores the returned value.
     */
    public boolean getTicketData(Account account){
        return true;
    }

    /**
     * Returns true when the user answers Yes, meaning there are more customers and the account
     * should stay open.
     */
    public boolean moreCustomers(){
        boolean keepOpen = false;
        keepOpen = (getGui().displayForcedChoiceDialog("More customers", "Are there any more customers to serve for this account?", "Yes", "No"));
        return keepOpen;
    }

    /**
     * Only table accounts can be kept open; every other account type returns false without asking.
     */
    public boolean shouldKeepOpen(Account toClose){
        if(!(toClose instanceof TableAccount)){
            return false;
        }
        // A table that cannot be closed is kept open silently, since isCloseAllowed has already
        // decided; the questions below are asked only when closing would be allowed.
        boolean keepOpen = !(isCloseAllowed(toClose, false));
        if(!keepOpen){
            // In bistro mode the user is asked about more customers first, and the keep-open
            // question is asked only if they answer No and the terminal enables bistro keep-open.
            if(Terminal.getLocalHost().isBistroMode()){
                keepOpen = moreCustomers();
                if(!keepOpen && Terminal.getLocalHost().isBistroKeepOpen()){
                    keepOpen = (getGui().displayForcedChoiceDialog("Keep Open?","Would you like to keep this table open?", "Yes", "No"));
                }
            } else {
                // An empty table with at least one reservation asks whether to keep it open; an
                // empty table with no reservations closes.
                if(toClose.getItems().isEmpty()){
                    List<Reservation> res = ReservationsHelper.getReservationsForTableAccount((TableAccount)toClose);
                    if(res != null && !res.isEmpty()) {
                        keepOpen = (getGui().displayForcedChoiceDialog("Keep Open?","There is currently a reservation assigned to this table. Keep it open?", "Yes", "No"));
                    }
                } else {
                    // A table with items is offered to stay open only under cloud reservations
                    // with the DIAMONDBACK integration, when nothing is due and a reservation is
                    // assigned.
                    if (ReservationIntegrationUtils.isCloudReservationsConfigured()
                            && ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration())) {
                        if(Price.ZERO_DOLLAR.equals(toClose.getDue())){
                            List<Reservation> res = ReservationsHelper.getReservationsForTableAccount((TableAccount)toClose);
                            if(res != null && !res.isEmpty()) {
                                // It also requires exactly one finance transaction, and that
                                // transaction must be a persistent web transaction; any other
                                // payment mix closes without asking.
                                if((toClose.getFinanceTransactions().size()==1)
                                        && toClose.getFinanceTransactions().get(0) instanceof WebTransaction
                                        && ((FinanceTransaction)toClose.getFinanceTransactions().get(0)).isPersistent()){
                                    keepOpen = (getGui().displayForcedChoiceDialog("Keep Open?","There is a reservation assigned to this table. The balance is zero. Keep it open?", "Yes", "No"));
                                }
                            }
                        }
                    }
                }
            }
        }
        return keepOpen;
    }
    
    /** 
     * Used to save a new bartab account that was just created, using a existing account's items.
     * Will transfer the contents of template to destination and handle saving/printing appropriately
     * Modifies the destination. Template is saved as well.
     *
     * @param destination The fresh bar tab account that needs to be saved
     * @param template The account that is being sourced from
     * @param items A list of line items to transfer
     */
    public void saveAndTransferToBarTabAccount(BarTabAccount destination, Account template,List<? extends SalesLineItem> items, EventContext context, boolean printTransfer){
        // The template is saved and its prep printed before the transfer, so its items are
        // persisted and sent to prep before they move to the bar tab.
        saveAccount(template, context);
        printPrep(template);
        // Closing receipts for the template go to the terminal's account payoff printers, and only
        // when there is at least one such printer.
        List printers = Terminal.getLocalHost().getAvailableAccountPayoffPrinters();
        if(!printers.isEmpty()){
            printClosingReceipts(template, printers);
        }
        // The template's user is captured now because performTransfer unlocks the template, and
        // this user is needed to relock it afterwards.
        User preTransferUser = template.getUser();
        // The unchecked cast lets a list typed with a subtype of SalesLineItem pass to
        // performTransfer.
        performTransfer(template, destination, (List<SalesLineItem>) items, context, printTransfer);
        // The bar tab is relocked to the context user after performTransfer unlocked it, and then
        // saved as a normal save, not a transfer.
        destination.lock(context.getUser());
        //Person gets a tab that's not associated with a table
        saveAccount(destination,"NONE", context, false);
        // The template is relocked to its original user only if nothing has locked it since the
        // transfer, and is then saved a final time with no stock usage.
        if(!template.isLocked()){
            template.lock(preTransferUser);
        }
        //and save template with no changes
        saveAccount(template,"NONE",context, false);
    }

    /**
     * Normal save: NORMAL stock usage and not a transfer, so a table account triggers a
     * reservation CREATE or UPDATE notice.
     */
    public void saveAccount(Account toSave, EventContext context){
        saveAccount(toSave,"NORMAL", context,false);
    }

    /**
     * The order of steps is fixed: pre-save triggers, the actual save on the Swing event thread,
     * the reservation notice, the table revert, post-save printing and delivery work, and finally
     * the finance recalculation.
     */
    protected void saveAccount(final Account toSave, final String stockUsage, final EventContext context, boolean isTransferAccount){
        performPreSave(toSave, context);
        // Captured before doSaveAccount so the notice below can tell CREATE from UPDATE.
        final boolean isNew = !toSave.isPersistent();
        boolean isIntegratorNotifiable = false;
        LogicalTable preTable = null;
        // The table is read before saving so it can still be reverted if the save closes the
        // account.
        if(toSave instanceof TableAccount) {
            isIntegratorNotifiable = !isTransferAccount;
            preTable = ((TableAccount)toSave).getTable();
        }
        // doSaveAccount always runs on the Swing event thread; from any other thread the caller
        // blocks until it finishes.
        if(!SwingUtilities.isEventDispatchThread()){
            try{
                SwingUtilities.invokeAndWait(new Runnable(){
                                                 public void run() {
                                                     doSaveAccount(toSave,stockUsage, context);
                                                 }
                                             }
                );
            } catch (InterruptedException ex) {
                MelveFen.LOG.error("InterruptedException caught from saveAccount: ",ex);
                throw new RuntimeException(ex);
            } catch (InvocationTargetException ex) {
                MelveFen.LOG.error("InvocationTargetException caught from saveAccount: ",ex);
                throw new RuntimeException(ex);
            }
        } else {
            doSaveAccount(toSave,stockUsage, context);
        }
        // Transfer saves skip this notice because performTransfer sends its own TRANSFER notice
        // for table destinations.
        if(isIntegratorNotifiable){
            notifyReservationIntegrator(isNew ? AccountOperationType.CREATE : AccountOperationType.UPDATE, toSave, null, isNew);
        }
        // Only a table account that is closed after the save has its tables reverted.
        if(!toSave.isOpen() && preTable != null) {
            revertTables(preTable);
        }
        performPostSave(toSave, context);
        notifyFinanceChangeManager(toSave);
    }

    /**
     * Splits a joined table back into its physical tables and returns each one to its permanent
     * position. This happens only with the DIAMONDBACK integration and when the named experimental
     * feature exists with a true value.
     */
    private void revertTables(LogicalTable table) {
        if (ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration())) {
            ExperimentalFeature revertTables = ExperimentalFeature.find("DiamondBack Revert Tables");
            if (revertTables != null && revertTables.getBooleanValue(Boolean.TRUE)) {
                // Copied before breakUpTable so the loop works on the physical tables as they were
                // before the split.
                List<PhysicalTable> phTables = new ArrayList<>(table.getPhysicalTables());
                // A table made of a single physical table has nothing to split and is left
                // unchanged.
                if (phTables.size() > 1) {
                    TableGroupHelper helper = table.getTableGroup().getHelper();
                    helper.breakUpTable(table);
                    table.saveChild();
                    for (PhysicalTable phTable : phTables) {
                        helper.returnToPermanentPosition(phTable);
                        phTable.saveChild();
                    }
                    table.getTableGroup().save();
                }
            }
        }
    }

    /**
     * Kinds of notice sent to the reservation integrator, chosen by saveAccount (CREATE or UPDATE)
     * and performTransfer (TRANSFER).
     */
    static enum AccountOperationType {CREATE, TRANSFER, UPDATE};

    /**
     * Maps each operation to its integration call; target and isNew are used only for TRANSFER.
     */
    private void notifyReservationIntegrator(AccountOperationType type, Account source, Account target, boolean isNew) {
        switch (type) {
            case CREATE:
                ReservationIntegrationUtils.reservationAccountCreated(source);
                break;
            case UPDATE:
                ReservationIntegrationUtils.reservationAccountUpdated(source);
                break;
            case TRANSFER:
                ReservationIntegrationUtils.reservationAccountTransferred(source, target, isNew);
                break;
            default:
                throw new IllegalArgumentException("Invalid account operation type!");
        }
    }
    /**
     * on presave, fires the pre-save action trigger and sets the auto print receipt reason
     * if items were deleted or price adjustments are unprinted.
     */
    private void performPreSave(Account toSave, EventContext context){
        // The pre-save action trigger fires only when an ActionManager instance exists.
        if(ActionManager.getInstance() != null) {
            ActionManager.getInstance().triggerAction(ActionFireOn.PreSave, new TriggerActivationContext(context, new Date(), toSave));// fire for on save
        }
        // Each terminal auto-print printer is kept only if there is something to print for it:
        // unsaved deleted items for the delete printer, unprinted adjustments for the adjustment
        // printer.
        VirtualPrinter printerForDeletion = context.getTerminal().getAutoPrintOnDelete();
        VirtualPrinter printerForAdjustment = context.getTerminal().getAutoPrintOnAdjustment();
        if(printerForDeletion != null && !toSave.hasUnsavedDeletedItems()){
            printerForDeletion = null;
        }
        if(printerForAdjustment != null && !toSave.getPriceAdjHelper().isUnprintedAdjustment()){
            printerForAdjustment = null;
        }
        // When both printers are kept and share one print device, the combined reason is set so
        // performPostSave prints a single receipt for both causes.
        if(printerForDeletion != null && printerForAdjustment != null && printerForDeletion.getPrintDevice().equals(printerForAdjustment.getPrintDevice())){
            toSave.setReceiptPrintReason("Auto Print: Price Adjustment,Items Deleted");
        } else {
            if(printerForDeletion != null){
                toSave.setReceiptPrintReason("Auto Print: Items Deleted");
            }
            if(printerForAdjustment != null){
                toSave.setReceiptPrintReason("Auto Print: Price Adjustment");
            }
        }
    }

    private void performPostSave(final Account toProcess, final EventContext context){
        // Voucher transactions are confirmed only once the account is closed; a RemoteException is
        // logged and the save carries on.
        if(!toProcess.isOpen()) {
            try {
                if(getVoucherAdmin() != null && toProcess.getVoucherTxns() != null && !toProcess.getVoucherTxns().isEmpty()){
                    getVoucherAdmin().confirmTransactions(toProcess.getVoucherTxns());
                }
            } catch (RemoteException ex) {
                MelveFen.LOG.warn("Cannot perform voucher confirmations.", ex);
            }
        }
        // The reason string set in performPreSave is read back by substring: "Price Adjustment"
        // selects the adjustment printer and "Items Deleted" selects the delete printer.
        if(toProcess.getReceiptPrintReason() != null){
            VirtualPrinter printerForDeletion = null;
            VirtualPrinter printerForAdjustment = null;
            String reason = toProcess.getReceiptPrintReason();
            if(reason.contains("Price Adjustment")){
                printerForAdjustment = context.getTerminal().getAutoPrintOnAdjustment();
            }
            if(reason.contains("Items Deleted")){
                printerForDeletion = context.getTerminal().getAutoPrintOnDelete();
            }
            // If both printers share a device, one receipt is printed there; otherwise each
            // selected printer gets its own receipt.
            if(printerForDeletion != null && printerForAdjustment != null && printerForDeletion.getPrintDevice().equals(printerForAdjustment.getPrintDevice())){
                getPrintAccount().doPrintReceipt(toProcess, Arrays.asList(printerForAdjustment));
            } else {
                if(printerForDeletion != null){
                    getPrintAccount().doPrintReceipt(toProcess, Arrays.asList(printerForDeletion));
                }
                if(printerForAdjustment != null){
                    getPrintAccount().doPrintReceipt(toProcess, Arrays.asList(printerForAdjustment));
                }
            }
            // Cleared after printing so a later save does not print the same auto-print receipt
            // again.
            toProcess.setReceiptPrintReason(null);
        }
        // The post-save trigger fires after the auto-print receipts and before delivery
        // auto-assignment.
        if(ActionManager.getInstance() != null) {
            ActionManager.getInstance().triggerAction(ActionFireOn.PostSave, new TriggerActivationContext(context,new Date(),toProcess));// fire for on save
        }
        // auto-assign existing undispatched deliverable (i.e. didn't have ETA or a driver assigned to it, if 
        // we couldn't auto-assign, it's fine).
        autoAssignToDelivery(toProcess);
    }

    /** Gets driver that will automatically be assigned to deliverable accounts.
     *  Can be overriden. Default behavior uses an auto assignable active user.
     * @return The user that will automatically be assigned to this account
     */
    protected User getAutoAssignedDriver(PhoneAccount phoneAccount){
        // If this account's settlement type does not allow driver assignment, the account is
        // marked delivered and saved straight away, and null is returned so no driver is assigned.
        if(!SystemProperty.getInstance().canAssignDriver(phoneAccount.getDriverAssignmentSettlementTypeForAccount()) ){
            MelveFen.LOG.info("Cannot assign drivers, therefore marking account as delivered.");
            phoneAccount.setDelivered();
            phoneAccount.save();
            return null;
        }
        // Picks an active user whose AUTO_ASSIGN flag is true; null when the query finds none.
        return PersistenceManager.getObject(User.class, Query.select(User.class).active(User.class).equals(User.Properties.AUTO_ASSIGN, Boolean.TRUE).toString());
    }

    /**
     * Runs after every save, but acts only on deliverable accounts that are not yet delivered and
     * have no delivery assigned.
     */
    public void autoAssignToDelivery(Account toProcess){
        // Auto assigning accounts that are deliverable (i.e. phone accounts and online accounts)
        if(toProcess.isDeliverable()) {
            // The cast relies on every deliverable account being a PhoneAccount; OnlineAccount is
            // handled as one of them below.
            PhoneAccount phoneAccount =  (PhoneAccount) toProcess;
            if(!phoneAccount.isDelivered() && phoneAccount.getDelivery() == null) {

                // stop accounts which are not acknowledged being assigned to delivery if first acknowledge is from success printing.
                if(phoneAccount instanceof OnlineAccount) {
                    // An online order with no ETA is never auto-assigned.
                    if (phoneAccount.getEta() == null) {
                        MelveFen.LOG.info("Not going to auto-assign online account since no ETA has been set.");
                        return;
                    }
                    // Printing strategy comes from the integration config for the order's source.
                    OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(((OnlineAccount)phoneAccount).getSource());
                    OnlineIntegrationConfig.PrintingStrategy printing = config.getPrintingStrategy();
                    // Unless the strategy is ALWAYS, an unacknowledged online order is skipped
                    // while money is still due; with nothing due it may be assigned.
                    if(!OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(printing) && !((OnlineAccount)phoneAccount).isAcknowledged()) {
                        if(!Price.ZERO_DOLLAR.equals(phoneAccount.getDue())) {
                            MelveFen.LOG.info("Not going to auto-assign online account, since not acknowledged and printing is Paid only");
                            return;
                        }
                    }
                }
                User autoDriver = getAutoAssignedDriver(phoneAccount);
                // The driver must be clocked on or have a driver tracking id; otherwise nothing is
                // assigned and only a log line is written.
                if(autoDriver != null && (autoDriver.isClockedOn() || autoDriver.getDriverTrackingId()!=null)) {
                    MelveFen.LOG.info("Auto Assigning to " + autoDriver);
                    User lockingUser = phoneAccount.getUser();
                    // set up a delivery handler with a dummy GUI handler, so assigning to delivery doesn't require user input!
                    GuiHandler gui = new DummyGUIHandler();
                    DeliveryHandler handler = new DeliveryHandler(new DeliveryGuiHelper(gui), gui);
                    // assign to auto assigned driver
                    handler.handleDeliveryAssignment(Collections.singletonList(phoneAccount), autoDriver, lockingUser);
                    // relock account (assigning to delivery unlocks as locking user)
                    phoneAccount.relock(lockingUser);
                } else {
                    MelveFen.LOG.info("No user has been set for auto-assign, will not even try.");
                }
            }
        }
    }
    
     /**
     * Notifies system to recalculate finance change values
     * Defaults to async operation for performance.
     * @param account
     */
    private void notifyFinanceChangeManager(Account account){
        // Recalculation is requested only for accounts whose trading day is already closed; an
        // open trading day is left alone.
        if(!account.getTradingDay().isOpen()){
            // A one-element set holding the trading day id, built final so the background thread
            // can capture it.
            final Set<Long> tDays = new HashSet<Long>();
            tDays.add(account.getTradingDay().getID());
            // notify the system if TradingDay is not open
            new Thread(new Runnable(){public void run(){ PersistenceManager.getServerConnection().runSync(new TradingDayFinanceChangesExecutable(tDays));}}).start();
        }
    }

    /**
     * Final, so subclasses cannot change how closing receipts reach the print helper.
     */
    protected final void printClosingReceipts(Account toClose, List printers) {
        getPrintAccount().printClosingReceipts(toClose, printers);
    }

    /**
     * Prints only for accounts that are persistent and closed, on the payoff printers chosen for
     * them; an empty printer list prints nothing.
     */
    public void printClosingReceipts(Account toClose) {
        // performTransfer calls this for every source, so a source that stayed open prints nothing
        // here.
        if (toClose.isPersistent() && !toClose.isOpen()) {
            List printers = getAvailablePayoffPrinters(toClose);
            if (!printers.isEmpty()) {
                printClosingReceipts(toClose, printers);
            }
        }
    }

    /**
         * If the account is paid off, print all the account close receipts.  This is done
         * by printing one receipt for each receipt printer list.
         *
         * @param account
         * @param context
         */
        public void printPaidOffReceipts(Account account, EventContext context) {
            // Paid means the amount from getDue(0.01) equals zero dollars; a paid account is saved
            // with NORMAL stock usage before its receipts print.
            boolean isPaid = Price.ZERO_DOLLAR.equals(account.getDue(0.01));
            if (isPaid) {
                saveAccount(account, "NORMAL", context, false);
                List printers = getAvailablePayoffPrinters(account);
                if (!printers.isEmpty()) {
                    printClosingReceipts(account, printers);
                }
            }
        }

    /**
     * Chooses printers in three cases: debtor sales use the account payoff printers, and an
     * account with no finance transactions and nothing sellable gets an empty list, so nothing
     * prints.
     */
    private List getAvailablePayoffPrinters(Account account) {
        List printers;
        if (account.isDebtorSale()) {
            printers = Terminal.getLocalHost().getAvailableAccountPayoffPrinters();
        } else if (account.getFinanceTransactions().isEmpty() && !account.hasSellables()){
            printers = new ArrayList<>();
        } else {
            printers = Terminal.getLocalHost().getAvailablePayoffPrinters(account.getFinanceTransactions());
        }
        return printers;
    }

    /**
     * Wraps the single group in a list and passes the event context on to the list version.
     */
    public void printReceiptDockets(ItemGroup toPrint, EventContext context){
        printReceiptDockets(Collections.singletonList(toPrint),context);
    }

    public void printReceiptDockets(ItemGroup toPrint){
        printReceiptDockets(Collections.singletonList(toPrint));
    }

    /**
     * Both list versions pass straight to the print helper; the list is raw, so its element type
     * is not checked here.
     */
    public void printReceiptDockets(List itemGroupsToPrint){
        getPrintAccount().printReceiptDockets(itemGroupsToPrint);
    }

    public void printReceiptDockets(List itemGroupsToPrint, EventContext context){
        getPrintAccount().printReceiptDockets(itemGroupsToPrint, context);
    }

    /**
     * Passing a null context makes printPrep use the local host terminal.
     */
    public void printPrep(Account toPrint) {
        printPrep(toPrint,null);
    }

    public void printPrep(Account toPrint, EventContext context) {
        // The context's terminal overrides the local host terminal when one is given.
        Terminal terminal = Terminal.getLocalHost();
        if(context != null && context.getTerminal() != null){
            terminal = context.getTerminal();
        }
        try {
            // With single-course printing on, a non-online table account with printable items
            // prints only its current course; every other account prints all of its prep dockets.
            if(SystemProperty.getInstance().isSingleCoursePrinting() &&  toPrint instanceof TableAccount &&
                    !AccountType.onlineTableType.equals(toPrint.getAccountType()) && toPrint.hasPrintableItems())
            {
                // A table with no current course prints nothing in single-course mode.
                Course course = ((TableAccount) toPrint).getCurrentCourse();
                if(course != null){
                    DocketProcessor.printPrepDocketForCourse(toPrint, toPrint.getUser(), terminal, course.getCourseIndex());
                }

            } else if (toPrint.hasPrintableItems()){
                toPrint.printPrepDockets(terminal);
            }
        } catch (Exception e) {
            getPrintAccount().handlePrinterError(e, "account " + toPrint.getLabel());
        }
    }

    /**
     * Prints prep dockets for accounts with printable items on the local host terminal, with the
     * arguments false and true; printer errors go to handlePrinterError and are not thrown.
     */
    public void printRushedPrep(Account toPrint){
        try {
            if(toPrint.hasPrintableItems()) {
                PrepDocketHelper.create(toPrint).printPrepDockets(Terminal.getLocalHost(),false, true);
            }
        } catch(Exception e) {
            getPrintAccount().handlePrinterError(e, "account " + toPrint.getLabel()); 
        }
    }

    /**
     * Public pass-through so callers can report printer errors through the same print helper.
     */
    public void handlePrinterError(Exception e, String message) {
        getPrintAccount().handlePrinterError(e, message);
    }

    /**
     * Returns true only when the oversell check passed and the save and rushed print were run;
     * otherwise nothing is saved or printed.
     */
    public boolean printOrder(Account currentAccount, EventContext eventContext){
        boolean printed = false;
        if (StockUtilities.checkAccountOversell(currentAccount)){
            //save the current account first in case the printing fails
            saveAccount(currentAccount, eventContext);
            //open account that has been oversold should be printed as rushed
            printRushedPrep(currentAccount);
            printed = true;
        }
        return printed;
    }

    /* This method sets the state of the table and ensures that if a new course is being set, that
    * the tableaccount can have that course printed when needed.
     */
    public void setTableState(LogicalTableState state, LogicalTable table, EventContext context, boolean printImmediately){
        //A course state without a table account is non-sensical, so abort the operation instead
        if (state != null && state.getCourse() != null && table.getAccount() == null) {
            return;
        }

        // These flags record which locks this call took itself, so only those are saved and
        // released at the end.
        boolean needToUnlockTable = false;
        boolean needToUnlockAccount = false;
        User currentUser = context.getUser();
        // If the table is not locked by the current user and cannot be locked, the method returns
        // without any change.
        if (!table.isLocked(currentUser)){
            if(!table.lock(currentUser)){
                return;
            } else {
                needToUnlockTable = true;
            }
        }
        table.updateTableState(state, context);
        Course course = null;
        if(state != null && state.getCourse() != null) {
            course = state.getCourse();
        }
        // A null state clears the account's course; a state with a course sets it; a state without
        // a course leaves the account untouched.
        if(state == null || course != null) {
            TableAccount tableAccount = table.getAccount();
            if (tableAccount != null){
                if (!tableAccount.isLocked(currentUser)){
                    if(tableAccount.lock(currentUser)) {
                        needToUnlockAccount = true;
                    }
                }
                // The previous course is read before it is overwritten, so the pending change
                // records both the old and the new course.
                Course currentCourse = tableAccount.getCurrentCourse();
                tableAccount.setCurrentCourse(course);
                markAccountForCoursePrinting(currentCourse, course, new EventContext(Terminal.getLocalHost(), currentUser), tableAccount);
                if (printImmediately) {
                    printCourseDockets();
                }

                // The account is saved and unlocked only if this call locked it; otherwise the
                // caller that holds the lock must save it.
                if(needToUnlockAccount) {
                    tableAccount.save();
                    tableAccount.unlock();
                }
            }
        }
        // The table is likewise saved and unlocked only when this call locked it.
        if(needToUnlockTable) {
            table.saveChild();
            table.unlock();
        }
    }
    /*
    Printing of course prep dockets on the AccountDisplay needs special handling. Automatic saving of actions on
    forced course needs to avoid printing these docket twice. This should also wait until the save is entirely
    complete.
     */
    private void markAccountForCoursePrinting(Course currentCourse, Course newCourse, EventContext context, TableAccount account) {
        // Replaces any pending course change; nothing is printed until printCourseDockets is
        // called.
        this.courseChange = new CourseChange(account, context, currentCourse, newCourse);
    }

    /**
     * Prints the pending course change at most once, then clears it, so a second call prints
     * nothing until a new change is recorded.
     */
    public void printCourseDockets(){
        if(courseChange != null) {
            getPrintAccount().printCourseIfNecessary(courseChange.currentCourse, courseChange.newCourse, courseChange.context, courseChange.account);
            this.courseChange = null;
        }
    }

    /**
     * Only persistent bar tabs are checked; for any other account this returns false without a
     * server call.
     */
    private boolean hasPendingOnlineOrders(Account account) {
        if(account instanceof BarTabAccount && account.isPersistent()) {
            // Call a method on an implementation of online integration for retry schedulers that exist on exactly
            // this server.
            CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable(OnlineOrderRetryWorker.class.getCanonicalName(),
                    new CallMethod("getNumberOfPendingOrders", account.getID()));
            // Asks the server to call getNumberOfPendingOrders on the retry worker class with this
            // account's id, and waits for the result.
            Object returned = PersistenceManager.getServerConnection().runSync(exec);
            // A result that is not a Number counts as no pending orders. A count of 1 shows "1
            // pending online order", and 3 shows "3 pending online orders".
            if(returned instanceof Number) {
                int value = ((Number)returned).intValue();
                if(value > 0) {
                    getGui().displayOkDialog("Pending Online Orders", "This account has " + value + " pending online order" + (value > 1 ? "s" : ""));
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Snapshot of one course change, holding the account, context and old and new courses, all
     * final; printCourseDockets reads the fields directly.
     */
    private class CourseChange {
        
        protected final TableAccount account;
        
        protected final EventContext context;
        
        protected final Course currentCourse;
        
        protected final Course newCourse;
        
        /**
         * Stores the values given unchanged; either course may be null, for example newCourse when
         * setTableState clears the course.
         */
        CourseChange(TableAccount account, EventContext context, Course currentCourse, Course newCourse) {
            this.account = account;
            this.context = context;
            this.currentCourse = currentCourse;
            this.newCourse = newCourse;
        }
    }

}
