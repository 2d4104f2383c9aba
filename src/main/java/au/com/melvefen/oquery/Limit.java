/*
 * Renders a LIMIT clause with an optional OFFSET. It needs no metadata and adds no tables.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

import java.util.Set;

public class Limit implements QueryComponent {
	private int rowCount;
	private int offSet = 0;

	public Limit(int limitNum) {
		this.rowCount = limitNum;
	}
	public Limit(int limitNum, int newOffset) {
		this.rowCount = limitNum;
		this.offSet = newOffset;
	}

	public void resolve(PersistenceMetaData resolveUsing)
			throws QueryException {}
	public void addNeededTables(Set tableMap) {}

	public String toString() {
		// A zero offset leaves out OFFSET: Limit(10) gives "LIMIT 10", and Limit(10, 20) gives
		// "LIMIT 10 OFFSET 20".
		if(offSet == 0) {
			return "LIMIT " + this.rowCount;
		} else {
			return "LIMIT " + this.rowCount + " OFFSET " + this.offSet;
		}
	}
}
