/*
 * Wraps one query component and renders it after an opening parenthesis. The wrapped component
 * must be set before resolve, which fails otherwise.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

class Group implements QueryComponent {
	private QueryComponent firstGroupOperation;
	
	public void setOperation(QueryComponent newOperation) {
		firstGroupOperation = newOperation;
	}
	public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
		if (firstGroupOperation == null)
			throw new QueryException("Unfinished group() operation.  Need to add another expression");
		firstGroupOperation.resolve(resolveUsing);
	}
	public void addNeededTables(Set tableMap) {
		firstGroupOperation.addNeededTables(tableMap);
	}
	
	public String toString() {
		// Adds only the opening parenthesis; no closing one is written here.
		return "(" + firstGroupOperation.toString();
	}
}
