/*
 * Connection abstraction that AbstractDatabaseService uses to run queries and statements and to
 * release result sets; the varargs overloads take extra parts alongside the SQL text.
 */
package melvefen.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wrapper Interface for DBConnections.
 * 
 */
public interface DBConnectionInterface {

	/**
	 * Interface fields are implicitly public static final, so this is a constant shared by all
	 * implementers and independent of isDebugEnabled.
	 */
	public final boolean debug = false;
	
	public void reconnect() throws SQLException;
	
	public ResultSet executeQuery(String query) throws SQLException;
	
	public ResultSet executeQuery(String queryPart, Object... parts) throws SQLException;
	
	public void execute(String stmt) throws SQLException;
	
	public void execute(String stmtPart, Object... parts) throws SQLException;
	
	public long executeInsert(String stmt, Object... parameters) throws SQLException;
	
	public long executeInsert(String stmt) throws SQLException;
	
	public void release(ResultSet rs) throws SQLException;
	
	public boolean isDebugEnabled();
	
	public void closeConnection();
}
