/*
 * Declares a search filter that matches on one stored value.
 */
package au.com.melvefen.search;

public interface ISingleValueSearchFilter<T> extends SearchFilterI
{
	public void setSearchValue(T searchValue);
	
	public T getSearchValue();
}
