/*
 * Wraps a debtor's outstanding balance and its finance transactions as an ItemGroup, so that
 * payment code can take payments against a debtor as if it were a sale. The group has no line
 * items, vouchers, price adjustments, customer changes or locks; those overrides return empty
 * lists, null, false or do nothing. Its total is the sum of the paid amounts of all held
 * transactions, while the amount due is fixed once, rounded, in the constructor. Transactions that
 * are not yet persistent are also queued in a second list, and save() writes each queued one and
 * empties the queue. EFTPOS dockets are gathered from both lists.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.PayableHelper;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.CustomerDebtorInterface;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

/**
 * Adapts a DebtorPaymentTransactions to be a PayableItem so that payments can be made to it.
 */
public class DebtorTransactionGroupAdapter extends ItemGroup
{
    /**
     * Source of the ID, order number, label and customer; those methods dereference it without a
     * null check, so it must be set.
     */
    private AbstractDebtor debtor;

    /**
     * Every transaction taken by this group, saved or not. getFinanceTransactions hands out this
     * list itself, so changes made through it also change getTotal.
     */
    private List<FinanceTransaction> financeTransactions;

    /**
     * FinanceTransactions that haven't been saved to the database yet. A finance transaction can either be
     * saved immediately when it is added to the ItemGroup or be saved the next time save() is called.
     */
    private List<FinanceTransaction> unsavedTransactions = new ArrayList<FinanceTransaction>();

    private Price amountDue = new Price(0.0, 0.01);

    /**
     * Returned by getType for every instance, whichever debtor is wrapped.
     */
    public static final String TYPE = "DEBTOR_TRANSACTION";

    /**
     * Takes the debtor, its transactions and the debtor's outstanding amount from the agent at
     * this moment, so the due amount does not follow later changes to the debtor.
     */
    public DebtorTransactionGroupAdapter(DebtorPaymentAgent theAgent)
    {
        this(
            theAgent.getDebtor(),
            theAgent.getFinanceTransactions(),
            theAgent.getDebtor().getAmountOutstanding());
    }

    public DebtorTransactionGroupAdapter(AbstractDebtor theDebtor, List<FinanceTransaction> newFinanceTransactions, Price newAmountDue)
    {
        super();
        this.debtor = theDebtor;
        // Copies the list so that transactions added through this group do not change the caller's
        // list.
        this.financeTransactions = new ArrayList<FinanceTransaction>(newFinanceTransactions);
        //round to the nearest five cents
        this.amountDue = new Price(newAmountDue, 0.05);
    }

    /**
     * A debtor group belongs to no sales account, so callers of getAccount get null here.
     */
    @Override
    public Account getAccount()
    {
        return null;
    }

    @Override
    public void addOrderedItem(SalesLineItem item) { }

    @Override
    public List<SalesLineItem> getItems()
    {
        return Collections.emptyList();
    }

    @Override
    public List<SalesLineItem> getActiveItemsModifiable()
    {
        return getItems();
    }

    @Override
    public List getAllItemsModifiable()
    {
        return getItems();
    }

    @Override
    public List<GiftVoucherTransaction> getVoucherTxns()
    {
        return Collections.emptyList();
    }

    /**
     * The total is what has been paid, not what is owed. For example, transactions with paid
     * amounts 20.00 and 15.50 give 35.50, whatever getDue returns.
     */
    @Override
    public Price getTotal()
    {
        //In this case the total is the total of payments paid into the finance transactions.
        Price total = new Price(0.0, 0.01);

        if(financeTransactions != null && financeTransactions.size() > 0)
        {
            for(FinanceTransaction trans : financeTransactions)
            {
                total = total.add(trans.getPaid());
            }
        }
        return total;
    }

    @Override
    public Price getTax() {
        return Price.ZERO_DOLLAR;
    }

    @Override
    public Price getDue()
    {
        // Returns the rounded amount set in the constructor. It is not reduced as transactions are
        // added, so compare it with getTotal to see how much has been paid.
        return amountDue;
    }

    @Override
    public boolean allowsPayingIntoCredit()
    {
        return false;
    }

