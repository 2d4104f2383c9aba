/*
 * Holds one process-wide Dialect in a static field and forwards every SQL-building call and query
 * factory to it. A dialect can be installed once with setDialect. If none has been installed when
 * a shortcut or createQuery first runs, checkDialect stores the MySQL default permanently. After
 * that, setDialect throws IllegalStateException until clearDialect is called, so setDialect must
 * run before any other use. The field is static and unsynchronized, so every thread shares one
 * dialect.
 */
package au.com.melvefen.sql;

import au.com.melvefen.sql.queries.SelectQuery;

/**
 * Provides access to SQL strings for this application.
 *
 */
public class SQL {

    /**
     * The dialect used when no other dialect has been set.
     */
    public static final Dialect defaultDialect = new MySQLDialect();

    /**
     * The dialect currently used. Falls back to a <code>MySQLDialect</code>
     * when none has been set.
     */
    private static Dialect currentDialect;

    /**
     * Set this class for use to use the {@code Dialect} given here to
     * generate SQL. Please only set the {@code Dialect} once, otherwise an 
     * {@code IllegalStateException} will be thrown.
     * 
     * @param newDialect
     * @throws IllegalStateException
     */
    public static void setDialect(Dialect newDialect) {
        // This also rejects the call when the default was installed by an earlier shortcut.
        // Passing null while nothing is set is accepted and leaves the field null.
        if(currentDialect != null) {
            throw new IllegalStateException("Cannot set the Dialect once it " +
                    "has already been set.");
        }
        
        SQL.currentDialect = newDialect;
    }

    /**
     * This returns true after the automatic fallback too, so it cannot tell an explicit choice
     * from the default.
     */
    public static boolean hasDialect() {
        return currentDialect != null;
    }

    /**
     * This does not call checkDialect, so it returns null when nothing has been set and no
     * shortcut has run yet.
     */
    public static Dialect getDialect() {
        return currentDialect;
    }

	/**
	 * This is the only way to let setDialect succeed again. The next shortcut call reinstalls the
	 * default if nothing new is set.
	 */
	public static void clearDialect() {
		currentDialect = null;
	}
    
    private static void checkDialect() {
        if(!hasDialect()) {
            // The default is assigned rather than just read, so the fallback sticks for later
            // calls and later setDialect calls.
            currentDialect = defaultDialect;
        }
    }
    
    public static SelectQuery createQuery() {
        // The dialect is put in place before the query object is built, so the query sees a
        // non-null dialect.
        checkDialect();
        return new SelectQuery();
    }

    public static SelectQuery createQuery(String fromTable) {
        checkDialect();
        return new SelectQuery(fromTable);
    }

    public static SelectQuery createQuery(String[] fromTables) {
        checkDialect();
        return new SelectQuery(fromTables);
    }

    public static SelectQuery createQuery(SelectQuery copy) {
        checkDialect();
        return new SelectQuery(copy);
    }

    /* **************************************************************
     * SHORTCUT METHODS TO THE CURRENT DIALECT
     * **************************************************************/
    
    /**
     * @see Dialect#where(String[])
     */
    public static String where(String cond1, String cond2) {
        // With the dialects shown, where("a = 1", "b = 2") gives "WHERE a = 1 AND b = 2 ", with a
        // trailing space.
        return where(new String[]{cond1, cond2});
    }

    /**
     * @see Dialect#where(String[])
     */
    public static String where(String cond1, String cond2, String cond3) {
        return where(new String[]{cond1, cond2, cond3});
    }

    /**
     * @see Dialect#where(String[])
     */
    public static String where(String cond1, String cond2, String cond3,
                               String cond4) {
        return where(new String[]{cond1, cond2, cond3, cond4});
    }
    
    /**
     * @see Dialect#where(String[])
     */
    public static String where(String[] conds) {
        checkDialect();
        // A null array yields an empty string, so no WHERE keyword is emitted.
        return currentDialect.where(conds);
    }
    
