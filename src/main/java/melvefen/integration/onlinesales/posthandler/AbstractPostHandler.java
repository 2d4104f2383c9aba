/*
 * Finishes an account built from an incoming online sale: it copies the sale's external
 * identifiers onto the account, flags a changed delivery address, then runs the subclass steps
 * checkValid, setEta and saveAccount in that order. handlePostOnlineOrder stores the account and
 * sale in fields that every later step reads, so the other methods work only after it has set
 * them. Subclasses call doPaid to turn the sale's payment data into pre-payments through
 * createEventContext, which finds cash drawers, finance units and the receipt printer by name.
 * They call save to lock, persist, reload, optionally print and unlock the account.
 */
package melvefen.integration.onlinesales.posthandler;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.gui.SaveAccount;
import melvefen.gui.SimpleSaveAccount;
import melvefen.integration.jaxb.online.sales.OnlinePrePayment;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.OnlineAccountEventContext;
import melvefen.integration.onlinesales.posthandler.payment.OnlineAccountPrePayment;
import melvefen.integration.onlinesales.posthandler.payment.OnlinePrePaymentFactory;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

/**
 * Per-order state lives in the account and sale fields, so an instance handles one order at a
 * time; a second call overwrites both fields.
 */
abstract class AbstractPostHandler implements OnlineOrderPostHandler {



    /**
     * Supplies the event context whose user owns every lock taken here; it is also passed to
     * saving, printing and the payment context built below.
     */
    protected final SalesXMLIntegrationContext integrationContext;

    /**
     * Appended to account comments when the stored customer address differs from the incoming one;
     * checkCommentContainsConfirmationStringSafe searches for this exact text, so it is added at
     * most once per comment.
     */
    protected final String CONFIRM_ADDRESS_STRING = "(PLEASE CALL CUSTOMER TO CONFIRM THE ADDRESS)";

    AbstractPostHandler(SalesXMLIntegrationContext integrationContext) {
        this.integrationContext = integrationContext;
    }

    /**
     * Set by handlePostOnlineOrder and replaced by save with a reloaded copy; subclass steps read
     * and change it.
     */
    protected Account account;
    protected MelveFenSale sale;

    /**
     * The fields are set first because checkValid, setEta and saveAccount all read them.
     * checkValid runs before setEta and saveAccount, so an exception it throws stops the order
     * before either runs.
     */
    @Override
    public void handlePostOnlineOrder(Account theAccount, MelveFenSale theSale) throws Exception {
        this.account = theAccount;
        this.sale = theSale;

        account.setExtOrderID(theSale.getExtOrderID());
        account.setExtHRef(theSale.getExtHRef());
        // The sale's order date is turned into a GregorianCalendar and then into a Date; a sale
        // with no order date throws here.
        account.setExtOrderDateTime(theSale.getOrderDate().toGregorianCalendar().getTime());
        account.setExtDocketHRef(theSale.getExtXMLDocketHRef());

        account.setSource(theSale.getExtSourceName());
        account.setExtOrigin(theSale.getExtChannelName());

        // Loads the stored copy of the customer so its saved address can be compared with the
        // incoming customer's address; a customer with no ID skips the comparison.
        Customer compareCustomer = null;
        if (account.getCustomer() != null && account.getCustomer().getID() != null) {
            compareCustomer = PersistenceManager.getByID(account.getCustomer().getID(), Customer.class);
        }
        // equals is called on the stored customer's address, so that address must be non-null when
        // the stored customer exists.
        if (compareCustomer != null && !compareCustomer.getAddress().equals(account.getCustomer().getAddress())) {
            //account is being delivered to a new address so need to warn the staff by setting the comment on other accounts of the same customer and trading day
            List<Account> salesAccounts = PersistenceManager.getObjectList(Account.class,
                    Query.select(Account.class).equals(Account.Properties.CUSTOMER, account.getCustomer()).equals(Account.Properties.TRADING_DAY, account.getTradingDay()).toString());

            // If no account matches this customer and trading day, the incoming account gets no
            // warning either.
            if (salesAccounts.size() > 0) {
                for (Account salesAccount : salesAccounts) {
                    //not leave the warning multiple times on the account
                    if (!checkCommentContainsConfirmationStringSafe(salesAccount.getComment())) {
                        //we must only change accounts that havent printed receipt with the warning message
                        if (salesAccount.getReceiptState().equals(Account.ReceiptPrintState.RECEIPT_NOT_PRINTED)) {
                            // The lock is taken only if this user doesn't already hold it, but the
                            // unlock after save runs either way.
                            if (!salesAccount.isLocked(integrationContext.getEventContext().getUser())) {
                                salesAccount.lock(integrationContext.getEventContext().getUser());
                            }
                            if (salesAccount.getComment() == null) {
                                salesAccount.setComment(CONFIRM_ADDRESS_STRING);
                            } else {
                                // Example: the comment "Ring bell" becomes "Ring bell (PLEASE CALL
                                // CUSTOMER TO CONFIRM THE ADDRESS)".
                                salesAccount.setComment(salesAccount.getComment() + " " + CONFIRM_ADDRESS_STRING);
                            }
                            salesAccount.save();
                            salesAccount.unlock();
                        }
                    }
                }
                // The incoming account gets the same warning but is not saved here; its comment is
                // stored when saveAccount calls save.
                if (account.getComment() == null) {
                    account.setComment(CONFIRM_ADDRESS_STRING);
                } else {
                    //not leave the warning multiple times on the account
                    if (!checkCommentContainsConfirmationStringSafe(account.getComment())) {
                        account.setComment(account.getComment() + " " + CONFIRM_ADDRESS_STRING);
                    }
                }
            }
        }

        // Subclass steps read the per-source config through getConfigFor rather than this default
        // instance.
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getDefaultInstance();
        config.save();
        checkValid();
        setEta();
        saveAccount();
    }

