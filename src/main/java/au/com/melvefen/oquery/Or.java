/*
 * Joins two query components with OR. The left side is fixed at construction, and the right side
 * can be set only once. resolve fails unless both sides are present.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

class Or implements QueryComponent {
	private QueryComponent leftSide;
	private QueryComponent rightSide;
	
	public Or(QueryComponent firstComponent) {
		leftSide = firstComponent;
	}
	public void setRightSide(QueryComponent newRightSide) {
		// A second call throws instead of replacing the right side already set.
		if (rightSide != null)
			throw new IllegalStateException("Right side of or() operation already filled: \"" + rightSide + "\"");
		rightSide = newRightSide;
	}
	public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
		if (rightSide == null)
			throw new QueryException("Unfinished or() operation.  Need to add another expression.");
		if (leftSide == null)
			throw new QueryException("or() cannot be the first restriction in a query.  You need to have other operations on either side of the or().");
		leftSide.resolve(resolveUsing);
		rightSide.resolve(resolveUsing);
	}
	public void addNeededTables(Set tableMap) {
		leftSide.addNeededTables(tableMap);
		rightSide.addNeededTables(tableMap);
	}
	public String toString() {
		// Writes "left OR right" with no added parentheses; a Group is the way to control
		// precedence.
		return leftSide.toString() + " OR " + rightSide.toString();
	}
}
