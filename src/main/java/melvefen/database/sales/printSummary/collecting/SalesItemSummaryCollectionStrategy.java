package melvefen.database.sales.printSummary.collecting;

import java.util.Collection;
import java.util.List;

import melvefen.database.sales.SalesItemSummary;

/**
 * G is the key type that summaries are collected by.
 */
public interface SalesItemSummaryCollectionStrategy<G> {


    /**
    * Breaks a group of SalesItemSummarys into different
    * Collections based on interface criteria.
    */
    void makeCollections(Collection<SalesItemSummary> summaries);

    /**
    * Get the Collections.  makeCollections must have been called first.
    * @throws IllegalStateException if the collections have not been resolved by a call to makeCollections
    * @return list of the collected summaries.
    */
    List<? extends SalesItemSummaryCollection<G>> getCollections();
}
