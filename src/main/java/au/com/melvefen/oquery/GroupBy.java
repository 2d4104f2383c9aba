/*
 * Renders a group-by property as table.column, using the table and column that the shared property
 * base class provides.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PropertiedObject.Property;

public class GroupBy extends AbstractPropertyQueryComponent implements QueryComponent {
	public GroupBy(Property groupProperty) {
		super(groupProperty);
	}
	
	public String toString() {
		return getTable() +  "." + getColumn();
	}
}
