/*
 * Wraps the last operation of a group and appends a closing parenthesis to its SQL, passing
 * resolve and table collection on to it.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

/**
 * Class to end a group. ie put in a ')'.
 * 
 * 
 */
class EndGroup implements QueryComponent {

  private final QueryComponent lastGroupOperation;

  public EndGroup(QueryComponent newOperation) {
    lastGroupOperation = newOperation;
  }

  @Override
  public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
    // A null wrapped operation means nothing came before the group end, so resolve fails here. If
    // addNeededTables or toString is called on such an instance, it throws NullPointerException.
    if (lastGroupOperation == null) { throw new QueryException(
        "endGroup() cannot be the first restriction in a query.  You need to have another operation before the"
            + "endGroup()"); }
    lastGroupOperation.resolve(resolveUsing);
  }

  @Override
  public void addNeededTables(Set tableMap) {
    lastGroupOperation.addNeededTables(tableMap);
  }

  @Override
  public String toString() {
    return lastGroupOperation.toString() + ")";
  }

}
