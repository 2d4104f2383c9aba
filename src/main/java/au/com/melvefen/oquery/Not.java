/*
 * Negates one wrapped query component. The operation must be set before resolve.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

class Not implements QueryComponent {
	private QueryComponent notOperation;
	
	public void setOperation(QueryComponent newOperation) {
		notOperation = newOperation;
	}
	public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
		if (notOperation == null)
			throw new QueryException("Unfinished not() operation.  Need to add another expression");
		notOperation.resolve(resolveUsing);
	}
	public void addNeededTables(Set tableMap) {
		notOperation.addNeededTables(tableMap);
	}
	public String toString() {
		// A Group already starts with "(", so it gets only "NOT "; any other component is wrapped
		// as "NOT (...)".
		if (notOperation instanceof Group)
			return "NOT " + notOperation.toString();
		else
			return "NOT (" + notOperation.toString() + ")";
	}
}
