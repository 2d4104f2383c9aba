/*
 * Builds a join condition from explicit table and column names, without using mapping metadata.
 * The overriding resolve never reads the property passed to Link, so null is passed there.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;

public class LinkFunction extends Link {
	
	private final String joinColumn;
	private final String foreignColumn;

	public LinkFunction(String owner, String foreign) {
		// For example, LinkFunction("A", "B") resolves to "A.FK_B = B.ID".
		this(owner,"FK_" + foreign, foreign);
	}
	public LinkFunction(String newOwnerTable, String newJoinColumn, String newForeignTable) {
		this(newOwnerTable, newJoinColumn, newForeignTable, "ID");
	}
	public LinkFunction(String ownerTable, String newJoinColumn, String foreignTable, String foreignColumn) {
		super(null);		
		this.ownerTable = ownerTable;
		this.joinColumn = newJoinColumn;
		this.foreignTable = foreignTable;
		this.foreignColumn = foreignColumn;
	}

	@Override
	public void resolve(PersistenceMetaData persistence) throws QueryException {
		StringBuilder SB = new StringBuilder(this.ownerTable);
		SB.append(".").append(this.joinColumn).append(" = ").append(this.foreignTable).append(".").append(this.foreignColumn);
		this.sql = SB.toString();
	}
	
}