    /**
     * Throwing here rejects the order before any ETA is set or anything is saved.
     */
    protected abstract void checkValid() throws Exception;

    /**
     * Runs before saveAccount, so an ETA set here can decide printing under the ON_ETA_SET
     * strategy.
     */
    protected abstract void setEta();

    /**
     * Each shown implementation ends by calling save.
     */
    protected abstract void saveAccount();

    /**
     * Builds a payment method from the sale and a new payment context, then applies it to the
     * account as the event user.
     */
    protected void doPaid() {
        OnlinePrePaymentFactory pmf = new OnlinePrePaymentFactory();
        pmf.makePaymentMethod(sale, createEventContext())
                .handleAccountPayment(account, integrationContext.getEventContext().getUser());
    }

    /**
     * A sale marked paid with no payment lines becomes one pre-payment for the whole total.
     * Otherwise each payment line becomes one pre-payment. An unpaid sale with no lines gives an
     * empty list. Example: total 42.50 and tip 5 with no lines gives one pre-payment of 42.50 with
     * tip 5, no surcharge and no reference.
     */
    protected OnlineAccountEventContext createEventContext() {
        VirtualPrinter receiptPrinter = getReceiptPrinterWithName(sale.getReceiptPrinterName());
        List<OnlineAccountPrePayment> payments = new ArrayList<OnlineAccountPrePayment>();
        // Boolean.TRUE.equals treats a null paid flag as unpaid.
        if (sale.getPayments().isEmpty() && Boolean.TRUE.equals(sale.isIsPaid())) {
            MelveFen.LOG.info("Online Account marked as paid in full, with no payment information. Making one fully paying transaction");

            Price tip = Price.ZERO_DOLLAR;
            if(sale.getTotalTip()!=null){
                tip = new Price(sale.getTotalTip(), 0.01);
            }
            // The drawer and payment type come from the sale's own fields because there are no
            // payment lines to take them from.
            Price totalPrice = new Price(sale.getTotalPrice().doubleValue(), 0.01);
            OnlineAccountPrePayment prePayment = new OnlineAccountPrePayment(getCashDrawerWithName(sale.getCashdrawerName()),
                    getFinanceUnitWithName(sale.getPaymentType()), totalPrice, tip, (Price) null, sale.getExtSourceName(), null);
            payments.add(prePayment);
        } else {
            MelveFen.LOG.info("Online Account with incoming payments.");
            Price tip = Price.ZERO_DOLLAR;
            if(sale.getTotalTip()!=null){
                tip = new Price(sale.getTotalTip(), 0.01);
            }
            // Example: lines of 30 and 12.50, a sale tip of 5 and no line tips give tip 5 on the
            // first payment and zero on the second.
            for (OnlinePrePayment prePayment : sale.getPayments()) {
                Price surcharge = null;
                // A tip on the line replaces the carried tip, so the sale's total tip is used only
                // when the first line has none; surcharge stays null unless the line gives one.
                if (prePayment.getTip() != null) {
                    tip = new Price(prePayment.getTip(), 0.01);
                }
                if (prePayment.getSurcharge() != null) {
                    surcharge = new Price(prePayment.getSurcharge(), 0.01);
                }
                OnlineAccountPrePayment payment = new OnlineAccountPrePayment(
                        getCashDrawerWithName(prePayment.getCashdrawerName()),
                        getFinanceUnitWithName(prePayment.getPaymentType()),
                        new Price(prePayment.getAmount(), 0.01),
                        tip,
                        surcharge,
                        sale.getExtSourceName(),
                        prePayment.getReference()
                );
                payments.add(payment);
                //reset it so that only the 1st payment has the tip set on it all other will be zero
                tip = Price.ZERO_DOLLAR;
            }
        }
        return new OnlineAccountEventContext(integrationContext.getEventContext(), receiptPrinter, sale, payments);
    }

