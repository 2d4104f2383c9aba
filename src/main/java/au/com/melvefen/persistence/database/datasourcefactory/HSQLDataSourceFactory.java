/*
 * Singleton that creates one HSQLDB DataSource with fixed credentials and database URL on first
 * use, caches it, and returns that cached instance on every later call.
 */
package au.com.melvefen.persistence.database.datasourcefactory;

import javax.sql.DataSource;

import org.hsqldb.jdbc.jdbcDataSource;

public class HSQLDataSourceFactory implements DataSourceFactory
{
	private static HSQLDataSourceFactory instance = new HSQLDataSourceFactory();
	private DataSource dataSource;

	private HSQLDataSourceFactory()
	{
	}

	public static HSQLDataSourceFactory getInstance()
	{
		return instance;
	}

	@Override
	public DataSource constructDataSource()
	{
		// Nothing is read from Config, unlike the MySQL factory.
		if(dataSource == null)
		{
			jdbcDataSource jdbcDS = new jdbcDataSource();
			jdbcDS.setUser("sa");
			jdbcDS.setPassword("");
			jdbcDS.setDatabase("jdbc:hsqldb:.");

			dataSource = jdbcDS;
		}

		return dataSource;
	}
}
