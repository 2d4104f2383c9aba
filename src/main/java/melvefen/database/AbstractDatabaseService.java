/*
 * Base for RMI-exported database services: subclasses read and write single columns of table rows
 * through the shared connection by building SQL text from a table name, a column and either a row
 * ID or a list of WHERE conditions. Each ID overload wraps the ID as the single condition "ID = n"
 * and delegates to the conditions overload, which appends the clause built by getWhereClause. Most
 * methods catch SQL errors in handleSQLError, which logs them and rethrows only when the static
 * throwExceptions flag is set. Otherwise the getters return a default value and the setters return
 * false. Statements sent through execute also hold a static mutex shared by every instance.
 */
package melvefen.database;

import au.com.melvefen.oquery.ObjectQuery;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import melvefen.MelveFen;

public abstract class AbstractDatabaseService extends UnicastRemoteObject implements Remote {

	/**
	 * Connection that every query and statement goes through; it is set once by the constructor
	 * and shared with subclasses.
	 */
	protected DBConnectionInterface dc;
	
	/**
	 * Static, so setting it changes error behaviour for every service instance at once; it is
	 * false by default, meaning SQL errors are only logged.
	 */
	private static boolean throwExceptions = false;

    public static void setThrowExceptions(boolean throwEm) {
        throwExceptions = throwEm;
    }

    /**
     * Static lock shared by all instances and subclasses. execute holds it around each statement,
     * so statements from different services run one at a time.
     */
    private static final Object mutex = new Object();
	
	/**
	 * UnicastRemoteObject's constructor exports the object for RMI, which is why this constructor
	 * can throw RemoteException.
	 */
	protected AbstractDatabaseService(DBConnectionInterface dbControl) throws RemoteException {
		dc = dbControl;
	}

    protected static final Object getMutex() {
        return mutex;
    }
	
	/**
	 * Logs the failing query with the exception. When throwExceptions is false it returns
	 * normally, and the caller falls back to its default result.
	 */
	protected void handleSQLError(SQLException e, ObjectQuery query) {
		MelveFen.LOG.error("SQL Error in DBS \nQuery:\n" + query, e);
        if(throwExceptions) {
            throw new RuntimeException(e);
        }
	}

