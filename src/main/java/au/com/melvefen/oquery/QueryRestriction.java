/*
 * Builds the text of one WHERE condition: a column reference followed by an operator and either a
 * "?" placeholder, a quoted or literal value, or a parenthesised IN list. The column reference is
 * chosen at resolve time from an alias, a raw column name or the property's table and column.
 * toString returns null until resolve has run. Values are translated first (persistent objects to
 * their ids, booleans to 1 or 0, Price to text) and are then quoted unless they are numbers or
 * marked literal.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Represents a sql query restriction such as 'objtable.id = 1'
 * 
 */
class QueryRestriction extends AbstractPropertyQueryComponent {

  /**
   * False only for the property-and-operator constructor, which renders a "?" placeholder instead
   * of a value.
   */
  private boolean useParam;
  /**
   * Cleared for literal values and for IN lists, whose text is already quoted.
   */
  protected boolean needEscape = true;
  private Object value;
  protected String operator;
  private String columnName;
  private String alias;

  /**
   * Operators accepted by isValidOp, compared ignoring case. The IN constructors set their
   * operator without this check.
   */
  private final String[] validOps = {"LIKE", "=", "<", ">", "!=", ">=", "<=", "BETWEEN"};

  private String sql;


  public QueryRestriction(final PropertiedObject.Property newProperty, final String op) {
    super(newProperty);

    // Throws IllegalArgumentException for an unknown operator. The method otherwise returns true
    // and never false.
    isValidOp(op);

    this.operator = op;
    this.useParam = false;
  }


  /**
   * A null property makes resolve render the condition against the raw column name instead.
   */
  public QueryRestriction(final String columnName, final Collection selectedObjs) {
    this((PropertiedObject.Property) null, selectedObjs);
    this.columnName = columnName;
  }


  public QueryRestriction(final PropertiedObject.Property newProperty, final String op,
      final Object newValue) {
    this(newProperty, op, newValue, false);
  }


  public QueryRestriction(final PropertiedObject.Property newProperty, final String op,
      final Object newValue, final boolean literal) {
    super(newProperty);

    isValidOp(op);

    this.value = newValue;
    this.operator = op;
    this.useParam = true;
    this.needEscape = !literal;
  }


  protected String getColumnName() {
    return columnName;
  }


  public QueryRestriction(final PropertiedObject.Property newProperty, final Collection objects) {
    super(newProperty);

    this.operator = " IN ";
    this.useParam = true;
    this.needEscape = false;

    // A null or empty collection yields "( NULL )".
    if (objects == null || objects.isEmpty()) {
      this.value = "( NULL )";
      return;
    }

    // A LinkedHashSet keeps first-seen order while dropping duplicates, e.g. [3, 1, 3] becomes
    // ('3','1').
    Set valueSet = new LinkedHashSet(objects.size());

    // If the first object is a persistent object, we will assume them all to be,
    // and thus use the ids rather than the basic objects.
    if (objects.iterator().next() instanceof PersistentObject) {
      // Every element is cast to PersistentObjectI. Null elements and elements with a null id are
      // skipped.
      Iterator it = objects.iterator();
      while (it.hasNext()) {
        PersistentObjectI object = (PersistentObjectI) it.next();
        if (object != null && object.getID() != null) {
          valueSet.add(object.getID());
        }
      }
    } else {
      // Since there is no guarenteed type of the object, just add all of the objects.
      valueSet.addAll(objects);
      valueSet.remove(null);
    }

    boolean first = true;
    String parenthesizedValues = "(";
    Iterator it = valueSet.iterator();
    while (it.hasNext()) {
      if (!first) {
        parenthesizedValues += ",";
      } else {
        first = false;
      }

      Object currentValue = it.next();

      // This will be so that any nulls don't get added to the SQL.
      if (currentValue != null) {
        // Every value is quoted and escaped as text, numbers included.
        parenthesizedValues += "'" + StringUtils.escapeStringForSQL(currentValue.toString(), true)
            + "'";
      }
    }

    // Still "(" only when valueSet was empty, e.g. a collection of [null, null] gives "( NULL )".
    if (parenthesizedValues.equalsIgnoreCase("(")) {
      // The user used a collection, but all of the values were null.
      this.value = "( NULL )";
    } else {
      this.value = parenthesizedValues + ")";
    }
  }


  @Override
  public void resolve(final PersistenceMetaData persistence) {
    // Precedence is alias, then raw column name, then the property's table and column.
    if (alias != null) {
      sql = alias;
    } else if (columnName == null) {
      super.resolve(persistence);
      // The trailing space separates the column from the operator. Aliases and raw column names
      // get no space, so alias "x" with "=" and 5 gives "x= 5".
      sql = getTable() + "." + getColumn() + " ";
    } else {
      sql = columnName;
    }

    sql = addCondition(sql);
  }


  @Override
  public String toString() {
    return sql;
  }


  protected String addCondition(final String startSQL) {
    String newSql = startSQL;
    if (!useParam) {
      // Renders e.g. "t.c = ?" for later parameter binding.
      newSql += operator + " ?";
    } else {
      final Object localValue = translateValue(value);

      if (localValue != null) {
        newSql += (operator + " " + escapeValue(localValue));
      } else {
        // A value that is null after translation gives "IS NULL" regardless of the operator, e.g.
        // "t.c IS NULL".
        newSql += "IS NULL";
      }
    }

    return newSql;
  }


  protected Object translateValue(Object val) {
    Object localValue = val;
    if (localValue instanceof PersistentObjectI) {
      final PersistentObjectI obj = (PersistentObjectI) localValue;
      localValue = obj.getID();
    } else if (localValue instanceof Date
        && !(localValue instanceof Time || localValue instanceof Timestamp || localValue instanceof java.sql.Date)) {
      throw new IllegalStateException(
          "Local value is a java.util.date, this is ambiguous when converting to sql date/time types\n"
              +
              "Use one of java.sql.Date, Time or Timestamp");
    } else if (localValue instanceof Price) {
      localValue = ((Price) localValue).toString(false);
    } else if (localValue instanceof Boolean) {
      // Returns immediately with Integer 1 or 0, which escapeValue leaves unquoted as a Number.
      return Boolean.TRUE.equals(localValue) ? Integer.valueOf(1) : Integer.valueOf(0);
    }
    return localValue;
  }


  protected String escapeValue(final Object toEscape) {
    if (toEscape == null) {
      return null;
    }
    
    String escapedValue = toEscape.toString();

    // Numbers, and values marked literal, are inserted as they are. Everything else is escaped and
    // wrapped in single quotes, so 5 stays 5 while text becomes 'text'.
    if (!(toEscape instanceof Number) && needEscape) {
      escapedValue = "'" + StringUtils.escapeStringForSQL(escapedValue, false) + "'";
    }

    return escapedValue;
  }


  protected boolean isValidOp(final String op) {
    for (String validOp : validOps) {
      if (op.equalsIgnoreCase(validOp)) {
        return true;
      }
    }

    throw new IllegalArgumentException("Operator: (" + op
        + ") is not valid query restriction operator");
  }


  protected Object getValue() {
    return value;
  }


  /**
   * Takes effect on the next resolve, where the alias replaces the column reference.
   */
  public void setAlias(final String value) {
    alias = value;
  }


  public String getAlias() {
    return alias;
  }
}
