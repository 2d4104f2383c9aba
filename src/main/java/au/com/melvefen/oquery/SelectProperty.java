/*
 * Renders a property's table-qualified column for a select list, appending "as name" when a name
 * is given, e.g. "orders.total as t". The table and column come from the superclass.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PropertiedObject;

/**
 * Represents a sql property component such as a table.column
 * 
 */
class SelectProperty extends AbstractPropertyQueryComponent implements QueryComponent {

  private final String name;

  public SelectProperty(final PropertiedObject.Property newProperty) {
    this(newProperty, null);
  }

  public SelectProperty(final PropertiedObject.Property newProperty, final String newName) {
    super(newProperty);
    this.name = newName;
  }

  @Override
  public String toString() {
    String sql = getTable() + "." + getColumn();
    if (name != null) {
      sql += " as " + name;
    }

    return sql;
  }
}
