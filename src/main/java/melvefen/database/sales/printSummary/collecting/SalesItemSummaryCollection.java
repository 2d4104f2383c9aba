/*
 * Contract for a bucket of summaries with a fixed key and a docket label, filled one at a time or
 * in bulk and emptied with clearCollection.
 */
package melvefen.database.sales.printSummary.collecting;

import java.util.Collection;
import java.util.List;

import melvefen.database.sales.SalesItemSummary;

public interface SalesItemSummaryCollection <T> {

    void addToCollection(SalesItemSummary summary);

    void addAllToCollection(Collection<? extends SalesItemSummary> summaries);

    void clearCollection();

    List<SalesItemSummary> getSummaries();

    String getDocketLabel();

    public T getCollectionKey();
}
