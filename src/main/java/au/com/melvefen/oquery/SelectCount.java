/*
 * Renders a COUNT over a persistent class's id column, with an alias. resolve rejects classes that
 * do not support queries. It then looks up the table and the id column through the metadata, using
 * the class's ID property. toString and addNeededTables use those values, so resolve must run
 * first.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Set;

/**
 * Represents a sql count of the ids of a persistent objects table.
 * 
 */
class SelectCount implements QueryComponent {

  private Class toCount;
  private String table;
  private String idColum;
  private String name;


  public SelectCount(final Class newToSelect) {
    this(newToSelect, null);
  }

  
  public SelectCount(final Class newToSelect, final String newName) {
    this.toCount = newToSelect;
    this.name = newName;
  }


  @Override
  public void resolve(final PersistenceMetaData persistence) {
    if (!PersistenceManager.getInstance().classSupportsQueries(toCount)) {
      throw new QueryException("Problem with select(Class).  Class " + toCount + " does not "
          + "support queries.");
    }

    table = persistence.getClassTable(toCount);
    idColum = persistence.getPropertyColumn(
        new PropertiedObject.Property<>(toCount, PersistentObject.Properties.ID));
  }
  
  @Override
  public void addNeededTables(final Set tableMap) {
    tableMap.add(table);
  }

  @Override
  public String toString() {
    String sql = "COUNT(" + table + "." + idColum + ") as ";
    // Without a name, the alias is built from the lower-cased table, e.g. table "Orders" with id
    // column "id" gives "COUNT(Orders.id) as Count_orders".
    if (name == null) {
      sql += "Count_" + table.toLowerCase();
    } else {
      sql += name;
    }

    return sql;
  }
}
