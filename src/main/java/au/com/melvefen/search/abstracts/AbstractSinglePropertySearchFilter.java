/*
 * Holds the single property a filter searches on and lets subclasses tell registered listeners
 * about a changed search value; every event uses the name "searchValue".
 */
package au.com.melvefen.search.abstracts;

import au.com.melvefen.persistence.PropertiedObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractSinglePropertySearchFilter 
{
	private PropertiedObject.Property property;
	
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public AbstractSinglePropertySearchFilter(PropertiedObject.Property prop)
	{
		this.property = prop;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		this.pcs.addPropertyChangeListener(listener);
	}
	
	public PropertiedObject.Property getProperty()
	{
		return this.property;
	}
	
	public void setProperty(PropertiedObject.Property prop)
	{
		this.property = prop;
	}
	
	/**
	 * Subclasses pass the old and new value; PropertyChangeSupport drops the event when both are
	 * equal and non-null.
	 */
	protected void firePropertyChange(Object oldVal, Object newVal)
	{
		this.pcs.firePropertyChange("searchValue", oldVal, newVal);
	}
}
