package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.abstracts.AbstractSinglePropertySearchFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This filter is designed to search on a property with multiple options to filter against
 */
public class MultiOptionSearchFilter<T> extends AbstractSinglePropertySearchFilter implements SingleValueQuerySearchFilter {

	/**
	 * The set drops duplicates and keeps first-insertion order, which is the order used in the
	 * query.
	 */
	Set<T> searchOptions=new LinkedHashSet<T>();
	private String propertyString;

	public MultiOptionSearchFilter(PropertiedObject.Property<T> searchProperty) {
		super(searchProperty);
	}

	/**
	 * @param searchOptions the options to query
	 * @param joinPath the path of the property within it special conditions
	 * @return instance of new SingleValueQuerySearchFilter that is populated with the options
	 */
	public static <T> SingleValueQuerySearchFilter<T> create(List<T> searchOptions, PropertiedObject.Property ...joinPath){
		// Needs at least one property, and searchOptions must be non-null. Longer paths are
		// wrapped in ObjectJoinSearchFilter with the full path.
		if(joinPath == null || joinPath.length <= 0)
			throw new IllegalArgumentException("Must specify at least one property");

		MultiOptionSearchFilter filter = new MultiOptionSearchFilter(joinPath[joinPath.length - 1]);
		filter.setSearchOptions(searchOptions);

		if(joinPath.length > 1){
			return new ObjectJoinSearchFilter(joinPath, filter);
		}
		return filter;
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		Set options = getSearchOptions();
		if(!hasSearchValue() || options.size() <= 0)
			return query;
		// A property string takes precedence and always uses whereIn, even for one option.
		if(propertyString != null){
			return query.whereIn(propertyString, new ArrayList<T>(options));
		}else if(options.size() > 1){
			// More than one option uses IN; exactly one uses equals.
			return query.wherePropertyIn(getProperty(), new ArrayList<T>(options));
		}else if(options.size() == 1){
			return query.equals(getProperty(), options.iterator().next());
		}
		throw new IllegalStateException("list size changed during if statement");
	}

	/**
	 * Returns the live set, so changes made through it fire no property change.
	 */
	public Set getSearchOptions(){
		return this.searchOptions;
	}

	public void setPropertyString(String value)
	{
		propertyString = value;
	}

	@Override
	public void setSearchValue(Object obj) {
		// A Collection or array gives its elements, null gives no options, and any other object
		// becomes a single option.
		if(obj instanceof Collection)
			setSearchOptions((Collection)obj);
		else if(obj == null)
			setSearchOptions(Collections.EMPTY_LIST);
		else if(obj instanceof Object[]) {
			setSearchOptions(Arrays.asList((Object[])obj));
		} else
			setSearchOptions(Arrays.asList(obj));
	}

	/**
	 * set the search options. This will replace the existing search options list, this list
	 * can be modified later...
	 * @param newSelectedOptions
	 */
	public void setSearchOptions(Collection newSelectedOptions){
		// The old options are copied before the set is cleared in place. Passing this filter's own
		// set empties it, because clear runs before addAll.
		List oldValue = new ArrayList(this.searchOptions);
		this.searchOptions.clear();
		this.searchOptions.addAll(newSelectedOptions);
		this.firePropertyChange(oldValue, this.searchOptions);
	}

	public List<T> getSelectedOptions(){
		// Returns an unmodifiable snapshot, so later changes to the filter are not reflected.
		return Collections.unmodifiableList(new ArrayList<T>(getSearchOptions()));
	}

	@Override
	public Object getSearchValue() {
		return this.getSelectedOptions();
	}

	@Override
	public void clearSearch() {
		// Unlike setSearchOptions, this fires no property change, and neither does
		// addSearchOptions.
		this.searchOptions.clear();
	}

	/**
	 * add the passed in collection to the search options
	 * @param newSelectedOptions
	 */
	public void addSearchOptions(Collection newSelectedOptions) {
		this.searchOptions.addAll(newSelectedOptions);
	}

	@Override
	public boolean hasSearchValue() {
		return this.searchOptions != null && this.searchOptions.size() > 0;
	}

	@Override
	public String toString() {
		return "MultiOptionFilter[" + this.getProperty() + "=" + this.searchOptions +"]";
	}

	public int getSelectedCount() {
		return this.searchOptions != null? getSelectedOptions().size() : 0;
	}

}
