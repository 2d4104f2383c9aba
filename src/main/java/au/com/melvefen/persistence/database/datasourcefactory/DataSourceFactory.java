/*
 * Contract for obtaining a JDBC DataSource, which may throw SQLException.
 */
package au.com.melvefen.persistence.database.datasourcefactory;

import java.sql.SQLException;

import javax.sql.DataSource;

public interface DataSourceFactory
{
	public DataSource constructDataSource() throws SQLException;
}
