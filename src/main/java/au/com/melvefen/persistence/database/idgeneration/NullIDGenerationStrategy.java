package au.com.melvefen.persistence.database.idgeneration;

import melvefen.database.DBConnectionInterface;

/**
 * Holds no state, so one instance can be shared by any number of callers.
 */
public class NullIDGenerationStrategy implements IDGenerationStrategy
{
	// never generates an id; always returns null
	@Override
	public Long generateNextId(DBConnectionInterface dc)
	{
		return null;
	}
}
