package au.com.melvefen.search.abstracts;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * A search filter that handles search by multiple properties. The search
 * is aimed towards connecting values to a final property through an ordered list of properties
 * That is, we can have a join path such as Foo-->Bar-->Baz, and search on the Baz object
 * by specifying its name and searching by that.
 */
public abstract class AbstractMultiplePropertySearchFilter
						 implements SearchFilterI 
{
	private PropertiedObject.Property[] properties;
	
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public AbstractMultiplePropertySearchFilter(
				PropertiedObject.Property[] propertyJoinPath)
	{
		// An empty path would leave getProperty with no last element to return, so it is rejected
		// here. A null array fails here as well.
		if (propertyJoinPath.length == 0) throw new IllegalArgumentException(
			"Cannot have empty property join path in a multi property search");
		
		// The caller's array is stored as is, so later changes to that array change the join path.
		this.properties = propertyJoinPath;
	}
	
	protected PropertiedObject.Property[] getPropertyJoinPath()
	{
		return properties;
	}
	
	@Override
	public PropertiedObject.Property getProperty()
	{
		// We will always just return the last property specified as a join path..
		return properties[properties.length-1];
	}
	
	@Override
	public void setProperty(PropertiedObject.Property prop)
	{
		// The only check is that the new property has the same owner as the last property in the
		// join path. A different owner throws.
		PropertiedObject.Property orig = getProperty();
		
		if (!orig.getOwner().equals(prop.getOwner()))
			throw new IllegalArgumentException("Cannot set search property to property with different owner");
	}
	
	public void firePropertyChange(Object oldVal, Object newVal)
	{
		this.pcs.firePropertyChange("searchValue", oldVal, newVal);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		this.pcs.addPropertyChangeListener(listener);
	}
	
	/**
	 * Builds a new list each time, so callers can modify it without altering the join path.
	 */
	public List<PropertiedObject.Property> getListOfPropertyJoinPath()
	{
		List<PropertiedObject.Property> joinPathProps = new ArrayList<PropertiedObject.Property>();
		
		joinPathProps.addAll(Arrays.asList(properties));
	
		return joinPathProps;
	}
}
