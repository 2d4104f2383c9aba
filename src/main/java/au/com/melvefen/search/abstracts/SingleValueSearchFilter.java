/*
 * Stores one search value for a property, notifies listeners with the old and new value on each
 * set, and treats null as no search.
 */
package au.com.melvefen.search.abstracts;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

public abstract class SingleValueSearchFilter<T> extends AbstractSinglePropertySearchFilter
								implements ISingleValueSearchFilter<T> 
{
	private T searchValue;
	
	
	public SingleValueSearchFilter(PropertiedObject.Property prop)
	{
		super(prop); 
	}

	@Override
	public void setSearchValue(T value)
	{
		Object searchValue = getSearchValue();
		this.searchValue = value;
		
		firePropertyChange(searchValue, value);
	}

	@Override
	public T getSearchValue()
	{
		return searchValue;
	}

	@Override
	public boolean hasSearchValue()
	{
		return (searchValue != null);
	}


	@Override
	public void clearSearch()
	{
		// Clearing fires no change event, so listeners are not told the value went to null.
		this.searchValue = null;
	}
}
