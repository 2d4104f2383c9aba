package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

/**
 * A class for the expression {@code left BETWEEN lower AND upper}.
 * 
 * 
 */
public class Between extends QueryRestriction {

  private Object lower;

  private Object upper;
  
  /**
   * Create a new between restriction for the given property.
   * 
   * @param prop the property to query on
   * @param lowerBound the minimum value
   * @param upperBound the maximum value
   */
  public Between(PropertiedObject.Property prop, Object lowerBound, Object upperBound) {
    super(prop, "BETWEEN");
    lower = lowerBound;
    upper = upperBound;
  }

  @Override
  public String toString() {
    StringBuilder strBuilder = new StringBuilder();
    // Without an alias the column is qualified as table.column.
    if (getAlias() == null) {
      strBuilder.append(getTable()).append(".").append(getColumn());
    } else {
      strBuilder.append(getAlias());
    }
    // Renders e.g. "x BETWEEN 1 AND 5", with both bounds converted by getParam.
    strBuilder.append(" ").append(operator).append(" ").append(getParam(lower))
        .append(" AND ").append(getParam(upper));
    return strBuilder.toString();
  }

  /**
   * Convert an object to SQL-friendly form
   * 
   * @param obj object to convert
   * @return a suitable object for inserting into a SQL query. Escaped if needed
   */
  public String getParam(Object obj) {
    // translate java types to generic SQL-style types
    Object bound = translateValue(obj);
    // Numbers are inlined bare; other values are quoted and escaped only when needEscape is set.
    String param = bound.toString();
    if (!(bound instanceof Number) && needEscape) {
      param = "'" + StringUtils.escapeStringForSQL(param, false) + "'";
    }
    return param;
  }

}
