/*
 * Converts sales line items and gift voucher transactions into the common Sellable form and back
 * again. Items are wrapped in SalesLineItemWrapper and voucher transactions in
 * VoucherTransactionWrapper. The unwrap helpers select wrappers by those same two classes, so
 * lists built here round-trip through getSellingObjectsAs. For an Account, voucher transactions
 * are added after its items. Other groups contribute items only, and a FilterItemGroup supplies
 * its own ready-made list.
 */
package melvefen.database.sales;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.FilterItemGroup;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.OrderableItemFilter;

public class SellableWrapperFactory
{
    /**
     * A FilterItemGroup returns its own sellable list as is. Any other group contributes its items
     * that pass OrderableItemFilter, followed by the qualifying voucher transactions, so items
     * always come before vouchers in the result.
     */
    public List<Sellable> getSellables(ItemGroup group)
    {
        if (group instanceof FilterItemGroup)
        {
            return ((FilterItemGroup) group).getAllSellableItems();
        }
        else
        {

            List<Sellable> sellablesList = new ArrayList<Sellable>();
            List<SalesLineItem> orderables = ItemFilter.filterItems(group.getItems(), new OrderableItemFilter());
            for (SalesLineItem item : orderables)
            {
                sellablesList.add(wrapItem(item));
            }

            sellablesList.addAll(getWrappedVoucherTransactions(group));
            return sellablesList;
        }
    }

    /**
     * Unpaid items come from the group's item helper. For an Account, an active voucher
     * transaction is added only when it has no payments and an amount above zero dollars. Unlike
     * getSellables, this path neither refreshes the transactions nor checks for top-ups.
     */
    public List<Sellable> getUnPaidSellables(ItemGroup group)
    {
        List<Sellable> sellableList = new ArrayList<Sellable>(0);
        List<? extends SalesLineItem> unpaidItems = group.getItemHelper().getUnpaidItems();
        for (SalesLineItem item : unpaidItems)
        {
            sellableList.add(wrapItem(item));
        }

        if (group instanceof Account)
        {
            Account account = (Account) group;
            for (GiftVoucherTransaction txn : account.getActiveVoucherTxns())
            {
                if (!txn.hasPayments())
                {
                    if (txn.getAmount().greaterThan(Price.ZERO_DOLLAR))
                    {
                        sellableList.add(wrapTxn(txn));
                    }
                }
            }
        }

        return sellableList;
    }

    /**
     * Gives an empty list for any group that is not an Account. Transactions are refreshed before
     * they are read, so the list reflects their latest state. Only top-ups and top-up reversals
     * are kept. A redeem reversal is dropped even if it also reports as a top-up.
     */
    private List<Sellable> getWrappedVoucherTransactions(ItemGroup group)
    {
        List<Sellable> sellablesList = new ArrayList<Sellable>();
        if (group instanceof Account)
        {
            Account account = (Account) group;
            account.refreshVoucherTxns();
            for (GiftVoucherTransaction txn : account.getActiveVoucherTxns())
            {
                if (!txn.isRedeemReversal() && (txn.isTopup() || txn.isTopupReversal()))
                {
                    sellablesList.add(wrapTxn(txn));
                }
            }
        }

        return sellablesList;
    }

    public SalesLineItemWrapper<SalesLineItem> wrapItem(SalesLineItem item)
    {
        return new SalesLineItemWrapper<SalesLineItem>(item);
    }

    public VoucherTransactionWrapper wrapTxn(GiftVoucherTransaction txn)
    {
        return new VoucherTransactionWrapper(txn);
    }

    /**
     * The list is raw. Any element that is neither a SalesLineItem nor a GiftVoucherTransaction,
     * including null, fails both instanceof checks and is skipped without error.
     */
    public List<Sellable> getSellables(List objects)
    {
        List<Sellable> sellables = new ArrayList<Sellable>();

        for (Object object : objects)
        {
            if (object instanceof SalesLineItem)
            {
                sellables.add(wrapItem((SalesLineItem) object));
            }
            else if (object instanceof GiftVoucherTransaction)
            {
                sellables.add(wrapTxn((GiftVoucherTransaction) object));
            }
        }

        return sellables;
    }

    /**
     * Either list may be null and is then skipped. Items are placed before transactions, and both
     * lists go through the untyped overload.
     */
    public List<Sellable> getSellables(List<SalesLineItem> salesItems, List<GiftVoucherTransaction> txns)
    {
        List<Sellable> sellables = new ArrayList<Sellable>(0);

        if (salesItems != null)
        {
            sellables.addAll(getSellables(salesItems));
        }

        if (txns != null)
        {
            sellables.addAll(getSellables(txns));
        }

        return sellables;

    }

    /**
     * The type is matched with isAssignableFrom, so SalesLineItem or any of its supertypes selects
     * the item branch. For example, Object.class returns items and never vouchers. Null or empty
     * input, or a type matching neither class, gives an empty list.
     */
    public <T> List getSellingObjectsAs(List<Sellable> objects, Class<T> type)
    {
        if (objects != null && objects.size() > 0)
        {
            if (type.isAssignableFrom(SalesLineItem.class))
            {
                return unWrapAsSalesLineItem(objects);
            }
            else if (type.isAssignableFrom(GiftVoucherTransaction.class))
            {
                return unWrapAsVoucherTxn(objects);
            }
        }

        return new ArrayList<T>(0);
    }

    /**
     * Wrappers of other kinds are skipped, so a mixed list yields only its items.
     */
    private List<SalesLineItem> unWrapAsSalesLineItem(List<Sellable> objects)
    {
        List<SalesLineItem> salesLineItems = new ArrayList<SalesLineItem>();
        for (Sellable object : objects)
        {
            if (object instanceof SalesLineItemWrapper)
            {
                salesLineItems.add((SalesLineItem) object.getSellingObject());
            }
        }

        return salesLineItems;
    }

    private List<GiftVoucherTransaction> unWrapAsVoucherTxn(List<Sellable> objects)
    {
        List<GiftVoucherTransaction> voucherTxns = new ArrayList<GiftVoucherTransaction>();
        for (Sellable object : objects)
        {
            if (object instanceof VoucherTransactionWrapper)
            {
                voucherTxns.add((GiftVoucherTransaction) object.getSellingObject());
            }
        }

        return voucherTxns;
    }
}
