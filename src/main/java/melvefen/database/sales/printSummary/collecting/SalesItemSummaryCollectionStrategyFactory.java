/*
 * Builds a collection strategy either from a CollectionStrategy constant or from a DocketGrouping.
 */
package melvefen.database.sales.printSummary.collecting;

import melvefen.database.hardware.DocketGrouping;

public class SalesItemSummaryCollectionStrategyFactory {

    public SalesItemSummaryCollectionStrategy createStrategy(CollectionStrategy strategy){

        // Calling equals on the constant lets a null argument fall through to the
        // IllegalArgumentException instead of a NullPointerException.
        if(CollectionStrategy.None.equals(strategy)){
            return new DefaultSalesItemSummaryCollectionStrategy();
        } else if (CollectionStrategy.Category.equals(strategy)) {
            return new ByCategorySalesItemSummaryCollectionStrategy();
        }
        else {
            throw new IllegalArgumentException("Unknown Gathering Strategy : " + strategy);
        }
    }

    public SalesItemSummaryCollectionStrategy createStrategy(DocketGrouping grouping){
        // A null grouping returns null rather than a default strategy, so callers must check the
        // result.
        if(grouping == null){
            return null;
        }
        return new PropertySummaryCollectionStrategy(grouping);
    }
}
