package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.abstracts.SingleValueSearchAdapter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.OffsetFunction;

/**
 * This search filter can be used when a specific feature of the search is modal. For example,
 * The search has an offset value that changes based on the type of search that results in a range search
 * However, normally this search is a simple equals search. By having this filter, we can take an equal value
 * and create a range search with a default starting and ending range.
 *
 * This is absolutely useful when the configuration is not given up front and the calculation of the range
 * is a calculated result.
 */
public class FixedRangeSearchFilter<T extends Comparable<T>> extends SingleValueSearchAdapter<T> implements ISingleValueSearchFilter<T> {

	private OffsetFunction offsetter;

	public FixedRangeSearchFilter(IRangedQuerySearchFilter<T> search, OffsetFunction function) {
		super(search);
		this.offsetter = function;
	}

	/**
	 * Passing the same function does nothing. A different function clears the search, because the
	 * stored end was calculated with the old offset.
	 */
	public void setOffsetFunction(OffsetFunction<T> function){
		if(this.offsetter == function)
			return;
		this.offsetter = function;
		clearSearch();
	}
	
	@Override
	public T getSearchValue() {
		// Returns the lower bound, which is not the value passed in when setSearchValue swapped
		// the ends.
		return getRangedSearchProperty().getStart();
	}
	
	@Override
	public void setSearchValue(T value) {
		T start = value;
		// A null value gives a null start and end, which clears the range.
		T end = value != null ? (T)offsetter.calcOffset(value) : null;
		// Keeps start <= end when the offset goes backwards. For example, if calcOffset maps 10 to
		// 7, the range is stored as 7..10.
		if(start != null && start.compareTo(end) > 0){
			getRangedSearchProperty().setStart(end);
			getRangedSearchProperty().setEnd(start);
		}else{
			getRangedSearchProperty().setStart(start);
			getRangedSearchProperty().setEnd(end);
		}
	}


}
