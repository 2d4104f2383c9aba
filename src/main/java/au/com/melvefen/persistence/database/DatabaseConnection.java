/*
 * Wraps a DataSource that the given factory builds once in the constructor, hands out connections
 * from it, and releases query resources. Closing a result set also closes the statement that
 * produced it and that statement's connection. The database name comes from configuration under
 * the key database_name.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.database.datasourcefactory.DataSourceFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import melvefen.dbconnection.AbstractDatabaseConnection;

public class DatabaseConnection extends AbstractDatabaseConnection {
	private DataSource datasource;

    @Override
	public String getDatabaseName() {
		return Config.getStringValue("database_name");
	}

    /**
     * Constructor, sets up db connection
     * @param dsFactory factory used to construct the data source
     */
	public DatabaseConnection(DataSourceFactory dsFactory) {
		try {
			datasource = dsFactory.constructDataSource();
		} catch (SQLException ex) {
			// A checked SQLException from the factory becomes unchecked, so a failed setup stops
			// construction.
			throw new RuntimeException("Could not construct database connection: ", ex);
		}
	}
    
    @Override
    public Connection getDBConnection() throws SQLException{
    	return datasource.getConnection();
    }

    @Override
	public void reconnect() throws SQLException {
    }
    
    @Override
    public void release(ResultSet rs) throws SQLException {
    	if (rs == null) {
    		return;
    	}
    	
    	// The statement and connection are read before rs.close(), because a closed result set may
    	// throw when asked for them.
    	Statement st = rs.getStatement();
    	Connection con = null;
    	
    	if (st != null) {
    		con = st.getConnection();
    	}
    	
    	rs.close();
    	
		release(st, con);
		
		if (con == null) {
			MelveFenLog.LOG.warn("Null connection, was not closed");
		}
    }
    
	@Override
	protected void release(Statement st, Connection con) throws SQLException {
		if (st != null) {
			st.close();
		}
		
        // Skipping an already closed connection avoids closing it twice.
        if (con != null && ! con.isClosed()) {
        	con.close();
     	}
	}
}
