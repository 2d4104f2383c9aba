/*
 * Fills in the MySQL-specific parts of the SQL that AbstractDialect builds. It reads the last
 * insert id with a SELECT, and it supports table locking and table-name column selection.
 * Generated keys are supported unless a configuration flag turns them off.
 */
package au.com.melvefen.sql;

import au.com.melvefen.configuration.Config;

/**
 * The <code>MySQLDialect</code> for the MySQL database.
 * 
 */
public class MySQLDialect extends AbstractDialect {

    /**
     * @see AbstractDialect#lastInsertID()
     */
    public String lastInsertID() {
        return "SELECT LAST_INSERT_ID()";
    }

	/**
     * @see AbstractDialect#supportsTableNameColumnSelection()
     */
	public boolean supportsTableNameColumnSelection() {
		return true;
	}

	public boolean supportsLock() {
		return true;
	}

    /**
     * @throws NullPointerException if the table name is <code>NULL</code> or
     * has <code>0</code> length.
     * @see Dialect#lock(java.lang.String) 
     */
    public String lock(String table) throws UnsupportedOperationException {
        // An empty name is rejected as well as null, and both cases throw NullPointerException,
        // which the Dialect contract allows.
        if(table == null || table.length() == 0){
            throw new NullPointerException("Table name is null or empty, cannot " +
                "create a LOCK statement.");
        }
        return "LOCK TABLES " + table + " WRITE";
    }

    public String unlock(String table) throws UnsupportedOperationException {
        if(table == null || table.length() == 0){
            throw new NullPointerException("Table name is null or empty, cannot " +
                "create a UNLOCK statement.");
        }
        // For example, unlock("t") returns "UNLOCK TABLES t WRITE", the same suffix that lock
        // uses.
        return "UNLOCK TABLES " + table + " WRITE";
    }

	public String unlock() throws UnsupportedOperationException {
		return "UNLOCK TABLES";
	}

	public boolean supportsReturnGeneratedKeys() {

        // The flag is read from Config on every call, so a change to disableGeneratedKey takes
        // effect for later statements.
        if(Config.getBooleanValue("disableGeneratedKey")){
            return false;
        }

		return true;
	}
}
