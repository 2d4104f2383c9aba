package melvefen.dbconnection;

import au.com.melvefen.configuration.Config;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import melvefen.database.DBConnectionInterface;

/**
 * Holds a single JDBC connection per instance. Release closes statements but leaves the connection
 * open until disconnectDB or closeConnection.
 */
public class DatabaseControl extends AbstractDatabaseConnection implements DBConnectionInterface {

    private Connection theConn = null;
    private PrintStream sqlOut = null;

    private String dbName;

    /**
     * Creates a new instance of DatabaseControl
     */
    public DatabaseControl(boolean connectNow) {
        // Failures here are only logged, so an instance built with true may have no connection.
        // getDBConnection then throws.
        if (connectNow) {
            try {
                connectDB();
            } catch (ClassNotFoundException e) {
                Logger.getGlobal().log(Level.SEVERE, "Couldn't load Database driver: " + Config.getStringValue("database_driver_name"), e);
            } catch (SQLException e) {
                Logger.getGlobal().log(Level.SEVERE, "Couldn't obtain database connection.", e);
            }
        }
    }

    public DatabaseControl() throws ClassNotFoundException, SQLException {
        // No SQL echo. Unlike the boolean constructor, connection failures are thrown to the
        // caller.
        this((PrintStream) null);
    }

    public DatabaseControl(PrintStream newSqlOut)
            throws ClassNotFoundException, SQLException {
        sqlOut = newSqlOut;
        connectDB();
    }

    /**
     * Connects to the configured database (the 'database_name' entry in the
     * configuration).
     *
     * @return true if the connection was made, otherwise false. False does not
     * indicate that an exception was thrown.
     * @throws ClassNotFoundException if the database driver cannot be found.
     * @throws SQLException if the database connection cannot be established.
     */
    public boolean connectDB() throws ClassNotFoundException, SQLException {
        // dbName is overwritten even when null, so reconnect uses whatever name was last looked
        // up.
        dbName = Config.getStringValue("database_name");
        if (dbName == null) {
            return false;
        } else {
            return connectDB(dbName);
        }
    }

    /**
     * Returns true if head office db connected successfully, otherwise false.
     */
    public boolean connectHeadOfficeDB() throws ClassNotFoundException, SQLException {
        dbName = Config.getStringValue("head_office_database_name");
        // Unlike connectDB(), a blank name also counts as not configured.
        if (dbName == null || dbName.trim().isEmpty()) {
            return false;
        } else {
            return connectDB(dbName);
        }
    }

    /**
     * Closes the database connection if it is open.
     *
     * @throws SQLException
     */
    public synchronized final void disconnectDB() throws SQLException {

        // theConn still refers to the closed connection afterwards, which lets connectDB(String)
        // replace it.
        if (theConn != null && !theConn.isClosed()) {
            theConn.close();
        }
    }

    /**
     * Works like createStatement() - note you must call close on query when you
     * are done with it.
     *
     * @param query This may contain instances of '?' to indicate parameters
     *
     * @see PreparedStatement#setBoolean(int, boolean)
     * @return a PreparedStatement generated from the specified string.
     */
    @SuppressWarnings("nls")
    @Override
    public synchronized PreparedStatement createPreparedStatement(String query) {
        try {
            // Does not reconnect, unlike createStatement.
            if (theConn == null || theConn.isClosed()) {
                throw new IllegalStateException("Cannot call createPreparedStatement() without active connection");
            }
            PreparedStatement ps = theConn.prepareStatement(query);
            // Each prepared query is echoed to sqlOut when one was given.
            if (sqlOut != null) {
                sqlOut.println(query);
            }
            return ps;
        } catch (Exception e) {
            Logger.getGlobal().log(Level.SEVERE, "Error creating prepared statement", e);
            return null;
        }
    }

    /**
     * Get access to the a database query, reconnecting first if the
     * connection is not available.
     *
     * @return A statement that will work with the current db connection.
     */
    @Override
    @SuppressWarnings("nls")
    public synchronized Statement createStatement() {

        try {
            if (theConn == null || theConn.isClosed()) {
                Logger.getGlobal().log(Level.WARNING, "Connection to db was not available, reconnecting.");
                // connectDB() rereads database_name, so a connection first opened with
                // connectHeadOfficeDB is reopened against the default database.
                connectDB();
                if (theConn == null) {
                    throw new IllegalStateException("Cannot call createStatement without active connection");
                }
            }
            return theConn.createStatement();
        } catch (Exception ex) {
            Logger.getGlobal().log(Level.SEVERE, "Error creating statement object", ex);
            return null;
        }
    }

    /**
     * Called by connectDB() to make the connection. This is given the name of
     * the database that it must connect to.
     *
     * @param name Name of the database we want to connect to
     * @throws SQLException if a problem occurs in connecting
     * @throws ClassNotFoundException if the db access software can't be found
     * @return true if the database connection succeeds, otherwise false
     */
    public synchronized boolean connectDB(String name)
            throws SQLException, ClassNotFoundException {
        // Refuses to replace an open connection. Callers must close it first, as reconnect does.
        if (theConn != null && !theConn.isClosed()) {
            throw new IllegalStateException("An active connection is already in use, cannot connect twice.");
        }

        dbName = name;

        theConn = new DatabaseConnectionFactory().connectDB(name);

        return theConn != null && !theConn.isClosed();
    }

    /**
     * Reconnect to the database.
     *
     * @throws SQLException
     */
    @Override
    public synchronized void reconnect()
            throws SQLException {
        try {
            // Closing first is required because connectDB(String) rejects an open connection. The
            // name from the last connect is reused.
            disconnectDB();
            connectDB(dbName);
        } catch (ClassNotFoundException e) {
            Logger.getGlobal().log(Level.SEVERE, "Error loading the database driver : " + e, e);
            // A missing driver is rethrown unchecked because the method declares only
            // SQLException.
            throw new RuntimeException(e);
        } catch (SQLException e) {
            Logger.getGlobal().log(Level.SEVERE, "Error reconnecting : " + e, e);
            throw e;
        }
    }

    @Override
    public String toString() {
        return getDatabaseName();
    }

    /**
     * Get the connection to the database
     */
    @Override
    public synchronized Connection getDBConnection() {
        // Throws rather than returning null when no connection was ever made. A closed connection
        // is still returned.
        if (theConn == null) {
            throw new IllegalStateException("There is no current database connection.");
        }

        return theConn;

    }

    /**
     * Closes the statement; the connection is left open. Must be called after
     * every executeUpdate/Query.
     */
    @Override
    protected void release(Statement statement, Connection connection) throws SQLException {
        // The connection argument is ignored, and only the statement is closed.
        if (statement != null) {
            statement.close();
        }
    }

    @Override
    public void release(ResultSet resultSet) throws SQLException {
        if (resultSet == null) {
            return;
        }

        try {
            // Each close is attempted separately, and its failure is logged, not thrown.
            Statement statement = resultSet.getStatement();
            release(statement, null);
        } catch (Exception ex) {
            Logger.getGlobal().log(Level.WARNING, "Exception releasing prepared statement", ex);
        }
        try {
            resultSet.close();
        } catch (Exception ex) {
            Logger.getGlobal().log(Level.WARNING, "Exception releasing result set", ex);
        }
    }

    @Override
    public String getDatabaseName() {
        return dbName;
    }
}
