package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

/**
 * Class which simply allows easy generation of table names. Another class can
 * be used to generate the right portion of the query based off this
 * 
 * 
 */
public class From implements QueryComponent {

  private final String fromTable;

  private final String aliasTable;

  public From(String tableName, String aliasName) {

    fromTable = tableName;
    aliasTable = aliasName;
  }

  @Override
  public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
    // Don't need to bother with this operation. Our table name is already
    // resolved.
  }

  /**
   * Tables named here are emitted directly, so nothing is added to the needed set.
   */
  @Override
  public void addNeededTables(Set<String> tableMap) {
    // We're doing the tables now
  }

  @Override
  public String toString() {
    // "orders" with alias "o" renders as "orders AS o"; a null alias gives the bare table name.
    if (aliasTable != null) {
      StringBuilder SB = new StringBuilder(fromTable);
      SB.append(" AS ").append(aliasTable);
      return SB.toString();
    } else {
      return fromTable;
    }
  }

  /**
   * Returned as Object, although both fields hold strings.
   */
  public Object getTable() {
    return fromTable;
  }

  public Object getAlias() {
    return aliasTable;
  }

}