    public void handleSQLError(SQLException e) {
        MelveFen.LOG.error("SQL Error in DBS", e);
        if(throwExceptions) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Only logs, and execution continues. The new IllegalStateException is passed to the logger so
	 * the entry carries a stack trace showing where the check was made.
	 */
	protected void assertNotNull(Object toCheck, ObjectQuery sql) {
		if (toCheck == null) {
			String message = "Unexpected null result from SQL: " + sql;
			MelveFen.LOG.error(message + '\n', new IllegalStateException());
		}
	}
	
	/**
	 * Delegates with 0 as the forbidden value; the int widens to long.
	 */
	protected void assertNotZero(int toCheck, ObjectQuery sql) {
		assertNot(toCheck, 0, sql);
	}
	
	/**
	 * Checks if a long (usually the result of a SQL query) is not a certain number.
	 * @param toCheck
	 * @param notNumber
	 * @param sql
	 */
	protected void assertNot(long toCheck, long notNumber, ObjectQuery sql) {
		if (toCheck == notNumber) {
			String message = "Unexpected result equal to " + notNumber + " from SQL: "
					+ sql.toString();
			MelveFen.LOG.error(message + '\n', new IllegalStateException());
		}
	}

	/**
	 * Turns the ID into the single condition "ID = n", so delete("T", 5) runs "DELETE FROM T WHERE
	 * ID = 5 ".
	 */
	protected synchronized boolean delete(String table, long ID) {
            return delete(table, new String[] {"ID = " + ID});		
	}

        /**
         * Null conditions produce no WHERE clause, so every row of the table is deleted. Calls
         * dc.execute directly rather than execute, so it holds the instance lock but not the
         * static mutex.
         */
        protected synchronized boolean delete(String table, String[] whereConditions) {
		String sql = "DELETE FROM " + table;

		sql += getWhereClause(whereConditions);
		
		boolean result = false;
		try {
			dc.execute(sql);
			result = true;
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return result;
	}
	
	protected synchronized boolean setToNull(String col, String table, long ID) {
		// Builds its own ID-only WHERE clause instead of using getWhereClause.
		String sql = "UPDATE " + table + " SET " + col + " = NULL WHERE ID = " + ID;
		return execute(sql);
	}
	
	protected synchronized boolean setString(String col, String val, String table, long ID) {
            return setString(col, val, table, new String[] {"ID = " + ID});
	
	}

        protected synchronized boolean setString(String col, String val, String table, String[] whereConditions) {
		// Unlike the other setters, the value is not written into the SQL text; it goes in the
		// params array that matches the single ? placeholder.
		String sql = "UPDATE " + table + " SET " + col + " = ?";

		sql += getWhereClause(whereConditions);

		return execute(sql, new Object[] {val});
        }
	
	protected synchronized boolean setBool(String col, boolean val, String table, long ID) {
		return setBool(col, val, table, new String[] {"ID = " + ID});
        }

        protected synchronized boolean setBool(String col, boolean val, String table, String[] whereConditions) {
		// Booleans are stored as 1 or 0, e.g. setBool("A", true, "T", 3) runs "UPDATE T SET A = 1
		// WHERE ID = 3 ".
		String sql = "UPDATE " + table + " SET " + col + " = " + ((val == true) ? 1 : 0);
		sql += getWhereClause(whereConditions);
		return execute(sql);
		
	}
	
	protected synchronized boolean setFKLink(String col, long val, String table, long ID) {
            return setFKLink(col, val, table, new String[] {"ID = " + ID});
        }
	
        protected synchronized boolean setFKLink(String col, long val, String table, String[] whereConditions) {
		String idString;
		// A value of 0 stands for no link and is written as NULL, e.g. setFKLink("F", 0, "T", 7)
		// runs "UPDATE T SET F = NULL WHERE ID = 7 ".
		if(val == 0) {
			idString = "NULL";
		}
		else {
			idString = String.valueOf(val);
		}
		String sql = "UPDATE " + table + " SET " + col + " = " + idString;
                sql += getWhereClause(whereConditions);
		return execute(sql);
	}
	
	
	protected synchronized boolean setDate(String col, Date val, String table, long ID) {
            return setDate(col, val, table, new String[] {"ID = " + ID});
        }

        protected synchronized boolean setDate(String col, Date val, String table, String[] whereConditions) {
            // The value is written inside single quotes in its toString form.
            String sql = "UPDATE " + table + " SET " + col + " = " + "'" + val + "'";
            sql += getWhereClause(whereConditions);
            return execute(sql);
        }
	
	protected synchronized boolean setTimestamp(String col, Timestamp val, String table, long ID) {
            return setTimestamp(col, val, table, new String[] {"ID = " + ID});
        }

        protected synchronized boolean setTimestamp(String col, Timestamp val, String table, String[] whereConditions) {
            
            String sql = "UPDATE " + table + " SET " + col + " = " + "'" + val + "'";
            sql += getWhereClause(whereConditions);
            return execute(sql);
	
	}
	
	protected synchronized boolean setInt(String col, int val, String table, long ID) {
            // The int value widens to long to reach the conditions overload.
            return setInt(col, val, table, new String[] {"ID = " + ID});
		
	}

        protected synchronized boolean setInt(String col, long val, String table, String[] whereConditions) {
		String sql = "UPDATE " + table + " SET " + col + " = " + String.valueOf(val);
                sql += getWhereClause(whereConditions);
		return execute(sql);
	}
	
	protected synchronized boolean setDouble(String col, double val, String table, long ID) {
            return setDouble(col, val, table, new String[] {"ID = " + ID});
    }

    protected synchronized boolean setDouble(String col, double val, String table, String[] whereConditions) {
		String sql = "UPDATE " + table + " SET " + col + " = " + String.valueOf(val);
		sql += getWhereClause(whereConditions);
		return execute(sql);
	}
	
	/**
	 * Return a list of results
	 */
	protected synchronized ResultSet getResultSetFor(String table, long ID) {
            return getResultSetFor( table, new String[] {"ID = " + ID} );
		
	}
	
	
	protected synchronized ResultSet getResultSetFor(String table, String[] whereConditions) {
            // Selects all columns in no set order, and the result is advanced to its first row
            // because checkFirstElement is true.
            return getResultSetFor(table, null, whereConditions, null);
	}

    private synchronized ResultSet getResultSetFor(String table, String[] cols, String[] whereConditions, String orderBy) {
		return getResultSetFor(table, cols, whereConditions, orderBy, true);
	}

    /**
     * With checkFirstElement true, the returned set is already on its first row, so the caller
     * must read that row before calling next or it is skipped. A set with no rows is released and
     * null is returned, as it is after a logged SQL error. A non-null set is not released here, so
     * releasing it is left to the caller.
     */
    private synchronized ResultSet getResultSetFor(String table, String[] cols, String[] whereConditions, String orderBy, boolean checkFirstElement) {
		StringBuilder colString = new StringBuilder();
		// Null columns mean SELECT *; otherwise the names are joined with commas, e.g. {"A","B"}
		// gives "A, B".
		if(cols != null) {
			for(int i=0; i < cols.length; i++) {
				if(i!=0) {
					colString.append(", ");
				}
				colString.append(cols[i]);
			}
		}
		else {
			colString.append("*");
		}
		String sql = "SELECT " + colString +  " FROM " + table;
		// Builds the same AND-joined clause that getWhereClause produces.
		if(whereConditions != null) {
			String whereString = " WHERE ";
			for(int i=0; i < whereConditions.length; i++) {
				if(i>0) {
					whereString += "AND ";
				}
				whereString += whereConditions[i] + " ";
			}
			sql += whereString;
		}
		if(orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		ResultSet returnVal = null;
		try {
			returnVal = dc.executeQuery(sql);
			if(checkFirstElement) {
				if(!returnVal.next()) {
					dc.release(returnVal);
					returnVal = null;
				}
			}
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	protected synchronized int getInt(String col, String table, long ID) {
            return getInt(col, table, new String[] {"ID = " + ID});
    }

    /**
     * Reads only the first row. It returns -1 when no row matches or after a logged error, so that
     * case can't be told apart from a stored -1.
     */
    protected synchronized int getInt(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		int returnVal = -1;
		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				returnVal = rs.getInt(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}

	protected synchronized long getLong(String col, String table, long ID) {
        return getLong(col,table,new String[] {"ID = " + ID});
    }

    /**
     * Same pattern as getInt: it reads the first row only and returns -1 if there is none.
     */
    protected synchronized long getLong(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		long returnVal = -1;
		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				returnVal = rs.getLong(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}

	protected synchronized Object getObject(String col, String table, long ID) {
            return getObject(col,table,new String[] {"ID = " + ID});
    }

    /**
     * Returns null when no row matches, after an error, or when the column holds SQL NULL.
     */
    protected synchronized Object getObject(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		Object returnVal = null;
		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				returnVal = rs.getObject(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	protected synchronized String getString(String col, String table, long ID) {
            return getString(col,table,new String[] {"ID = " + ID});
    
    }

    protected synchronized String getString(String col, String table,
                                            String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		String returnVal = null;
		sql = sql + getWhereClause(whereConditions);
		
		try {
			ResultSet rs = dc.executeQuery(sql);
			// Loops through every row, so with several matches the last row's value is returned;
			// it returns null when none match.
			while (rs.next()) {
				returnVal = rs.getString(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	protected synchronized double getDouble(String col, String table, long ID) {
            return getDouble(col,table,new String[] {"ID = " + ID});

    }

    protected synchronized double getDouble(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		// Defaults to 0.0, which is also what JDBC getDouble returns for SQL NULL.
		double returnVal = 0.0;
		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				returnVal = rs.getDouble(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	protected synchronized Date getDate(String col, String table, long ID) {
            return getDate(col,table,new String[] {"ID = " + ID});
    }

    /**
     * Null gives an empty string, so the statement covers the whole table. Otherwise the
     * conditions are joined with AND and end in a space, e.g. {"ID = 5", "A = 1"} gives " WHERE ID
     * = 5 AND A = 1 ".
     */
    private String getWhereClause(String[] whereConditions) {
        if(whereConditions == null) {
            return "";
        }
		StringBuilder whereString = new StringBuilder(" WHERE ");
		for(int i=0; i < whereConditions.length; i++) {
			if(i>0) {
				whereString.append("AND ");
			}
			whereString.append(whereConditions[i]).append(" ");
		}
        return whereString.toString();
    }
	
        protected synchronized Date getDate(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		Date returnVal = null;

		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				// rs.getDate returns java.sql.Date, a subclass of java.util.Date, so this cast
				// always succeeds.
				returnVal = (Date) rs.getDate(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	protected synchronized Timestamp getTimestamp(String col, String table, long ID) {
            return getTimestamp(col,table,new String[] {"ID = " + ID});
    }

    /**
     * Returns null when no row matches or on error.
     */
    protected synchronized Timestamp getTimestamp(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		Timestamp returnVal = null;
		sql = sql + getWhereClause(whereConditions);
		try {
			ResultSet rs = dc.executeQuery(sql);
			if (rs.next()) {
				returnVal = rs.getTimestamp(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}

	protected synchronized boolean getBool(String col, String table, long ID) {
            return getBool(col,table,new String[] {"ID = " + ID});

    }

    protected synchronized boolean getBool(String col, String table, String[] whereConditions) {
		String sql = "SELECT " + col + " FROM " + table;
		boolean returnVal = false;
		sql = sql + getWhereClause(whereConditions);
		
		try {
			ResultSet rs = dc.executeQuery(sql);
			// Like getString, it keeps the last matching row's value. It returns false when none
			// match, which is also what JDBC getBoolean gives for SQL NULL.
			while (rs.next()) {
				returnVal = rs.getBoolean(col);
			}
			dc.release(rs);
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		return returnVal;
	}
	
	/**
	 * Unlike the other readers, it lets SQLException propagate and neither advances nor releases
	 * the result set, which the caller then owns.
	 */
	protected synchronized ResultSet getAll(String table, boolean checkSystemState) throws SQLException {
            return getAll(table, null, checkSystemState);
	}
	
	protected synchronized ResultSet getAll(String table, String orderBy, boolean checkSystemState) throws SQLException {
		String sql = "SELECT * FROM " + table;
		// Limits rows to those whose system_state is 'ACTIVE'.
		if(checkSystemState) {
			sql += " WHERE system_state = 'ACTIVE' ";
		}
		if(orderBy != null) {
			sql += ("ORDER BY " + orderBy);
		}
		return dc.executeQuery(sql);
	}

	/**
	 * True only when a row with this ID exists and the column is NULL. It returns false for a
	 * missing row, a non-null value or a logged error.
	 */
	protected synchronized boolean isNull(String table, String col, long ID) {
		String sql = "SELECT " + col + " FROM " + table + " WHERE ID = " + ID
				+" AND " + col + " IS NULL";
		ResultSet rs = null;
		try {
			rs = dc.executeQuery(sql);
			return rs.next();
		}
		catch (SQLException e) {
			handleSQLError(e);
		}
		finally {
			// The finally block releases the set on both the return path and the error path. A
			// failure to release is logged at info level and does not change the result.
			if(rs != null) {
				try {
					dc.release(rs);
				}
				catch(Exception ex) {
					MelveFen.LOG.info("Exception releasing resultSet", ex);
				}
			}
		}
		return false;
	}
	
	/**
	 * Executes a statement using DatabaseConnection
	 * WARNING: This method uses the mutex. Do not call it inside a synchronized method and then call a synchronized method inside it or you will get deadlock
	 * @param query
	 */
	protected boolean execute(String query, Object[] params) {
		boolean result = false;
		// The synchronized setters calling this already hold the instance lock, so the locking
		// order there is instance lock first, then mutex.
		synchronized (getMutex()) {
			try {
				dc.execute(query, params);
				// True only if the statement ran without an SQLException. With throwExceptions
				// set, the RuntimeException leaves the synchronized block, which releases the
				// mutex.
				result = true;
			}
			catch (SQLException e) {
				handleSQLError(e);
			}	
		}
		return result;
	}
	
	private boolean execute(String sql){
		// An empty params array runs the SQL exactly as written, with no extra parameters.
		return execute(sql, new Object[]{});
	}
}
