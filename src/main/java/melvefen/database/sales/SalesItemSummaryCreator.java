package melvefen.database.sales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melvefen.database.sales.printSummary.collecting.ByCategorySalesItemSummaryCollectionStrategy;
import melvefen.database.sales.printSummary.collecting.SalesItemSummaryCollection;
import melvefen.database.sales.printSummary.sorting.SortingStrategyVendor;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

/**
 * Collapses sales items into SalesItemSummary beans, with optional grouping by category and
 * sorting.
 */
public class SalesItemSummaryCreator {

    private SummarySortingStrategy sortingStrategy;
    private boolean groupByCategory = false;

    private boolean ignoreZeroPricedOptions = false;
    private boolean ignorePrice = false;
    private boolean ignoreCombos = false;
    /**
     * Seats are ignored by default; every other aspect counts unless its builder method is called.
     */
    private boolean ignoreSeats = true;

    /**
     * No sorting strategy, so summaries keep the order built up from the input.
     */
    public SalesItemSummaryCreator() {        
        this(null);
    }

    public SalesItemSummaryCreator(SummarySortingStrategy yourSortingStrategy) {
        sortingStrategy = yourSortingStrategy;
    }

    /**
     * Returns <code>SalesItemSummary</code> beans collapsed and grouped.
     */
    public List<SalesItemSummary> getSummaries(List<? extends SalesLineItem> items) {
        // First fit: each item joins the first summary whose first item it matches. Because
        // matching is only against that first item, the input order can change the grouping.
        List<SalesItemSummary> itemSummaries = new ArrayList<SalesItemSummary>();

        for (SalesLineItem lineItem : items) {
            for (SalesItem item : lineItem.getSalesItems()) {
                boolean absorbed = false;
                
                for (int j = 0; j < itemSummaries.size() && !absorbed; j++) {
                    SalesItemSummary summary = itemSummaries.get(j);

                    // Does this summary want it?
                    absorbed = summary.absorbSalesItem(item, ignoreZeroPricedOptions, ignorePrice, ignoreCombos, ignoreSeats);

                    if (absorbed) {
                        break;
                    }
                }

                if (!absorbed) {
                    // Create new summary and add item
                    SalesItemSummary newSummary = new SalesItemSummary();
                    newSummary.absorbSalesItem(item);
                    itemSummaries.add(newSummary);
                }
            }
        }

        // group summary by category
        if (groupByCategory) {
            // When category collections exist, the list is rebuilt in collection order and empty
            // collections are skipped. When there are none, the ungrouped list is kept.
            ByCategorySalesItemSummaryCollectionStrategy mainStrategy = new ByCategorySalesItemSummaryCollectionStrategy();

            mainStrategy.makeCollections(itemSummaries);
            if (!mainStrategy.getCollections().isEmpty()) {
                itemSummaries.clear();
                for (int i = 0; i < mainStrategy.getCollections().size(); i++) {
                    if (!((SalesItemSummaryCollection) mainStrategy.getCollections().get(i)).getSummaries().isEmpty()) {
                        itemSummaries.addAll(((SalesItemSummaryCollection) mainStrategy.getCollections().get(i)).getSummaries());
                    }
                }
            }
        }

        if (sortingStrategy != null) {

            // Compares each summary's first item. Collections.sort is stable, so ties keep the
            // grouped or input order.
            Comparator<SalesItemSummary> comparator = new Comparator<SalesItemSummary>() {

                @Override
                public int compare(SalesItemSummary o1, SalesItemSummary o2) {
                    return sortingStrategy.compare(o1.getSalesItem(), o2.getSalesItem());
                }
            };

            Collections.sort(itemSummaries, comparator);
        }

        return itemSummaries;

    }

    /**
     * set to true if you want the returned SalesItemSummary to ignore zero priced options when comparing SalesItems
     */
    public SalesItemSummaryCreator ignoreZeroPricedOptions() {
        ignoreZeroPricedOptions = true;
        return this;
    }

    /**
     * set to true if you want the returned SalesItemSummary to ignore combos when comparing SalesItems
     */
    public SalesItemSummaryCreator ignoreCombos() {
        ignoreCombos = true;
        return this;
    }

    /**
     * set to true if you want the returned SalesItemSummary to group by category
     */
    public SalesItemSummaryCreator groupByCategory() {
        groupByCategory = true;
        return this;
    }

    /**
     * set to true if you want the returned SalesItemSummary to ignore price.
     */
    public SalesItemSummaryCreator ignorePrice() {
        ignorePrice = true;
        return this;
    }
    
    /**
     * set to true if you want the returned SalesItemSummary to take into account the seat number. By default seats are ignored.
     */
    public SalesItemSummaryCreator dontIgnoreSeat() {
        ignoreSeats = false;
        return this;
    }



    public static SalesItemSummaryCreator createDefaultInstance() {
        // Same as the plain constructor, but sorts with the vendor's default strategy.
        return new SalesItemSummaryCreator(SortingStrategyVendor.getDefaultSortingStrategy());
    }
}