    @Override
    public boolean isAccount()
    {
        return false;
    }

    @Override
    public Customer getCustomer()
    {
        // The cast assumes that any debtor answering true to hasCustomer implements
        // CustomerDebtorInterface; otherwise a ClassCastException is thrown.
        if(debtor.hasCustomer())
        {
            return ((CustomerDebtorInterface)debtor).getCustomer();
        }
        else
        {
            return null;
        }
    }

    @Override
    public int getOrderNumber()
    {
        // Narrows the Long debtor ID to int, so an ID beyond the int range would wrap to a
        // different number.
        return debtor.getID().intValue();
    }

    @Override
    public Long getID()
    {
        return debtor.getID();
    }

    @Override
    public List<FinanceTransactionDocket> getEftposDockets()
    {
        // Gets the helper's list for the full transaction list and then appends the dockets from
        // the unsaved queue to it in place.
        List<FinanceTransactionDocket> dockets = PayableHelper.getEftposDockets(financeTransactions);
        dockets.addAll(PayableHelper.getEftposDockets(unsavedTransactions));
        return dockets;
    }

    @Override
    public boolean hasEftposDockets()
    {
        return PayableHelper.hasEftposDockets(financeTransactions) || PayableHelper.hasEftposDockets(unsavedTransactions);
    }

    @Override
    public void addFinanceTransaction(FinanceTransaction toAdd, List<SalesLineItem> items)
    {
        // The line items are dropped because this group has no items to link a payment to.
        this.addFinanceTransaction(toAdd);
    }

    @Override
    public void addFinanceTransaction(FinanceTransaction toAdd)
    {
        // Persistent transactions need no further save, so only the others are queued. Every
        // transaction goes into financeTransactions, so getTotal counts it at once.
        if(!toAdd.isPersistent())
        {
            unsavedTransactions.add(toAdd);
        }

        financeTransactions.add(toAdd);
    }

    @Override
    public void removeFinanceTransaction(FinanceTransaction toRemove)
    { }

    @Override
    public List<FinanceTransaction> getFinanceTransactions()
    {
        return financeTransactions;
    }

    @Override
    public String getType()
    {
        return TYPE;
    }

    @Override
    public String getLabel()
    {
        return debtor.getLabel();
    }

    @Override
    public List getAllItems()
    {
        return new ArrayList(0);
    }

    @Override
    public void close(EventContext context) { }

    @Override
    public boolean hasChanged()
    {
        return false;
    }

    @Override
    public boolean isOpen()
    {
        return false;
    }

    @Override
    public List setCustomer(Customer customer, EventContext context)
    {
        return null;
    }

    @Override
    public User getUser()
    {
        return null;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public boolean isLocked(User byUser)
    {
        return false;
    }

    @Override
    public boolean lock(User lockUser)
    {
        return false;
    }

    @Override
    public boolean relock(User lockUser)
    {
        return false;
    }

    @Override
    public void unlock() {}

    @Override
    public void delete() {}

    @Override
    public void prepareForSave(SaveContext context) {}

    @Override
    public void save()
    {
        // Saves each queued transaction in turn, then clears the queue so a second save() does not
        // write them again. If saveChild throws, the queue is not cleared and the transactions
        // stay queued.
        for(FinanceTransaction txn : this.unsavedTransactions)
        {
            txn.saveChild();
        }
        this.unsavedTransactions.clear();
    }

    @Override
    public boolean removePriceAdjustment(SalesPriceAdjustment adj, EventContext context)
    {
        return false;
    }

    @Override
    public boolean removeAdjustment(SalesPriceAdjustment adj, EventContext context)
    {
        return false;
    }

    public SalesPriceAdjustment addPriceAdjustment(SalesPriceAdjustment adj, EventContext context)
    {
        return null;
    }

    @Override
    public void addSalesPriceAdjustment(SalesPriceAdjustment adj, EventContext context) {}

    @Override
    public List<SalesPriceAdjustment> getPriceAdjustments()
    {
        return Collections.emptyList();
    }
}
