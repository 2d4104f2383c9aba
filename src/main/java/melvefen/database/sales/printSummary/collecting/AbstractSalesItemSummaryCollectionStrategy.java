/*
 * Splits summaries into keyed collections: subclasses name the key for each summary, build the
 * collection for a new key and may supply a comparator. makeCollections must run before
 * getCollections, which otherwise throws IllegalStateException, and each run replaces the previous
 * result.
 */
package melvefen.database.sales.printSummary.collecting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesItemSummary;

public abstract class AbstractSalesItemSummaryCollectionStrategy<T> implements SalesItemSummaryCollectionStrategy<T> {

    private List<SalesItemSummaryCollection<T>> collections;

    public List<SalesItemSummaryCollection<T>> getCollections(){
        if(collections == null){
            throw new IllegalStateException("Cannot call getCollections until makeCollections has been called");
        }
        return collections;
    }

    public void makeCollections(Collection<SalesItemSummary> summaries){
        //Collect the summaries into their keyed Collections
        Map<T, SalesItemSummaryCollection<T>> collectionMap = new HashMap<T, SalesItemSummaryCollection<T>>();
        // Summaries with equal keys (by equals and hashCode) land in the same collection in input
        // order. HashMap allows a null key, and all null-keyed summaries form one collection;
        // empty input gives an empty list.
        for(SalesItemSummary summary : summaries){
            T value = getCollectionObjectForSummary(summary);
            if(!collectionMap.containsKey(value)){
                collectionMap.put(value, createCollectionFor(value));
            }
            collectionMap.get(value).addToCollection(summary);
        }
        // HashMap iteration order is not defined, so without a comparator the collections come out
        // in no set order.
        collections = new ArrayList<SalesItemSummaryCollection<T>>(collectionMap.values());
        sortCollections();
    }

    protected abstract SalesItemSummaryCollection<T> createCollectionFor(T value);

    protected abstract T getCollectionObjectForSummary(SalesItemSummary summary);

    private void sortCollections() {
        Comparator<SalesItemSummaryCollection<T>> comparator = getComparator();
        // A null comparator leaves the list unsorted.
        if(comparator != null){
            Collections.sort(collections, comparator);
        }
    }

    protected abstract Comparator<SalesItemSummaryCollection<T>> getComparator();
}
