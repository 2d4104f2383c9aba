package melvefen.dbconnection;

import au.com.melvefen.persistence.database.DatabaseConnection;
import au.com.melvefen.persistence.database.datasourcefactory.DataSourceFactory;
import au.com.melvefen.sql.HSQLDBDialect;
import au.com.melvefen.sql.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import melvefen.database.DBConnectionInterface;

/**
 * Base for connection wrappers. Subclasses supply the JDBC connection and decide how statements
 * are released. This class runs queries, counts them and tries to reconnect after an SQL error.
 */
public abstract class AbstractDatabaseConnection implements DBConnectionInterface {

    /**
     * All connection instances, weakly held, so that they can be closed off
     * cleanly when the application terminates.
     */
    private static final Map<AbstractDatabaseConnection, Object> dbConnections = new WeakHashMap<>();

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Shared by every instance. It is bumped once per execute or executeQuery and twice per
     * executeInsert, which counts the key lookup as a second query.
     */
    private static long queryCount = 0;

    /**
     * Get a database connection interface that corresponds to a data source.
     * If you do not have a data source, use
     * getDBConnectionInterface() to get the default database connection.
     *
     * @param dsFactory Factory object that can show us a data source
     * @return The valid database connection.
     */
    public static DBConnectionInterface getDBConnectionInterface(DataSourceFactory dsFactory) {
        // A null factory falls back to the configured default database rather than failing.
        if (dsFactory != null) {
            return new DatabaseConnection(dsFactory);
        } else {
            return getDBConnectionInterface();
        }
    }

