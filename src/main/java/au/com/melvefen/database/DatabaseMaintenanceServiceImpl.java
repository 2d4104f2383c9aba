/*
 * Runs table maintenance statements (CHECK, OPTIMIZE, ANALYZE, REPAIR) over every table that SHOW
 * TABLES lists, as an RMI remote object. Each public method gets its own connection from
 * createConnection and closes it in a finally block, so nothing is kept between calls. The table
 * list is read first, and then each table is processed in turn. A TaskInterrupter is checked
 * between tables so a caller can stop early, and a null one means run to the end. SQLExceptions go
 * to handleSQLError and are not rethrown, so a method returns whatever state it had reached.
 */
package au.com.melvefen.database;

import au.com.melvefen.guicore.task.TaskInterrupter;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;
import melvefen.dbconnection.AbstractDatabaseConnection;

public class DatabaseMaintenanceServiceImpl extends UnicastRemoteObject implements DatabaseMaintenanceService {

	/**
	 * UnicastRemoteObject's no-argument constructor exports this object when it is built, which is
	 * why it can throw RemoteException.
	 */
	public DatabaseMaintenanceServiceImpl() throws RemoteException {
	}

	/**
	 * Performs a CHECK TABLE on the database.
	 * 
	 * @return True on success, false otherwise.
	 * 
	 * @throws RemoteException
	 */
	public boolean checkDatabase(TaskInterrupter task) throws RemoteException {
		
		// Starts true, so an empty table list, or an interrupt before the first table, reports the
		// database as fine.
		boolean dbOK = true;
		
		final DBConnectionInterface dc = createConnection();
		
		try {

			List<String> tableNames = getAllDatabaseTables(dc);
			
			Iterator<String> it = tableNames.iterator();
			
			// Stops at the first table that reports an error, or as soon as the interrupter is
			// set.
			while (it.hasNext() && dbOK && (task == null || task.isInterrupt() == false)) {
				
				String table = (String) it.next();
				
				ResultSet result = null;
				
				try {
				
					// Each CHECK TABLE returns rows with a Msg_type column, and a single row whose
					// Msg_type is "error" marks the whole database as failed.
					result = dc.executeQuery("CHECK TABLE " + table + " QUICK");
	
					// Once an error is seen, the remaining rows for this table are not read.
					while(result.next() && dbOK) {
	
						if (result.getString("Msg_type").equals("error")) {
							
							// TODO emit error/progress so server can respond with something other than
							// false.
							
							dbOK = false;
						}
					}
				}
				finally {
					// Releases each table's result before the next query, even when the check
					// threw.
					dc.release(result);
				}
			}

		} catch (SQLException e) {
			// The exception is not rethrown, so the method returns dbOK as it stood when the
			// failure happened.
			handleSQLError(e);
		}
		finally {
			// Runs on every path, so the connection is closed after success, failure or interrupt.
			closeConnection(dc);
		}
		
		return dbOK;
	}

	private void handleSQLError(SQLException e) {
		// TODO something with this
	}
	
