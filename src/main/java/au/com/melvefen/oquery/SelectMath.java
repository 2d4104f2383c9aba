/*
 * Renders a single-column SQL function call with an alias, such as MIN or MAX of a property's
 * column. resolve lets the superclass look up the table and column, then upper-cases the operation
 * for the call.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject;

/**
 * Represents a sql math function such as min etc.
 * 
 */
public class SelectMath extends AbstractPropertyQueryComponent implements QueryComponent {

  private String operation;
  private String operationUpper;
  private String name;


  public SelectMath(final PropertiedObject.Property newProperty, final String newOperation) {
    this(newProperty, newOperation, null);
  }


  public SelectMath(final PropertiedObject.Property newProperty, final String newOperation,
      final String newName) {
    super(newProperty);
    this.operation = newOperation;
    this.name = newName;
  }


  @Override
  public void resolve(final PersistenceMetaData persistence) {
    super.resolve(persistence);

    operationUpper = operation.toUpperCase();
  }


  @Override
  public String toString() {
    String sql = operationUpper + "(" + getTable() + "." + getColumn() + ") as ";
    // The default alias keeps the operation's original case, e.g. "max" on column "Price" gives
    // "MAX(t.Price) as max_price".
    if (name == null) {
      sql += operation + "_" + getColumn().toLowerCase();
    } else {
      sql += name;
    }

    return sql;
  }
}
