package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.io.Serializable;
import java.util.Set;

/**
 * As the ObjectQuery class is built, it will build up a series of components and add these into
 * internal collections of a query.
 * 
 */
public interface QueryComponent extends Serializable {
  /**
   * Resolves the sql used by this component.  Since a query may have associated query
   * components defined before the query is executed, it may be required to defer some aspects of
   * resolving a query component until it is actually used in a query.  e.g. if a new OrderBy call
   * has a Property passed in, this can be referencing a class that hasn't been persisted yet.  By
   * using this method, the table/columns for a property (or even the query) can be deferred until
   * query time.
   * 
   * @param resolveUsing metadata used to look up tables and columns
   */
  void resolve(PersistenceMetaData resolveUsing) throws QueryException;
  
  /**
   * Adds every table this component refers to. In the shown implementations the table names are
   * only set by resolve, so call resolve first.
   */
  void addNeededTables(Set<String> tableMap);
  
  /**
   * Returns the SQL fragment this component contributes to the query.
   */
  @Override
  String toString();
}
