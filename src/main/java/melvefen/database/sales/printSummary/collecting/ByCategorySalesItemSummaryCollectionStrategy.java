/*
 * Groups summaries by inventory category and orders the groups by each category's sequence number.
 */
package melvefen.database.sales.printSummary.collecting;

import java.util.Comparator;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.sales.SalesItemSummary;

public class ByCategorySalesItemSummaryCollectionStrategy extends
        AbstractSalesItemSummaryCollectionStrategy<InventoryCategory> {

    protected SalesItemSummaryCollection<InventoryCategory> createCollectionFor(InventoryCategory value) {

        return new ByCategorySalesItemSummaryCollection(value);
    }

    protected InventoryCategory getCollectionObjectForSummary(SalesItemSummary summary) {

        // all Sales Item summaries have a single category
        return summary.getCategory();
    }

    /**
     * Sorts by ascending sequence: categories with sequences 3 and 7 give 3 - 7 = -4, so sequence
     * 3 comes first. A collection keyed by a null category makes this comparison throw
     * NullPointerException.
     */
    protected Comparator<SalesItemSummaryCollection<InventoryCategory>> getComparator(){
        return new Comparator<SalesItemSummaryCollection<InventoryCategory>>(){
            public int compare(SalesItemSummaryCollection<InventoryCategory> o1, SalesItemSummaryCollection<InventoryCategory> o2) {
                return o1.getCollectionKey().getSequence()-o2.getCollectionKey().getSequence();
            }
        };
    }
}
