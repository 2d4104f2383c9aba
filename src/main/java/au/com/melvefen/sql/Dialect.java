package au.com.melvefen.sql;

/**
 * An abstract interface for creating the strings for the database accessor objects
 * to pass onto the database. Primarily used so that the application can use
 * different database implementations.
 *
 */
public interface Dialect {

	/**
	 * A WHERE clause comprising of Strings joined together by an AND.
	 * Example of three Strings:
	 *     {"FKLOCATION = 99000141", "person.ID = 99000091", "FKLOCATION = location.ID"}.
	 * Result:
	 *     "WHERE FKLOCATION = 99000141 AND person.ID = 99000091 AND FKLOCATION = location.ID"
	 *
	 * @param whereConds the array of String conditions.
	 * @return the part of a database query represented by the parameter.
	 */
    public String where(String[] whereConds);

	/**
	 * A string representing a database join of tables. The join is created 
	 * on concatenating the foreign key to the next table (remember that the
	 * primary table doesn't necessarily have a foreign key).
	 * <p>
	 * @param tables the array of tables (in order) which will have the foreign
	 *     keys join.
	 * @return the part of a database query represented by the parameter.
	 */
    public String join(String[] tables);

	/**
	 * A String representing whether a table is ACTIVE or not. If it is not ACTIVE
	 * then this database table should not be included.
	 * <p>
	 * @param table the table name.
	 * @return the part of a database query represented by the parameter.
	 */
    public String isActive(String table);

	/**
	 * A String representing whether a table is DELETED or not. If it is not DELETED
	 * then this database table should not be included.
	 * @param table the table name.
	 * @return the part of a database query represented by the parameter.
	 */
    public String isDeleted(String table);

	/**
	 * A SELECT query from the given from table.
	 * @param fields the fields to be included in the SELECT query. The fields should already
	 *     be of the format <table>.<field>.
	 * @param table the table name which will be included in the FROM clause of the
	 *     SELECT query.
	 * @param whereConds the WHERE part of the SELECT query.
	 * @return a SQL string representing the query on a table.
	 */
    public String select(String[] fields, String table, String[] whereConds);

    /**
     * An INSERT statement for the given table name.
     * 
     * @param tableName the name of the table to insert into.
     * @return the SQL insertion statement.
     */
    public String insert(String tableName, String[] columns);
    
    /**
     * An UPDATE statement for the given table name.
     * 
     * @param tableName the name of the table to update.
     * @param isVersioned if <code>true</code>, then also update the VERSION field of the table.
     * @return the SQL update statement.
     */
    public String update(String tableName, String[] columns, boolean isVersioned);
    
	/**
	 * Creates a bulk UPDATE statement using the IN clause for updating all the
	 * columns specified in the statement for all specified ids.
	 *
	 * @param tableName the name of the table to update.
	 * @param columns the column names of the table to update e.g. <code>NAME</code>
	 * @param numIds the size of the id list.
	 * @return the SQL update statement.
	 */
	public String updateBulk(String tableName, String[] columns, int numIds);
    
    /**
     * A DELETE statement for the given table name.
     * 
     * @param tableName the name of the table to delete from.
     * @return the SQL delete statement.
     */
    public String delete(String tableName);
    
	/**
	 * A SQL statement that will return the last inserted primary key value.
	 * @return the last inserted primary key value.
	 */
	public String lastInsertID();

	/**
	 * It seems that some JDBC driver have buggy support for this method. 
	 * Subclasses of this <code>Dialect</code> should specify whether it is
	 * supported or not. 
	 */
	public boolean supportsTableNameColumnSelection();

	/**
	 * @return <code>true</code> if the underlying database supports the
	 * <code>LOCK TABLE</code> statements.
	 */
	public boolean supportsLock();

    
    /**
     * A LOCK statement for the given table name.
     *
     * @throws UnsupportedOperationException if the database does not support or
     * does not allow this operation.
     * @throws NullPointerException or {@link IllegalArgumentException} if the table
     * name is <code>NULL</code> or has <code>0</code> length.
     * 
     * @param tableName the name of the table to lock.
     * @return the SQL LOCK statement.
     */
    public String lock(String tableName) throws UnsupportedOperationException; 

    /**
     * An UNLOCK statement for the given table name.
     *
     * @throws UnsupportedOperationException if the database does not support or
     * does not allow this operation.
     * @throws NullPointerException or {@link IllegalArgumentException} if the table
     * name is <code>NULL</code> or has <code>0</code> length.
     * 
     * @param tableName the name of the table to unlock.
     * @return the SQL UNLOCK statement.
     */
	public String unlock(String tableName) throws UnsupportedOperationException;
    
    /**
     * An UNLOCK statement that unlocks all locked tables.
     *
     * @throws UnsupportedOperationException if the database does not support or
     * does not allow this operation.
     *
     * @return the SQL UNLOCK statement.
     */
	public String unlock() throws UnsupportedOperationException;

	/**
	 * @return <code>true</code> if generated keys can be returned from
	 * statements on this database.
	 */
	public boolean supportsReturnGeneratedKeys();
}
