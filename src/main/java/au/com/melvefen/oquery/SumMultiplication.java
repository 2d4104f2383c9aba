package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Set;

/**
 * This component represents a special kind of sql function where you want to sum something where
 * you want to multiply two separate columns on the same row together. Eg.
 *
 * sum(lineitem.price * lineitemquantity.price)
 *
 * The workflow of this object works by constructing the object and then either calling toString
 * and adding the query restrictions manually or calling addQueryComponent of the query and letting
 * the system do the query restrictions on the fly.
 */
class SumMultiplication implements QueryComponent {

  private PropertiedObject.Property property1;
  private PropertiedObject.Property property2;

  private String col1;
  private String col2;

  private String table1;
  private String table2;

  private String name;

  /**
   * When true, each row's product is wrapped so a NULL product counts as 0. A group whose products
   * are all NULL then sums to 0 instead of NULL.
   */
  private boolean nullSafe;


  public SumMultiplication(final PropertiedObject.Property prop1,
      final PropertiedObject.Property prop2) {
    // The two- and three-argument constructors always leave nullSafe false.
    this(prop1, prop2, null);
  }
  
  public SumMultiplication(final PropertiedObject.Property prop1,
      final PropertiedObject.Property prop2, final String newName) {
    this.property1 = prop1;
    this.property2 = prop2;
    this.name = newName;
    this.nullSafe = false;
  }


  public SumMultiplication(final PropertiedObject.Property prop1,
      final PropertiedObject.Property prop2, final String newName, final boolean nSafe) {
    this.property1 = prop1;
    this.property2 = prop2;
    this.name = newName;
    this.nullSafe = nSafe;
  }


  @Override
  public void resolve(final PersistenceMetaData persistence) throws QueryException {

    // Each property's owner is checked separately, because the two properties may belong to
    // different tables.
    if (!PersistenceManager.getInstance().classSupportsQueries(property1.getOwner())) {
      throw new QueryException("Problem with query component.  Class " + property1.getOwner()
          + " does not support queries");
    }
    table1 = persistence.getClassTable(property1.getOwner());
    col1 = persistence.getPropertyColumn(property1);

    if (!PersistenceManager.getInstance().classSupportsQueries(property2.getOwner())) {
      throw new QueryException("Problem with query component.  Class " + property2.getOwner()
          + " does not support queries");
    }
    table2 = persistence.getClassTable(property2.getOwner());
    col2 = persistence.getPropertyColumn(property2);
  }


  @Override
  public void addNeededTables(final Set tableMap) {
    // Both tables are added so the query can reach both columns. A shared table is kept only once
    // by the set.
    tableMap.add(table1);
    tableMap.add(table2);
  }


  @Override
  public String toString() {
    String sql;

    // Wrap in an ifnull to ensure that if the result is NULL result is 0
    if (!nullSafe) {
      // Example: "SUM(line.price * line.qty) as Sum_price_by_qty".
      sql = "SUM("
          + table1 + "." + col1
          + " * "
          + table2 + "." + col2
          + ") as ";
    } else {
      sql = "SUM(IFNULL("
          + table1 + "." + col1
          + " * "
          + table2 + "." + col2
          + ",0)) as ";
    }
    // The default alias is built from both column names, lower-cased: "price" and "qty" give
    // "Sum_price_by_qty".
    if (name == null) {
      sql += "Sum_" + col1.toLowerCase() + "_by_" + col2.toLowerCase();
    } else {
      sql += name;
    }

    return sql;
  }
}