    public static long getQueryCount() {
        return queryCount;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    /**
     * This is the static call to get what your program uses to
     * make SQL queries with.
     */
    public static DBConnectionInterface getDBConnectionInterface() {
        // Passing true connects straight away. Connection failures are only logged, so the
        // returned object may hold no connection.
        return new DatabaseControl(true);
    }

    public AbstractDatabaseConnection() {
        // Registered with a null value because only the key matters. Since the map is weak, an
        // instance that is no longer referenced drops out without being closed by
        // closeAllConnectionsOnExit.
        AbstractDatabaseConnection.dbConnections.put(this, null);
    }

    @Override
    public void closeConnection() {
        try {
            Connection con = getDBConnection();
            if (con != null && !con.isClosed()) {
                con.close();
            }
            // Removed only after a successful close. If closing throws, the instance stays
            // registered for closeAllConnectionsOnExit.
            AbstractDatabaseConnection.dbConnections.remove(this);
        } catch (SQLException ex) {
            Logger.getGlobal().log(Level.SEVERE, "Cannot close off database connection.", ex);
        }
    }

    /**
     * This is a method to close off all of the database connections. This
     * method should be called before the application exits
     * to cleanly shutdown the database.
     */
    public static void closeAllConnectionsOnExit() {
        Logger.getGlobal().log(Level.INFO, "Closing all database connections on exit.");
        // Entries are left in the map. Any exception for one connection, including from a missing
        // connection, is logged and the loop moves on to the next.
        for (AbstractDatabaseConnection connWrapper : AbstractDatabaseConnection.dbConnections.keySet()) {
            try {
                Connection conn = connWrapper.getDBConnection();
                if (!conn.isClosed()) {
                    conn.close();
                }
            } catch (Exception ex) {
                Logger.getGlobal().log(Level.WARNING, "Exception closing database connection " + connWrapper, ex);
            }
        }
    }

    /**
     * Execute the specified query.
     */
    @Override
    public void execute(String query, Object... params) throws SQLException {
        PreparedStatement statement = null;
        Connection connection = null;
        try {
            connection = getDBConnection();
            statement = connection.prepareStatement(query);

            fillOutParams(statement, params);
            queryCount++;

            if (isDebugEnabled()) {
                System.out.println("DatabaseConnection Executing Update : " + "\n" + query
                        + "\nWith params: " + Arrays.toString(params) + "\nTotal Queries : " + queryCount);
            }

            statement.execute();

        } catch (SQLException e) {
            // Reconnection is attempted before rethrowing, so the next call can use a fresh
            // connection. The caller still receives the original exception.
            checkError(e);
            throw e;
        } finally {
            // Runs on success and failure alike. The statement is null if getDBConnection or
            // prepareStatement failed.
            release(statement, connection);
        }
    }

    @Override
    public ResultSet executeQuery(String query) throws SQLException {
        // An empty array rather than null, so the debug output shows zero parameters.
        return executeQuery(query, new Object[0]);
    }

    /**
     * Executes a select statement and returns a resultset which can be used to
     * cycle through the data
     * returned after a successful query. The resultset must be released when
     * the resultset is no longer needed.
     *
     * @param query the SQL to execute
     * @param params the parameters for the query
     */
    @Override
    public ResultSet executeQuery(String query, Object... params)
            throws SQLException {
        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet rs = null;
        try {
            connection = getDBConnection();
            statement = connection.prepareStatement(query);

            fillOutParams(statement, params);
            queryCount++;

            if (isDebugEnabled()) {
                System.out.println("DatabaseConnection Executing query : \n"
                        + query + "\nWith params: "
                        + Arrays.toString(params) + "\nTotal Queries : "
                        + queryCount);
            }

            // The statement stays open on success because closing it would close the result set.
            // The caller must pass rs to release(ResultSet), which closes both.
            rs = statement.executeQuery();
            return rs;
        } catch (SQLException e) {
            try {
                // Releases only when a statement exists. A failure in getDBConnection or
                // prepareStatement leaves nothing to close.
                if (statement != null) {
                    release(statement, connection);
                }
            } catch (SQLException ex) {
                Logger.getGlobal().log(Level.WARNING, "Could not release statement when exception was thrown.  Cause of original exception follows this messages", ex);
            }
            checkError(e);
            // The query text is used as the message so the failing SQL appears with the cause.
            throw new SQLException(query, e);
        }
    }

    @Override
    public void execute(String query) throws SQLException {
        execute(query, new Object[0]);
    }

    /**
     * Executes an insert statement and returns the generated key
     *
     * @param query
     * @param params Objects to use to fill out the parameters in the SQL
     * @return the inserted keys generated identifier, or -1 on HSQLDB when
     * no key could be retrieved.
     */
    @Override
    public synchronized long executeInsert(String query, Object... params) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        Statement lastInsertIDPS = null;
        try {
            connection = getDBConnection();
            // With generated-key support the key is read from the statement. Otherwise
            // SQL.lastInsertID() runs as a second query on the same connection. The method is
            // synchronized so no other insert through this instance runs between the two.
            if (SQL.supportsReturnGeneratedKeys()) {
                statement = connection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            } else {
                statement = connection.prepareStatement(query);
            }

            fillOutParams(statement, params);
            // Counted as two queries, the insert and the key lookup, even when the key comes from
            // getGeneratedKeys.
            queryCount += 2;

            if (isDebugEnabled()) {
                System.out.println("DatabaseConnection Executing insert: " + "\n" + query
                        + "\nWith params: " + Arrays.toString(params) + "\nTotal Queries : " + queryCount);
            }
            ResultSet rs = null;
            statement.execute();
            if (SQL.supportsReturnGeneratedKeys()) {
                rs = statement.getGeneratedKeys();
            } else {
                lastInsertIDPS = connection.createStatement();
                rs = lastInsertIDPS.executeQuery(SQL.lastInsertID());
            }
            long ID = -1;
            if (rs.next()) {
                // Only the first column of the first row is read. With no row, ID stays -1.
                ID = (long) rs.getLong(1);
            } else {
                Logger.getGlobal().log(Level.WARNING, "Cannot retrieve the last inserted ID (" + query + ").");
            }
            // On HSQLDB an ID of 0 or -1 is returned to the caller. On other dialects it becomes
            // an exception, which the catch below wraps with the query text.
            if (ID <= 0 && !(SQL.getDialect() instanceof HSQLDBDialect)) {
                // A non-positive ID is treated as a failed insert, except on HSQLDB
                throw new SQLException("Insert statement returned ID value of : " + ID);
            }
            release(rs);
            return ID;
        } catch (SQLException e) {
            checkError(e);
            throw new SQLException(query, e);
        } catch (Exception oe) {
            Logger.getGlobal().log(Level.SEVERE, "Error while trying to execute a SQL operation.", oe);
            throw new SQLException(oe);
        } finally {
            release(statement, connection);
            // lastInsertIDPS is null when generated keys were used. DatabaseControl's release
            // skips a null statement.
            release(lastInsertIDPS, connection);
        }

    }

