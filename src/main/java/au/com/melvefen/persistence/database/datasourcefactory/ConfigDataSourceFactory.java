/*
 * Eagerly created singleton that lazily builds one pooled MySQL DataSource from Config settings on
 * the first request, then hands that same instance to every later caller.
 */
package au.com.melvefen.persistence.database.datasourcefactory;

import au.com.melvefen.configuration.Config;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import javax.sql.DataSource;

import org.apache.commons.dbcp.datasources.SharedPoolDataSource;

public class ConfigDataSourceFactory implements DataSourceFactory
{
	private static ConfigDataSourceFactory instance = new ConfigDataSourceFactory();
	private DataSource dataSource;

	private ConfigDataSourceFactory()
	{
	}

	public static DataSourceFactory getInstance()
	{
		return instance;
	}

	@Override
	// synchronized so that only a single shared pool is ever constructed
	public synchronized DataSource constructDataSource()
	{
		// Built only once, so later calls return the cached pool even if the Config values change.
		if(dataSource == null)
		{
			MysqlConnectionPoolDataSource cpDS = new MysqlConnectionPoolDataSource();
			cpDS.setUser(Config.getDecryptedStringValue("database_username"));
			cpDS.setPassword(Config.getDecryptedStringValue("database_password"));

    		String port = Config.getStringValue("database_port");
    		// A missing or empty database_port falls back to 3307, and the colon is prepended in
    		// both cases.
    		if(port != null && !port.isEmpty())
    		{
    			port = ":" + port;
    		}
    		else
    		{
    			port = ":3307";
    		}

    		String dbPrefix = Config.getStringValue("database_prefix") + "://" + Config.getStringValue("database_server") + port + "/";
    		final String dbName = Config.getStringValue("database_name");
			cpDS.setUrl(dbPrefix + dbName);

			SharedPoolDataSource sharedDataSource = new SharedPoolDataSource();
			sharedDataSource.setConnectionPoolDataSource(cpDS);
			sharedDataSource.setMaxActive(-1);										// -1 for infinite
			// In milliseconds: how long a borrower waits when the pool has no connection to hand
			// out.
			sharedDataSource.setMaxWait(100);
			dataSource = sharedDataSource;
		}

		return dataSource;
	}
}
