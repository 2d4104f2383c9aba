/*
 * Fills in the HSQLDB-specific parts of the SQL that AbstractDialect builds. It fetches the last
 * identity with a CALL statement and reports no support for table-name column selection, table
 * locking or generated keys.
 */
package au.com.melvefen.sql;

/**
 * The <code>HSQLDBDialect</code> for the HSQLDB database.
 * 
 */
public class HSQLDBDialect extends AbstractDialect {

    /**
     * @see AbstractDialect#lastInsertID()
     */
    public String lastInsertID() {
        return "CALL IDENTITY();";
    }

    /**
     * @see AbstractDialect#supportsTableNameColumnSelection()
     */
	public boolean supportsTableNameColumnSelection() {
		return false;
	}

	public boolean supportsLock() {
		return false;
	}

	/**
	 * This always throws, as does each unlock overload below, so callers need supportsLock() to be
	 * false-checked first.
	 */
	public String lock(String tableName) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not supported by this database.");
	}

	public String unlock(String tableName) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not supported by this database.");
	}

	public String unlock() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not supported by this database.");
	}

	@Override
	public boolean supportsReturnGeneratedKeys() {
		return false;
	}

}