	/**
	 * This connection is used only to list the tables, because optimizeTable opens and closes its
	 * own connection for each table.
	 */
	public boolean optimizeDatabase() throws RemoteException {
		
		final DBConnectionInterface dc = createConnection();
		
		boolean dbOK = true;

		try {
			List<String> tableNames = getAllDatabaseTables(dc);
			
			Iterator<String> it = tableNames.iterator();
			
			// Stops at the first table that fails. For tables a, b and c where b fails, c is never
			// optimised and false is returned.
			while (it.hasNext() && dbOK) {
				
				String table = (String) it.next();
				
				// Optimise table and record status.
				dbOK = optimizeTable(table);
			}

		} catch (SQLException e) {
			handleSQLError(e);
		}
		finally {
			closeConnection(dc);
		}
		
		return dbOK;
	}
	
	
	/**
	 * Reads the table names inline and checks the interrupter while reading, so an interrupt can
	 * leave a partial list. The REPAIR output is never read.
	 */
	public void repair(TaskInterrupter task) throws RemoteException {
		final DBConnectionInterface dc = createConnection();
		
		try {
			List<String> tableNames = new ArrayList<String>();
			
			ResultSet rs = dc.executeQuery(getGetAllTablesQuery().toString());

			while (rs.next() && (task == null || task.isInterrupt() == false)) {
				tableNames.add(rs.getString(1));
			}

			// Close rs to free up space
			dc.release(rs);
			
			Iterator<String> it = tableNames.iterator();
			
			// Once interrupted, all remaining tables are skipped.
			while (it.hasNext() && (task == null || task.isInterrupt() == false)) {
				
				String table = (String) it.next();
				dc.execute("REPAIR TABLE " + table);
			}
			
		} catch (SQLException e) {
			handleSQLError(e);
		}
		finally {
			closeConnection(dc);
		}
	}
	
	
	/**
	 * Runs REPAIR, OPTIMIZE and ANALYZE in that order for each table. The interrupter is checked
	 * only between tables, never between the three statements.
	 */
	public void repairAndOptimise(TaskInterrupter task) throws RemoteException {
		final DBConnectionInterface dc = createConnection();
		
		try {

			List<String> tableNames = getAllDatabaseTables(dc);
			
			Iterator<String> it = tableNames.iterator();
			
			while (it.hasNext() && (task == null || task.isInterrupt() == false)) {
				
				String table = (String) it.next();
				
				// Repair, optimise and analyse the table.
				dc.execute("REPAIR TABLE " + table);
				dc.execute("OPTIMIZE  TABLE " + table);
				dc.execute("ANALYZE TABLE " + table);
			}
			
		} catch (SQLException e) {
			handleSQLError(e);
		}
		finally {
			closeConnection(dc);
		}
	}
	
	

	/**
	 * The result comes from the last row OPTIMIZE returns. Rows status then error give false, and
	 * rows error then status give true. No rows, or an exception before any row is read, leaves
	 * false.
	 */
	public boolean optimizeTable(String table) {
		
		ResultSet result = null;
		boolean dbOk = false;
		final DBConnectionInterface dc = createConnection();
		
		try {
			
			result = dc.executeQuery("OPTIMIZE TABLE " + quoteIdentifier(table));
			
			while(result.next()) {
				
				if (result.getString("Msg_type").equals("error")) {
					dbOk = false;
				}
				else {
					dbOk = true;
				}
			}
			
			// TODO emit error/progress so server can respond with something other than false.
			dc.execute("ANALYZE TABLE " + quoteIdentifier(table));

		} catch (SQLException ex) {
			handleSQLError(ex);
		}
		finally {

			// A failure while releasing is only logged, so closeConnection below still runs.
			try {
				dc.release(result);
			} catch (SQLException ex) {
				MelveFen.LOG.warn("Error closing result set", ex);
			}
			
			closeConnection(dc);
		}
		
		return dbOk;
	}

	// Quotes a table name as an identifier so it cannot alter the statement it is placed in.
	private String quoteIdentifier(String name) {
		// A null name comes back as null, and string concatenation then puts the text null into
		// the statement.
		if (name == null) {
			return null;
		}
		// Wraps the name in backticks and doubles any backtick inside it, so my`tab becomes
		// `my``tab`.
		return "`" + name.replace("`", "``") + "`";
	}

	private DBConnectionInterface createConnection() {
		return AbstractDatabaseConnection.getDBConnectionInterface();
	}


	private void closeConnection(DBConnectionInterface dc) {
		dc.closeConnection();
	}

	/**
	 * Precondition: dc comes from createConnection. Without one this throws the unchecked
	 * IllegalStateException rather than an SQLException.
	 */
	private List<String> getAllDatabaseTables(DBConnectionInterface dc) throws SQLException {
		
		if (dc == null) {
			throw new IllegalStateException("Cannot use DBConnectionInterface if null, call createConnection() first.");
		}
		
		List<String> tableNames = new ArrayList<String>();
		
		ResultSet rs = null;
		
		try {
			rs = dc.executeQuery(getGetAllTablesQuery().toString());

			// The first column of each SHOW TABLES row is the table name.
			while (rs.next()) {
				tableNames.add(rs.getString(1));
			}
		}
		finally {
			// The result set is released whether or not reading succeeded.
			dc.release(rs);
		}
		
		return tableNames;
	}

	private ObjectQuery getGetAllTablesQuery() {
		// Callers pass this query's toString() to executeQuery to get the SQL text.
		return new ObjectQuerySQLAdapter("SHOW TABLES");
	}
}
