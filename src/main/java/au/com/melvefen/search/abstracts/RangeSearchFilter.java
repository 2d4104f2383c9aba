/*
 * Filters one property to a range between a start and an end value, firing a searchValue change
 * event whenever either end is set. The filter only counts as active once both ends are non-null,
 * and clearing empties both ends without notifying listeners.
 */
package au.com.melvefen.search.abstracts;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;

public class RangeSearchFilter<T extends Comparable<T>> extends AbstractSinglePropertySearchFilter implements IRangedSearchFilter<T>
{
	/**
	 * Defaults to TIMESTAMP unless the two-argument constructor supplies another type.
	 */
	protected SQLDateType datetype = SQLDateType.TIMESTAMP;
	
	protected String havingAlias;
	
	protected T startRange;
	protected T endRange;
	
	
	public RangeSearchFilter(PropertiedObject.Property prop)
	{
		super(prop);
	}
	
	public RangeSearchFilter(PropertiedObject.Property prop , SQLDateType type)
	{
		super(prop);
		datetype = type;
	}
	
	@Override
	public IRangedSearchFilter<T> setStart(T newStartPoint)
	{
		// The old value is read before overwriting so listeners receive both the old and the new
		// start.
		T startRange = this.startRange;
		this.startRange = newStartPoint;
		
		firePropertyChange(startRange, newStartPoint);
		
		return this;
	}

	@Override
	public IRangedSearchFilter<T> setEnd(T newEndPoint)
	{
		T endRange = this.endRange;
		this.endRange = newEndPoint;
		
		firePropertyChange(endRange, newEndPoint);
		
		return this;
	}
	
	@Override
	public T getStart()
	{
		return startRange;
	}
	
	@Override
	public T getEnd()
	{
		return endRange;
	}
	
	
	@Override
	public void clearSearch()
	{
		this.startRange = null;
		this.endRange = null;
	}

	@Override
	public boolean hasSearchValue()
	{
		// One open end, such as a start with a null end, leaves the filter inactive.
		return (this.startRange != null && this.endRange != null);
	}
	
	@Override
	public String toString()
	{
		return "RangeFilter[" + getProperty() + " in " + startRange + "," + endRange + "]";
	}

	public void setHavingAlias(String value)
	{
		havingAlias = value;
	}

}
