/*
 * Puts every summary under the same null key, so makeCollections yields one collection holding all
 * summaries (or none for empty input), left unsorted.
 */
package melvefen.database.sales.printSummary.collecting;

import java.util.Comparator;

import melvefen.database.sales.SalesItemSummary;

public class DefaultSalesItemSummaryCollectionStrategy extends
        AbstractSalesItemSummaryCollectionStrategy<Object> {

    protected SalesItemSummaryCollection<Object> createCollectionFor(Object value) {
        return new DefaultSalesItemSummaryCollection(value);
    }

    protected Object getCollectionObjectForSummary(SalesItemSummary summary) {
        return null;
    }
    protected  Comparator<SalesItemSummaryCollection<Object>> getComparator(){
        return null;
    }
}
