/*
 * Lists the items that debtors have taken on unpaid debtor sales, one row per inventory item with
 * the quantity and summed value. setDebtorSearch narrows the rows to one debtor through a filter
 * on the sale's debtor link.
 */
package melvefen.database.searchers.reports.debtor;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.reports.debtor.DebtorOutstandingItemsReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class DebtorOutstandingItemsReportSearcher extends PropertySearcher<DebtorOutstandingItemsReport> {

    private ObjectSearchFilter<AbstractDebtor> debtorSearch;

    public DebtorOutstandingItemsReportSearcher() {
        super(DebtorOutstandingItemsReport.class);
        debtorSearch = new ObjectSearchFilter<>(DebtorSale.Properties.DEBTOR);
        this.addSearchFilter(debtorSearch);
    }

    /**
     * Joins from the debtor sale through its account and sales items down to each item quantity,
     * keeps only sales whose PAID flag is false, and groups by inventory item id. For example, two
     * unpaid lines of one item, 2 and 1 units at a saved unit price of 5, come out as one row with
     * qty 3 and total_price 15.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        return new ObjectQuery().sum(SalesItemQuantity.Properties.QUANTITY, "qty")
                .select(SalesComponent.Properties.INVENTORY_ITEM)
                .sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE,
                        SalesItemQuantity.Properties.QUANTITY, "total_price")
                .linkUsing(DebtorSale.Properties.SALE_ACCOUNT)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .equals(DebtorSale.Properties.PAID, false)
                .groupBy(InventoryItem.Properties.ID);
    }

    public void setDebtorSearch(AbstractDebtor debtor) {
        debtorSearch.setSearchValue(debtor);
    }

}
