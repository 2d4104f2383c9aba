/*
 * Restricts a query to one class by comparing the class's discriminator column with its
 * discriminator value. resolve looks up the table, column and value from the metadata. toString
 * then renders e.g. "item.kind = 'book'", with the value in single quotes.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

class SubclassRestriction implements QueryComponent {

  private Class toRestrictTo;
  private String table;
  private String col;
  private String value;


  public SubclassRestriction(final Class restrictToType) {
    this.toRestrictTo = restrictToType;
  }


  @Override
  public void resolve(final PersistenceMetaData persistence) throws QueryException {
    table = persistence.getClassTable(toRestrictTo);
    col = persistence.getDiscriminatorColumn(toRestrictTo);
    value = persistence.getDiscriminatorValue(toRestrictTo);
  }


  @Override
  public void addNeededTables(final Set<String> tableMap) {
    tableMap.add(table);
  }


  @Override
  public String toString() {
    return table + "." + col + " = '" + value + "'";
  }
}
