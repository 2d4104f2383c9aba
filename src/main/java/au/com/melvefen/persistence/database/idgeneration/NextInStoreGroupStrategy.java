/*
 * Derives a new id as one more than the largest id below one billion in a given table, using a
 * query string built once per instance.
 */
package au.com.melvefen.persistence.database.idgeneration;

import java.sql.ResultSet;
import java.sql.SQLException;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;

public class NextInStoreGroupStrategy implements IDGenerationStrategy
{
	private final String table;
	private final String query;

	public NextInStoreGroupStrategy(String tableName)
	{
		this.table = tableName;
		// A null or empty table name is rejected at construction.
		if(table == null || table.isEmpty())
		{
			throw new IllegalStateException("Cannot possibly get id value unless the class map is specified");
		}
		StringBuilder SB = new StringBuilder();
		SB.append("SELECT (MAX(id) + 1) AS 'next_id' from ").append(table).append(" WHERE id < 1000000000");
		this.query = SB.toString();
	}

	@Override
	public Long generateNextId(DBConnectionInterface dc)
	{
		Long value = null;
		ResultSet rs = null;
		try
		{
			rs = dc.executeQuery(query);
			rs.next();
			// JDBC getLong yields 0 for SQL NULL, so an empty table, or one holding only ids of a
			// billion or more, reaches the branch below and gets 1.
			value = rs.getLong(1);
			if(value == null || value == 0)
			{
				MelveFen.LOG.info("Setting the id to 1 since it came back as zero for " + table);
				value = 1L;		// this seems odd, but it can happen when no id's exist yet...
			}
		}
		catch (SQLException ex)
		{
			// The failure is only logged and value stays null, so the caller receives null, not an
			// exception.
			MelveFen.LOG.warn("Couldn't get the next id.", ex);
		}
		finally
		{
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ex2)
				{
					MelveFen.LOG.warn("Couldn't close off the resultSet after failing with id generation.", ex2);
				}
			}
		}
		return value;
	}
}
