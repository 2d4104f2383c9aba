/*
 * Builds a filtered, optionally paged object query for a persistent class. getObjectQuery starts
 * from the subclass's base query and applies each QuerySearchFilter restriction in filter order.
 * It then applies the limit and offset, then each QueryModifier in list order. next() pages
 * through results by reusing the same pipeline and advancing a shared offset by the limit after
 * each call, so setLimit must be given a non-zero value first.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.AbstractSearcher;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.search.SearchFilterI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.MelveFen;

public abstract class PropertySearcher<T extends PersistentObjectI> extends AbstractSearcher<T> {

    /**
     * A positive limit turns on paging in getObjectQuery; next() refuses only zero.
     */
    private int limit;
    private int offset = 0;
    private List<QueryModifier> mods;

    protected abstract ObjectQuery getBaseQuery();

    public void setQueryMods(List<QueryModifier> yoursMods) {
        this.mods = yoursMods;
    }

    public PropertySearcher(Class<T> persistentObjClass) {
        super(persistentObjClass);
    }

    public PropertySearcher(Class<T> persistentObjClass, Collection<? extends SearchFilterI> newSearchFilters) {
        super(persistentObjClass, newSearchFilters);
    }

    @Override
    public ObjectQuery getObjectQuery() {
        ObjectQuery query = getBaseQuery();
        query = addSearchFilterRestrictions(query);
        // Logged before the limit and the modifiers, so the debug output shows only the filtered
        // base query.
        if(MelveFen.LOG.isDebugEnabled()) {
    		MelveFen.LOG.debug(getClass().getSimpleName() + " query: " + query.copy());
    	}
        if (limit > 0) {
            query.limit(limit, offset);
        }
        if (mods != null) {
            for (QueryModifier modifier : mods) {
                query = modifier.modifyQuery(query);
            }
        }

        return query;
    }

    /**
     * Keeps only filters that can restrict a query; other SearchFilterI kinds are skipped.
     */
    protected List<QuerySearchFilter> getQuerySearchFilters() {
        List<QuerySearchFilter> queryFilters = new ArrayList<QuerySearchFilter>();
        for (SearchFilterI filter : getSearchFilters()) {
            if (filter instanceof QuerySearchFilter) {
                queryFilters.add((QuerySearchFilter) filter);
            }
        }
        return queryFilters;
    }

    protected final ObjectQuery addSearchFilterRestrictions(ObjectQuery query) {
        ObjectQuery localQuery = query;
        for (QuerySearchFilter prop : getQuerySearchFilters()) {
            localQuery = prop.addQueryRestriction(localQuery);
        }
        return localQuery;
    }

    public final void resetOffset() {
        offset = 0;
    }

    /**
     * Example: with limit 20, successive calls give offsets 0, 20 and 40; resetOffset starts again
     * at 0.
     */
    public final ObjectQuery next() {
        if (limit == 0) {
            throw new IllegalStateException("Limit is zero, cannot call next");
        }
        ObjectQuery query = getObjectQuery().limit(limit, offset);
        offset = offset + limit;
        return query;
    }

    public final void setLimit(int resultLimit) {
        this.limit = resultLimit;
    }

}
