/*
 * Searches VersionDiff records that can be narrowed by one object filter on the version control
 * property. The base query selects every VersionDiff, with no active condition and no ordering.
 */
package melvefen.database.searchers.diff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.diff.VersionDiff;

public class VersionDiffSearcher extends PropertySearcher<VersionDiff>{

	private ISingleValueSearchFilter versionControlFilter;
	
	/**
	 * Constructs a new VersionDiffSearcher.
	 */
	public VersionDiffSearcher() {
		super(VersionDiff.class);
		
		this.versionControlFilter = new ObjectSearchFilter<>(VersionDiff.Properties.VERSION_CONTROL);
		
		addSearchFilter(versionControlFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(VersionDiff.class);
	}
	
	public ISingleValueSearchFilter getVersionControlFilter(){
		return versionControlFilter;
	}

}
