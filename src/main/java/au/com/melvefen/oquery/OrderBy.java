/*
 * Renders one ORDER BY term as text: a property's table-qualified column, optionally followed by
 * an operator and a literal operand, then DESC when descending. The table and column come from the
 * superclass.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;

public class OrderBy extends AbstractPropertyQueryComponent implements OrderByInterface {

  /**
   * Defaults to false, so the constructors without a flag sort ascending.
   */
  private boolean descending;
  private Operator operator = null;
  private Literal literal = null;


  public OrderBy() {
    super(null);
  }


  public OrderBy(final PropertiedObject.Property newProperty, final boolean newDesc) {
    super(newProperty);
    descending = newDesc;
  }


  public OrderBy(final PropertiedObject.Property newProperty) {
    this(newProperty, false);
  }


  /**
   * With a null operator, both operator and literal stay unset and newLiteral is ignored.
   * Operators with more than one operand require a non-null literal.
   */
  public OrderBy(final PropertiedObject.Property newProperty, final Operator newOperator,
      final Literal newLiteral, final boolean newDesc) {
    this(newProperty, newDesc);
    if (newOperator == null) {
      return;
    }
    this.operator = newOperator;
    if (newOperator.getOperandCount() > 1 && newLiteral == null) {
      throw new IllegalArgumentException("Literal cannot be null for non-unary operator");
    }
    this.literal = newLiteral;
  }


  @Override
  public String toString() {
    String toReturn = getTable() + "." + getColumn();

    if (operator != null) {
      toReturn += " " + operator.toString();
      // Only a two-operand operator gets the literal appended, e.g. "t.c > 5 DESC".
      if (operator.getOperandCount() == 2) {
        toReturn += " " + literal.toString();
      }
    }

    if (descending) {
      toReturn += " DESC";
    }

    return toReturn;
  }
}
