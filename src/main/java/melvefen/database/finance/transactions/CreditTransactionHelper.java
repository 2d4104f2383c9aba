/*
 * Decides when an item group needs a placeholder sale line whose label contains the marker text
 * !Unorderable Item!. A placeholder should be created when the payment unit has a positive
 * surcharge, the group has no items, and the group holds an active gift-voucher top-up. An
 * existing placeholder should be removed once orderable items appear or no top-up remains. The
 * other methods are the individual checks behind these rules, plus a lookup that returns the
 * placeholder itself.
 */
package melvefen.database.finance.transactions;

import java.util.List;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.OrderableItemFilter;

public class CreditTransactionHelper {

    public boolean shouldCreateUnorderableItem(ItemGroup itemGroup, FinanceUnit unit) {
        return shouldCreateUnorderableItem(itemGroup, hasSurcharge(unit));
    }

    /**
     * All three conditions must hold, as when a surcharged unit pays only for a voucher top-up in
     * an otherwise empty group.
     */
    public boolean shouldCreateUnorderableItem(ItemGroup itemGroup, boolean hasSurcharge) {
        return hasSurcharge
                && hasNoItems(itemGroup)
                && hasTopupVoucherTxn(itemGroup);
    }

    /**
     * Removal requires a placeholder to exist, and then either an orderable item now present or no
     * active top-up left.
     */
    public boolean shouldRemoveUnorderableItem(ItemGroup itemGroup) {
        return  hasUnorderableItem(itemGroup) &&
                (hasOrderableItem(itemGroup) || !hasTopupVoucherTxn(itemGroup));
    }

    public boolean hasTopupVoucherTxn(ItemGroup group) {
        boolean hasTopupVoucher = false;
        String topUpName = GiftVoucherTransaction.VoucherTransactionType.TOPUP.getName();
        List<GiftVoucherTransaction> voucherTxns = group.getActiveVoucherTxns();

        for (GiftVoucherTransaction txn : voucherTxns) {
            // Matches on the TOPUP type name, and the first match ends the scan.
            if (topUpName.equals(txn.getVoucherTransactionType())) {
                hasTopupVoucher = true;
                break;
            }
        }
        return hasTopupVoucher;
    }

    public boolean hasNoItems(ItemGroup group) {
        return group.getItems().isEmpty();
    }

    public boolean  hasSurcharge(FinanceUnit unit) {
        // Only a strictly positive surcharge counts; zero or negative surcharges do not.
        return unit.getSurcharge() > 0;
    }

    public boolean hasUnorderableItem(ItemGroup group) {
        List<SalesItem> items = group.getItemHelper().getSalesItems();
        for (SalesItem item : items) {
            // The placeholder is recognised by the marker text appearing anywhere in an item's
            // label.
            if (item.getLabel().contains("!Unorderable Item!")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOrderableItem(ItemGroup group) {
        List<SalesLineItem> items = ItemFilter.filterItems(group.getItems(), new OrderableItemFilter());
        return !items.isEmpty();
    }

    public SalesItem getUnorderableItem(ItemGroup group) {
        List<SalesItem> items = group.getItemHelper().getSalesItems();
        for (SalesItem item : items) {
            if (item.getLabel().contains("!Unorderable Item!")) {
                return item;
            }
        }
        // Returns null when the group holds no placeholder.
        return null;
    }
}
