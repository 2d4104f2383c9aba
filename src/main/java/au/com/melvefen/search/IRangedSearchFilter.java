/*
 * Declares a search filter bounded by start and end values of one comparable type; setters return
 * the filter for chaining.
 */
package au.com.melvefen.search;

import java.beans.PropertyChangeListener;

public interface IRangedSearchFilter<T extends Comparable<T>> extends SearchFilterI {
	
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public IRangedSearchFilter<T> setStart(T newStartPoint);
	
	public IRangedSearchFilter<T> setEnd(T newEndPoint);
	
	public T getStart();
	
	public T getEnd();
}
