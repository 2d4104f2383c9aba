package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

/**
 * Raw SQL passed through unchanged. It also implements OrderByInterface, so it can be used for
 * ordering.
 */
public class StringQueryComponent implements QueryComponent, OrderByInterface {
  private String value;
  
  public StringQueryComponent(final String theValue) {
    this.value = theValue;
    
    // Rejected here because toString would otherwise return null into the query text.
    if (this.value == null) {
      throw new IllegalArgumentException("Cannot have a null value for a string query component.");
    }
  }
  
  @Override
  public void resolve(final PersistenceMetaData resolveUsing) throws QueryException {
    // Do nothing.  This class does not deal with OO level
  }

  /**
   * Tables named inside the string are not registered.
   */
  @Override
  public void addNeededTables(final Set<String> tableMap) {
    // No actual tables will be added.    
  }

  @Override
  public String toString() {
    return value;
  }


}
