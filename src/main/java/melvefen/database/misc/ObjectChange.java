/*
 * A value object recording one field change as its name, old value and new value. Equality and the
 * hash both use all three parts, so equal changes collapse in sets.
 */
package melvefen.database.misc;

import java.util.Objects;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ObjectChange 
{
	private String field;
	private Object oldValue;
	private Object newValue;

	public ObjectChange(String fieldName, Object oldVal, Object newVal)
	{
		field = fieldName;
		oldValue = oldVal;
		newValue = newVal;
	}
	
	public String getField()
	{
		return field;
	}
	
	public Object getOldValue()
	{
		return oldValue;
	}
	
	public Object getNewValue()
	{
		return newValue;
	}
	
	@Override
	public String toString()
	{
		// Renders as "name: old ===> new", for example "price: 1 ===> 2".
		return field + ": " + oldValue + " ===> " + newValue;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o == null || !(o instanceof ObjectChange))
			return false;
		ObjectChange oc = (ObjectChange)o;
		// The field name must be non-null; old and new values may be null and compare equal when
		// both are null.
		return field.equals(oc.field) && Objects.equals(oldValue, oc.oldValue) && Objects.equals(newValue, oc.newValue);
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
				.append(field)
				.append(oldValue)
				.append(newValue)
				.toHashCode();
	}
}
