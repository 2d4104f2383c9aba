/*
 * Pluggable rule that yields the next id using a supplied connection.
 */
package au.com.melvefen.persistence.database.idgeneration;

import melvefen.database.DBConnectionInterface;

public interface IDGenerationStrategy
{
	public Long generateNextId(DBConnectionInterface dc);
}