    @Override
    public long executeInsert(String query) throws SQLException {
        return executeInsert(query, new Object[0]);
    }

    /**
     * Fills out the parameters for the PreparedStatement using the array of
     * values. java.util.Date values that are not already SQL date/time types
     * are converted to Timestamps (in place in the array).
     */
    private void fillOutParams(PreparedStatement query, Object[] params) throws SQLException {
        // A null array sets no parameters. JDBC positions are 1-based, hence i + 1.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {

                // A plain java.util.Date is replaced by a Timestamp with the same millisecond
                // value so the driver gets a JDBC type. The replacement is written back into the
                // caller's array.
                if (params[i] instanceof Date && params[i] != null) {
                    Date parm = (Date) params[i];
                    if (!(parm instanceof java.sql.Date)
                            && !(parm instanceof Time)
                            && !(parm instanceof Timestamp)) {

                        params[i] = new Timestamp(parm.getTime());
                    }
                }
                query.setObject(i + 1, params[i]);
            }
        }
    }

    /**
     * Subclasses decide whether the connection is closed as well. The connection argument may be
     * null.
     */
    protected abstract void release(Statement statement, Connection connection) throws SQLException;

    @Override
    public abstract void release(ResultSet resultSet) throws SQLException;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Synchronized so concurrent failures do not reconnect at the same time. The loop stops as
     * soon as isConnected reports true, after at most 5 reconnect attempts. Only the last
     * reconnect failure is logged, and non-SQL exceptions are ignored.
     */
    protected synchronized void checkError(Exception e) {
        if (e instanceof SQLException) {
            int retryCount = 0;
            SQLException newSQLError = null;
            while (retryCount < 5 && !isConnected()) {
                retryCount++;
                try {
                    reconnect();
                    Logger.getGlobal().log(Level.SEVERE, "Successfully reconnected to database");
                } catch (SQLException err) {
                    newSQLError = err;
                }
            }
            if (!isConnected()) {
                Logger.getGlobal().log(Level.SEVERE, "Tried to unsuccessfully reconnect 5 times. Giving up. Exception while trying to reconnect was: ", newSQLError);
            }
        }
    }

    /**
     * Any failure to obtain or check the connection counts as disconnected rather than
     * propagating.
     */
    public boolean isConnected() {
        Connection conn = null;
        try {
            conn = getDBConnection();
        } catch (SQLException sqle) {
            Logger.getGlobal().log(Level.SEVERE, sqle.getMessage());
            return false;
        }
        if (conn == null) {
            return false;
        }
        try {
            return !conn.isClosed();
        } catch (SQLException e) {
            Logger.getGlobal().log(Level.SEVERE, e.getMessage());
            return false;
        }
    }

    @SuppressWarnings("nls")
    public synchronized PreparedStatement createPreparedStatement(String query) {
        try {
            Connection theConn = getDBConnection();
            // Every failure, including the missing-connection case, is logged and turned into a
            // null return, so callers must check for null.
            if (theConn == null || theConn.isClosed()) {
                throw new IllegalStateException("Cannot call createPreparedStatement() without active connection");
            }
            PreparedStatement ps = theConn.prepareStatement(query);
            return ps;
        } catch (Exception e) {
            Logger.getGlobal().log(Level.SEVERE, "Error creating prepared statement", e);
            return null;
        }
    }

    /**
     * Get access to the a database query.
     *
     * @return A statement that will work with the current db connection.
     */
    @SuppressWarnings("nls")
    public synchronized Statement createStatement() {
        try {
            // As in createPreparedStatement, failures give null instead of an exception.
            Connection theConn = getDBConnection();
            if (theConn == null || theConn.isClosed()) {
                throw new IllegalStateException("Cannot call createStatement without active connection");
            }
            return theConn.createStatement();
        } catch (Exception ex) {
            Logger.getGlobal().log(Level.SEVERE, "Error creating statement object", ex);
            return null;
        }
    }

    public abstract Connection getDBConnection() throws SQLException;

    public abstract String getDatabaseName();
}
