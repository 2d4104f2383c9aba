/*
 * Abstract base for views that present a chosen subset of a parent account's sellables as an
 * ItemGroup of their own. A subclass picks the sellables and passes them to initializeSellables,
 * which splits them into line items and gift voucher transactions. Identity, locking, colours,
 * account and saving are forwarded to the parent account. Adding items, adjustments and finance
 * transactions updates both this view's lists and the parent. Transactions are also pushed into
 * each voucher transaction in the view. Construction fails for an account with dollar discounts
 * unless customers are assigned per seat. Setting colours or an icon, and delete, throw
 * UnsupportedOperationException.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.PayableHelper;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.Sellable;
import melvefen.database.sales.SellableWrapperFactory;
import melvefen.database.users.User;

/**
 * A class designed to wrap itemGroups by overriding the interface to return correct values.
 * Descendants implement a particular filter, e.g. VoidedItems.
 */
abstract public class FilterItemGroup extends ItemGroup
{
    /**
     * Type of the item group. A wrapper ItemGroup can have a unique instance, but still return the
     * same type as the original one it wrapped.
     */
    private final String groupType;

    /**
     * Null until a subclass calls initializeSellables. getItems and getAllItems return it
     * read-only, while the modifiable getters hand out this list itself.
     */
    protected List<SalesLineItem> items;

    /**
     * Also set by initializeSellables. Adding and removing finance transactions loops over this
     * list, so it must be set before those calls.
     */
    protected List<GiftVoucherTransaction> voucherTransactions;

    /**
     * The wrapped account that receives most delegated calls and the forwarded items, adjustments
     * and transactions.
     */
    protected Account parentAccount;

    /**
     * Holds only the transactions added through this view; it starts empty even when the parent
     * already has payments.
     */
    protected List<FinanceTransaction> financeTransactions;

    /**
     * Holds only the adjustments added through addSalesPriceAdjustment on this view, not the
     * parent's own.
     */
    protected List<SalesPriceAdjustment> adjustments;

    public FilterItemGroup(String type, Account newFilterGroup)
    {
        // Calls intID() on the account before any field is set, so a null account fails here with
        // a NullPointerException.
        super(newFilterGroup.intID());

        groupType = type;
        // The check runs before the parent and lists are stored, so a rejected account throws out
        // of the constructor.
        checkNoDollarPriceAdjustment(newFilterGroup);
        parentAccount = newFilterGroup;
        financeTransactions = new ArrayList<FinanceTransaction>();
        adjustments = new ArrayList<SalesPriceAdjustment>();
    }

    /**
     * Once items have been gotten from the parentAccount, the FilterItemGroup itself needs to
     * Divide them up into the various item types.
     *
     * @param filterItems A list of all items in the group
     */
    protected void initializeSellables(List<Sellable> filterItems)
    {
        // Filters one mixed list twice by type, so a sellable of neither type is left out of both
        // lists.
        SellableWrapperFactory factory = new SellableWrapperFactory();

        this.items = factory.getSellingObjectsAs(filterItems, SalesLineItem.class);
        this.voucherTransactions = factory.getSellingObjectsAs(filterItems, GiftVoucherTransaction.class);
    }

    /**
     * For FilterItemGroups, dollar discounts and surcharges are not allowed unless customers are
     * assigned per seat. If there are any, we throw an exception.
     *
     * @param newFilterGroup
     */
    protected void checkNoDollarPriceAdjustment(ItemGroup newFilterGroup)
    {
        // Local list, separate from the adjustments field. It holds the parent's discounts whose
        // unit is dollars.
        List<SalesPriceAdjustment> adjustments = PriceAdjustmentManager.getInstance().getMatching(
            newFilterGroup.getPriceAdjHelper().getDiscounts(),
            PriceAdjustmentUnit.DOLLAR_UNIT);
        // Throws only when both conditions hold. For example, one five-dollar discount with
        // per-seat assignment off throws, while the same discount with per-seat assignment on is
        // allowed.
        if (! adjustments.isEmpty() && ! SystemProperty.getInstance().isCustomerAssignmentPerSeat())
        {
            throw new IllegalArgumentException("FilterItemGroup cannot wrap ItemGroups with discounts and surcharges");
        }
    }

    abstract public boolean equals(Object o);

    abstract public Price getTotal();

    abstract public boolean allowsAdvancedPriceAdjustments();

    abstract public void close(EventContext context);

    abstract public Customer getCustomer();

    abstract public boolean hasCustomer();

    abstract public List setCustomer(Customer customer, EventContext context);

    abstract public boolean usesSeatNums();

    abstract public int getNumPatrons();

    abstract public boolean hasChanged();

    abstract public boolean allowsPayingIntoCredit();

    abstract public boolean removePriceAdjustment(SalesPriceAdjustment adj, EventContext context);

    abstract public int getOrderNumber();

    abstract public void updateCustomerReference();


    public Account getAccount()
    {
        // Returns the parent's own getAccount result, not the parent itself.
        return this.parentAccount.getAccount();
    }

    public void prepareForSave(SaveContext context)
    {
        parentAccount.prepareForSave(context);
    }

    public void save()
    {
        parentAccount.save();
    }

    public List<SalesLineItem> getItems()
    {
        // Collections.unmodifiableList throws NullPointerException on null, so this fails if
        // initializeSellables has not yet run.
        return Collections.unmodifiableList(items);
    }

