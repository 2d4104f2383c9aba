package au.com.melvefen.oquery.search.filter;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.search.SearchFilterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 
 * AbstractSearcher is a convenient base class that can be extended by those needing to implement the ObjectQuerySearcher interface. AbstractSearcher stores a collection of SearchFilterI objects that this search instance will query with, as well as a Class instance of the root class that this searcher is to search for.
 * 
 * @param <T>
 *            A PersistentObjectI subclass that this searcher will return
 */
public abstract class AbstractSearcher<T extends PersistentObjectI> implements ObjectQuerySearcher<T> {

    
    /**
     * Never null; the constructor rejects a null class.
     */
    private final Class<T> persistentObjectClass;
    /**
     * A LinkedHashSet keeps filters in insertion order and holds each equal filter only once.
     * Every access locks on this set.
     */
    private final Collection<SearchFilterI> searchFilters = new LinkedHashSet<SearchFilterI>();
    /**
     * Searchers start active, so search() queries persistence until setActive(false) is called.
     */
    private boolean active = true;
    
    /**
     * Will create a new searcher with no search filters.
     * 
     * @see #AbstractSearcher(Class, Collection)
     * @param searchClass
     */
    public AbstractSearcher(Class<T> searchClass) {
        this(searchClass, new ArrayList<SearchFilterI>());
    }

    /**
     * Will create a new searcher based from a list of filters supplied in the collection
     * 
     * @param searchClass
     *            Class that must be the same as <T>.
     * @param addSearchFilters
     *            Search filters that this search instance will uses when querying.
     */
    public AbstractSearcher(Class<T> searchClass, Collection<? extends SearchFilterI> addSearchFilters) {
        // addSearchFilters must not be null; addAll on null throws NullPointerException.
        if (searchClass == null) {
            throw new IllegalArgumentException("Class to search for should not be NULL");
        }
        this.persistentObjectClass = searchClass;

        synchronized (searchFilters) {
            searchFilters.addAll(addSearchFilters);
        }
    }

    /**
     * set the value of search to active this will mean search will return a valid result
     * 
     * @param value
     *            true cause a valid return value
     */
    public void setActive(boolean value) {
        active = value;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * An inactive searcher returns an immutable empty list and never calls PersistenceManager.
     */
    public List<T> search() {
        if (active) {
            return PersistenceManager.getObjectList(this);
        }

        return Collections.emptyList();
    }

    /**
     * The set of filters to add to this searcher. Calls are synchronized on <code>searchFilters</code>.
     * 
     * @param newSearchFilters
     *            New set of filters to add. The filters are cleared in this searcher before adding new filters.
     */
    public void setSearchFilters(Collection<? extends SearchFilterI> newSearchFilters) {
        // The clear and the refill happen under one lock, so no other thread sees an empty filter
        // set in between.
        synchronized (searchFilters) {
            this.searchFilters.clear();
            searchFilters.addAll(newSearchFilters);
        }
    }

    public void addSearchFilter(SearchFilterI searchProp) {
        if (searchProp == null) {
            throw new IllegalArgumentException("Not allowed to add a null search filter");
        }
        synchronized (searchFilters) {
            if (!searchFilters.contains(searchProp)) {
                searchFilters.add(searchProp);
            }
        }
    }

    public void removeSearchFilter(SearchFilterI searchProp) {
        synchronized (searchFilters) {
            searchFilters.remove(searchProp);
        }
    }

    /**
     * Each filter's clearSearch runs while this searcher's lock is held. The filters stay
     * attached; only their values are reset.
     */
    public void clearSearchFilterValues() {
        synchronized (searchFilters) {
            for (SearchFilterI prop : searchFilters) {
                prop.clearSearch();
            }
        }
    }

    /**
     * Returns true at the first filter that has a value. It returns false when there are no
     * filters.
     */
    public boolean hasSearchValues() {
        synchronized (searchFilters) {
            for (SearchFilterI prop : searchFilters) {
                if (prop.hasSearchValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This is mean to be used internally, if you want the filters, use {@link #getUnmodifiableFilters()}
     * 
     * @return a copy of the filters
     */
    protected List<SearchFilterI> getSearchFilters() {
        // The filters are copied under the lock, so callers can iterate the copy without holding
        // it.
        synchronized (searchFilters) {
            return new ArrayList<SearchFilterI>(searchFilters);
        }
    }

    /**
     * This is a copy of the filters; changes to it do not affect this searcher. As this value is copied, and if you want up to date data it you need to call this method again, otherwise cache this value as a local variable if
     * it is used in a loop.
     * 
     * @return copy of the search filters, may be empty
     */
    public final List<SearchFilterI> getUnmodifiableFilters() {
        synchronized (searchFilters) {
            return new ArrayList<SearchFilterI>(searchFilters);
        }
    }

    public final Class<T> getPersistentClass() {
        return persistentObjectClass;
    }

}