    /**
     * Returns null for a null or empty name, or when no active drawer has that label; otherwise
     * the first match.
     */
    private CashDrawer getCashDrawerWithName(String cashdrawerName) {
        CashDrawer cd = null;
        if (cashdrawerName != null && !cashdrawerName.isEmpty()) {
            ObjectQuery cashdrawerQry = Query.select(CashDrawer.class).equals(CashDrawer.Properties.LABEL, cashdrawerName).active(CashDrawer.class).limit(1);
            cd = PersistenceManager.getObject(CashDrawer.class, cashdrawerQry.toString(), null);
        }
        return cd;
    }

    /**
     * Unlike drawers, an unknown label falls back to the first receipt printer the terminal has
     * available, and to null if it has none; a null or empty name gives null with no fallback.
     */
    private VirtualPrinter getReceiptPrinterWithName(String receiptPrinterName) {
        VirtualPrinter receiptPrinter = null;
        if (receiptPrinterName != null && !receiptPrinterName.isEmpty()) {
            ObjectQuery receiptPrinterQry = Query.select(VirtualPrinter.class).equals(VirtualPrinter.Properties.LABEL, receiptPrinterName).limit(1);
            receiptPrinter = PersistenceManager.getObject(VirtualPrinter.class, receiptPrinterQry.toString(), null);
            if (receiptPrinter == null) {
                List<VirtualPrinter> receiptPrinters = Terminal.getServerMateTerminal().getAvailableReceiptPrinters();
                if (receiptPrinters.size() > 0) {
                    MelveFen.LOG.info("Returing 1st available receipt printer " + receiptPrinters.get(0).getLabel() + " since the requested printer with name : " + receiptPrinterName + " is not available");
                    receiptPrinter = receiptPrinters.get(0);
                }
            }
        }
        return receiptPrinter;
    }

    /**
     * An unknown name does not give null: a new web-type unit with that name is created and saved,
     * taking the default web unit's accounting group when one exists. A deleted unit is set back
     * to ACTIVE; a null or empty name gives null.
     */
    private melvefen.database.finance.transactions.FinanceUnit getFinanceUnitWithName(String paymentTypeName) {
        melvefen.database.finance.transactions.FinanceUnit financeUnit = null;
        if (paymentTypeName != null && !paymentTypeName.isEmpty()) {
            financeUnit = FinanceUnit.getUnitForNameIgnoreSystemState(paymentTypeName);
            if (financeUnit == null) {
                financeUnit = new melvefen.database.finance.transactions.FinanceUnit(paymentTypeName, FinanceUnit.WEB_TYPE, false);
                FinanceUnit protoUnit = FinanceUnit.getDefaultUnitFor(FinanceUnit.WEB_TYPE);
                if (protoUnit != null) {
                    financeUnit.setAccountingGroup(protoUnit.getAccountingGroup());
                }
                financeUnit.save();
                MelveFen.LOG.info("Unable to match paymentType, making it as WEB: " + paymentTypeName);
            } else if ("DELETED".equals(financeUnit.getSystemState())) {
                MelveFen.LOG.info(paymentTypeName + " was deleted, setting to ACTIVE");
                financeUnit.setSystemState("ACTIVE");
                financeUnit.save();
            }
        }
        return financeUnit;
    }

    /**
     * Shorthand that also prints receipt dockets whenever printing is on and the sale is paid.
     */
    protected void save(boolean shouldPrint, Boolean isPaid) {
        save(shouldPrint, true, isPaid);
    }

    /**
     * Receipt dockets need shouldPrint, shouldPrintReceipt and a paid flag of TRUE together; a
     * null isPaid counts as unpaid. Example: save(true, false, TRUE) prints prep dockets only.
     */
    protected void save(boolean shouldPrint, boolean shouldPrintReceipt, Boolean isPaid) {
        if (!account.isLocked(integrationContext.getEventContext().getUser())) {
            account.lock(integrationContext.getEventContext().getUser());
        }
        SaveAccount saver = new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount());
        saver.saveAccount(account, integrationContext.getEventContext());
        // The field now holds the reloaded object, so the printing, delivery assignment and unlock
        // below act on it, and subclasses must read account again rather than keep an old
        // reference.
        account = Account.reload(account);
        if (shouldPrint) {
            saver.printPrep(account, integrationContext.getEventContext());
            if (isPaid != null && isPaid.equals(Boolean.TRUE) && shouldPrintReceipt) {
                //online orders which are paid should print the paid docket
                saver.printReceiptDockets(account, integrationContext.getEventContext());
            }
        }

        // Runs whether or not anything was printed.
        saver.autoAssignToDelivery(account);
        account.unlock();
    }

    /**
     * A null comment counts as not containing the warning, so callers can pass comments straight
     * from accounts.
     */
    protected boolean checkCommentContainsConfirmationStringSafe(String comment) {
        if (comment == null)
            return false;

        return comment.contains(CONFIRM_ADDRESS_STRING);
    }
}
