/*
 * Joins a single-value search filter with a query filter, and adds registration of property change
 * listeners.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.beans.PropertyChangeListener;

public interface SingleValueQuerySearchFilter<T> extends ISingleValueSearchFilter<T>, QuerySearchFilter 
{
    public void addPropertyChangeListener(PropertyChangeListener listener);
}
