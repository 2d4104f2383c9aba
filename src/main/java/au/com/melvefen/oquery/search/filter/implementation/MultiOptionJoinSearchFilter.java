package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.abstracts.SimpleMultiplePropertySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.List;

/**
 * Performs a join on a search option and allows for options to be specified on a join chain.
 * This is helpful if you have an EnumSqlUserType for example 
 */
public class MultiOptionJoinSearchFilter<T> extends MultiOptionSearchFilter implements SingleValueQuerySearchFilter{

	SimpleMultiplePropertySearchFilter objectJoin;

	/**
	 * @param joinPath path of the element to filter together with its join table conditions
	 */
	public MultiOptionJoinSearchFilter(PropertiedObject.Property ... joinPath){
		// Null means no options are set at first.
		this(null, joinPath);
	}

	/**
	 * @param filterOptions options to search for, or null for none
	 * @param joinPath path of the element to filter; the last property is the one filtered on
	 */
	public MultiOptionJoinSearchFilter(List filterOptions, PropertiedObject.Property ... joinPath) {
		// The last property is the one filtered on. An empty joinPath throws here.
		super(joinPath[joinPath.length - 1]);

		// The other properties form the join chain. A single property gives an empty chain.
		PropertiedObject.Property[] joinPathForObjects = Arrays.copyOfRange(joinPath, 0, joinPath.length -1);

		if(filterOptions != null)
			setSearchValue(filterOptions);

		// The join reports the outer filter's search value, so joins are added only when options
		// exist. Clearing does nothing because the options belong to the outer filter.
		objectJoin= new SimpleMultiplePropertySearchFilter(joinPathForObjects){

			@Override
			public boolean hasSearchValue() {
				return MultiOptionJoinSearchFilter.this.hasSearchValue();
			}

			@Override
			public void clearSearch() {
				//Pass
			}

		};


	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		// The join goes onto the same query first, then the option restriction.
		objectJoin.addQueryRestriction(query);
		return super.addQueryRestriction(query);
	}




}
