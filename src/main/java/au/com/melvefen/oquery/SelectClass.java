/*
 * Renders "table.*" to select every column of a persistent class's table. resolve throws
 * QueryException if the class does not support queries, and otherwise looks up the table name.
 * addNeededTables and toString both use that name, which stays null until resolve runs.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

/**
 * Represents selecting the columns of a persistent objects table.
 * 
 */
class SelectClass implements QueryComponent {
  
  private Class toSelect;
  private String table;

  public SelectClass(final Class newToSelect) {
    this.toSelect = newToSelect;
  }

  @Override
  public void resolve(final PersistenceMetaData persistence) {
    if (!PersistenceManager.getInstance().classSupportsQueries(toSelect)) {
      throw new QueryException("Problem with select(Class).  Class " + toSelect + " does not "
          + "support queries.");
    }
    
    table = persistence.getClassTable(toSelect);
  }
  
  @Override
  public void addNeededTables(final Set tableMap) {
    tableMap.add(table);
  }

  @Override
  public String toString() {  
    return table + ".*";
  }
}