    /**
     * @see Dialect#join(String[])
     */
    public static String join(String table1, String table2) {
        // With the dialects shown, join("person", "location") gives "person.FK_location =
        // location.ID ".
        return join(new String[]{table1, table2});
    }

    /**
     * @see Dialect#join(String[])
     */
    public static String join(String table1, String table2, String table3) {
        return join(new String[]{table1, table2, table3});
    }

    /**
     * @see Dialect#join(String[])
     */
    public static String join(String table1, String table2, String table3,
                                                                 String table4) {
        return join(new String[]{table1, table2, table3, table4});
    }

    /**
     * @see Dialect#join(String[])
     */
    public static String join(String table1, String table2, String table3,
                                                String table4, String table5) {
        return join(new String[]{table1, table2, table3, table4, table5});
    }

    /**
     * @see Dialect#join(String[])
     */
    public static String join(String[] tables) {
        checkDialect();
        // Fewer than two tables produce an empty string, because each pair of neighbours adds one
        // condition.
        return currentDialect.join(tables);
    }
    
    /**
     * @see Dialect#isActive(String)
     */
    public static String isActive(String table) {
        checkDialect();
        return currentDialect.isActive(table);
    }
    
    /**
     * @see Dialect#isDeleted(String)
     */
    public static String isDeleted(String table) {
        checkDialect();
        return currentDialect.isDeleted(table);
    }
    
    /**
     * @see Dialect#select(String[], String, String[])
     */
    public static String select(String[] fields, String table,
						        String[] whereConds) {
        checkDialect();
        return currentDialect.select(fields, table, whereConds);
    }
    
    /**
     * @see Dialect#insert(String, String[])
     */
    public static String insert(String tableName, String[] columns) {
        checkDialect();
        return currentDialect.insert(tableName, columns);
    }
    
    /**
     * @see Dialect#update(String, String[], boolean)
     */
    public static String update(String tableName, String[] columns, boolean isVersioned) {
        checkDialect();
        return currentDialect.update(tableName, columns, isVersioned);
    }
    
    /**
     * @see Dialect#updateBulk(String, String[], int)
     */
    public static String updateBulk(String tableName, String[] columns, int numIds) {
        checkDialect();
        // numIds must equal the number of ids later bound after the column values.
        return currentDialect.updateBulk(tableName, columns, numIds);
    }
    
    /**
     * @see Dialect#delete(String)
     */
    public static String delete(String tableName) {
        checkDialect();
        return currentDialect.delete(tableName);
    }
    
    /**
     * @see Dialect#lastInsertID()
     */
    public static String lastInsertID() {
        checkDialect();
        // The text depends on the dialect: "SELECT LAST_INSERT_ID()" for MySQL and "CALL
        // IDENTITY();" for HSQLDB.
        return currentDialect.lastInsertID();
    }
    
	/**
     * @see Dialect#supportsTableNameColumnSelection()
     */
    public static boolean supportsTableNameColumnSelection() {
        checkDialect();
        return currentDialect.supportsTableNameColumnSelection();
    }
    
    /**
     * @see Dialect#lock(String)
     */
    public static String lock(String table) throws UnsupportedOperationException {
		checkDialect();
        // Under HSQLDB this throws UnsupportedOperationException, and under MySQL a null or empty
        // name throws NullPointerException.
        return currentDialect.lock(table);
    }

    /**
     * @see Dialect#unlock(String)
     */
    public static String unlock(String table) throws UnsupportedOperationException {
		checkDialect();
        return currentDialect.unlock(table);
    }

    /**
     * @see Dialect#unlock()
     */
    public static String unlock() throws UnsupportedOperationException {
		checkDialect();
        return currentDialect.unlock();
    }

	public static boolean supportsLock() {
		checkDialect();
		return currentDialect.supportsLock();
	}

	public static boolean supportsReturnGeneratedKeys() {
		checkDialect();
		// Under the MySQL default, the answer is read from configuration on each call.
		return currentDialect.supportsReturnGeneratedKeys();
	}
}
