package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

/**
 * This class allows a constant to be selected. Typically to be aliased with a
 * name.
 * 
 */
class Constant implements QueryComponent {

  private final String selectConstant;

  private final String colName;

  /**
   * With no column name, the constant is emitted without an alias.
   */
  public Constant(String toSelect) {
    this(toSelect, null);
  }

  public Constant(String toSelect, String name) {
    selectConstant = toSelect;
    colName = name;
  }

  /**
   * The constant text is used verbatim, so there is nothing to resolve and no table is needed.
   */
  @Override
  public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
    // Don't need to do anything
  }

  @Override
  public void addNeededTables(Set tableMap) {
    // Constants don't need any tables.
  }

  @Override
  public String toString() {
    String toReturn = selectConstant;
    // A constant "1" named "flag" renders as "1 as flag".
    if (colName != null) {
      toReturn += " as " + colName;
    }
    return toReturn;
  }

}