    public List<SalesLineItem> getActiveItemsModifiable()
    {
        // Returns the live list. Changes made through it reach this view but not the parent; use
        // addOrderedItem to update both.
        return items;
    }

    public List getAllItems()
    {
        return getItems();
    }

    public List getAllItemsModifiable()
    {
        return items;
    }

    public List<GiftVoucherTransaction> getVoucherTxns()
    {
        return Collections.unmodifiableList(voucherTransactions);
    }

    public List<FinanceTransaction> getFinanceTransactions()
    {
        return this.financeTransactions;
    }

    public Color getBackgroundColor()
    {
        return this.parentAccount.getBackgroundColor();
    }

    public Color getForegroundColor()
    {
        return this.parentAccount.getForegroundColor();
    }

    public String getIcon()
    {
        return this.parentAccount.getIcon();
    }

    public Long getID()
    {
        return this.parentAccount.getID();
    }

    public String getLabel()
    {
        return this.parentAccount.getLabel();
    }

    public String getType()
    {
        return this.groupType;
    }

    public User getUser()
    {
        return this.parentAccount.getUser();
    }

    /**
     * Uses the parent's hash, so every view of the same account hashes alike; subclass equals must
     * stay consistent with this.
     */
    public int hashCode()
    {
        return this.parentAccount.hashCode();
    }

    public boolean isLocked()
    {
        return this.parentAccount.isLocked();
    }

    public boolean isLocked(User byUser)
    {
        return this.parentAccount.isLocked(byUser);
    }

    public boolean isOpen()
    {
        return this.parentAccount.isOpen();
    }

    public boolean lock(User user)
    {
        return this.parentAccount.lock(user);
    }

    public boolean relock(User user)
    {
        return this.parentAccount.relock(user);
    }

    public void setBackgroundColor(Color newColor)
    {
        // Colours and icon are read from the parent and cannot be changed through a view.
        throw new UnsupportedOperationException("FilterItemGroup does not allow set background colour");
    }

    public void setForegroundColor(Color newColor)
    {
        throw new UnsupportedOperationException("FilterItemGroup does not allow set foreground colour");
    }

    public void setIcon(String newIcon)
    {
        throw new UnsupportedOperationException("FilterItemGroup does not allow set icon");
    }

    public String toString()
    {
        return this.parentAccount.toString();
    }

    public void unlock()
    {
        this.parentAccount.unlock();
    }

    public void delete()
    {
        // Deleting a view is refused instead of being forwarded, so the parent account is never
        // deleted through a filter.
        throw new UnsupportedOperationException("Item groups cannot be deleted.");
    }

    public List<SalesPriceAdjustment> getPriceAdjustments()
    {
        return Collections.unmodifiableList(adjustments);
    }

    public boolean isAccount()
    {
        return false;
    }

    public List<FinanceTransactionDocket> getEftposDockets()
    {
        return PayableHelper.getEftposDockets(this.financeTransactions);
    }

    public boolean hasEftposDockets()
    {
        return PayableHelper.hasEftposDockets(this.financeTransactions);
    }

    /**
     * Removes the transaction from the child ItemGroup and then removes it from this group's
     * list of transactions.
     * @param toRemove
     */
    public void removeFinanceTransaction(FinanceTransaction toRemove)
    {
        // Removes the transaction from the parent first, then from each voucher transaction's
        // payments, then from this view's list.
        parentAccount.removeFinanceTransaction(toRemove);
        for(GiftVoucherTransaction txn : voucherTransactions)
        {
            txn.removeFinancePayments(toRemove);
        }
        financeTransactions.remove(toRemove);
    }

    /**
     * adds the transaction to the parent accountTrasaction(order) And itself too
     * @param toAdd
     */
    public void addFinanceTransaction(FinanceTransaction toAdd, List<SalesLineItem> items)
    {
        // The items parameter hides the items field; it goes to the parent only, and this view
        // keeps just the transaction.
        parentAccount.addFinanceTransaction(toAdd, items);
        for(GiftVoucherTransaction txn : voucherTransactions)
        {
            txn.addFinancePayments(toAdd);
        }
        financeTransactions.add(toAdd);
    }

    public List<Sellable> getAllSellableItems()
    {
        SellableWrapperFactory factory = new SellableWrapperFactory();
        List<Sellable> allItems = factory.getSellables(this.items, this.voucherTransactions);
        return Collections.unmodifiableList(allItems);
    }

    @Override
    protected boolean removeAdjustment(SalesPriceAdjustment adjToRemove, EventContext context)
    {
        // Delegates to the subclass's removePriceAdjustment, so that method decides the result.
        return removePriceAdjustment(adjToRemove, context);

    }

    @Override
    public void addOrderedItem(SalesLineItem item)
    {
        // Adds the item to this view's list, then to the parent's item helper, so it appears in
        // both.
        this.items.add(item);
        parentAccount.getItemHelper().addItem(item);
    }

    @Override
    public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context)
    {
        // Records the adjustment locally, logs it against this view, and then adds it to the
        // parent.
        this.adjustments.add(adjustment);
        TerminalEventLog.logAddAdjustment(context, adjustment, this);
        this.parentAccount.addSalesPriceAdjustment(adjustment, context);
    }
}
