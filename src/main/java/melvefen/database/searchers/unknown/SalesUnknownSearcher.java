/*
 * Builds a searcher for SalesUnknown records. The constructor creates five filters and registers
 * each with the parent searcher, and getBaseQuery supplies the starting select. search then
 * filters the parent's results again in memory by each record's own isLinked answer, but only when
 * the linked filter holds a value. Callers reach the filters through the getters to set values
 * before calling search.
 */
package melvefen.database.searchers.unknown;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.BooleanQueryFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.sales.unknown.SalesUnknown;

@SuppressWarnings("unchecked")
public class SalesUnknownSearcher extends PropertySearcher<SalesUnknown> {

	private final ISingleValueSearchFilter labelFilter;
	private final ISingleValueSearchFilter typeFilter;
	private final ISingleValueSearchFilter sourceFilter;
	private final BooleanSearchFilter linkedFilter;
	private final BooleanQueryFilter syncedFilter;

	public SalesUnknownSearcher() {
		super(SalesUnknown.class);

		// Label matching uses the Like strategy, while the source filter below is built without a
		// strategy argument.
		labelFilter = new TextSearchFilter(SalesUnknown.Properties.LABEL, TextSearchFilter.TextSearchStrategy.Like);
		typeFilter = new MultiOptionSearchFilter(SalesUnknown.Properties.TYPE);
		sourceFilter = new TextSearchFilter(SalesUnknown.Properties.SOURCE);
		// Unlike syncedFilter, which is a BooleanQueryFilter, this is a BooleanSearchFilter, and
		// search() applies it itself by calling isLinked on each result.
		linkedFilter = new BooleanSearchFilter(SalesUnknown.Properties.LINKED);
		syncedFilter = new BooleanQueryFilter(SalesUnknown.Properties.SYNCED);

		addSearchFilter(labelFilter);
		addSearchFilter(typeFilter);
		addSearchFilter(linkedFilter);
		addSearchFilter(syncedFilter);
		addSearchFilter(sourceFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(SalesUnknown.class);
	}

	@Override
	public List<SalesUnknown> search() {
		List<SalesUnknown> results = super.search();

		// If linked filter
		if (linkedFilter.hasSearchValue()) {
			List<SalesUnknown> filteredResults = new ArrayList<SalesUnknown>();
			// The cast unboxes the filter's value into a primitive, so this line relies on the
			// hasSearchValue check above.
			boolean searchValue = (Boolean) linkedFilter.getSearchValue();

			// Make our own check on whether they are linked
			for (SalesUnknown result : results) {
				// Example: a search value of false keeps only results whose isLinked() returns
				// false, in the same order the parent returned them.
				if (result.isLinked() == searchValue) {
					filteredResults.add(result);
				}
			}

			return filteredResults;
		} else {
			return results;
		}
	}

	public ISingleValueSearchFilter getLabelFilter() {
		return labelFilter;
	}

	public ISingleValueSearchFilter getTypeFilter() {
		return typeFilter;
	}

	public BooleanSearchFilter getLinkedFilter() {
		return linkedFilter;
	}

	/**
	 * The synced filter is exposed under the name getSyncFilter.
	 */
	public ISingleValueSearchFilter<Boolean> getSyncFilter() {
		return syncedFilter;
	}

    public ISingleValueSearchFilter<String> getSourceFilter() {
		return sourceFilter;
	}

}
