package au.com.melvefen.search;

import au.com.melvefen.persistence.PropertiedObject;

/**
 * SearchFilter represents a generalised filter for limiting options in a db query.
 * It is assigned a Property to indicate what field is looked at.
 */

public interface SearchFilterI
{
	public boolean hasSearchValue();

	/**
	 * Removes any current value, so hasSearchValue reports false afterwards.
	 */
	public void clearSearch();
	
	public PropertiedObject.Property getProperty();
	
	public void setProperty(PropertiedObject.Property prop);
	
}
