/*
 * Base for a keyed bucket of sales item summaries: the key is fixed at construction, summaries are
 * kept in insertion order, and subclasses supply the docket label.
 */
package melvefen.database.sales.printSummary.collecting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.sales.SalesItemSummary;

public abstract class AbstractSalesItemSummaryCollection<T> implements SalesItemSummaryCollection<T> {

    //Used to resolve the SalesItemSummaries needed by the Collecting Strategy.
    private final List<SalesItemSummary> myList = new ArrayList<SalesItemSummary>();
    private final T collectionKey;

    public AbstractSalesItemSummaryCollection(T keyObject){
        collectionKey = keyObject;
    }

    public T getCollectionKey() {
        return collectionKey;
    }

    public void addAllToCollection(Collection<? extends SalesItemSummary> summaries){
        myList.addAll(summaries);
    }

    public void addToCollection(SalesItemSummary summary) {
        myList.add(summary);
    }

    public void clearCollection() {
        myList.clear();
    }

    public List<SalesItemSummary> getSummaries() {
        // Returns a copy, so callers can change the result without touching the collection;
        // duplicate summaries are kept.
        return new ArrayList<SalesItemSummary>(myList);
    }
}
