package melvefen.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import melvefen.dbconnection.AbstractDatabaseConnection;

/**
 * This class encapsulates some methods that are useful when trying to maintain a database
 */
public class DatabaseTools
{

    /**
     * Closes the statement even when execute throws. A null statement is logged and skipped rather
     * than raising an error.
     */
    public static void executeAndClose(PreparedStatement ps) throws SQLException
    {
        if (ps == null)
        {
            Logger.getGlobal().log(Level.WARNING, "Could not execute null statement");
            return;
        }
        try
        {
            ps.execute();
        } finally
        {
            ps.close();
        }
    }

    /**
     * This method creates a statement which matches all the rows in a table where there aren't matching rows in the other table
     */
    public static PreparedStatement createDeleteWhereNoFK(AbstractDatabaseConnection dc, String deleteTable, String otherTable, String fkCol)
    {
        // Builds the statement but does not run it; pass it to executeAndClose. The multi-table
        // DELETE with LEFT JOIN is MySQL syntax. A row whose fkCol is NULL also finds no match and
        // is deleted. Table and column names are concatenated into the SQL, so they must be plain
        // identifiers.
        PreparedStatement toReturn = dc.createPreparedStatement("DELETE " + deleteTable + " FROM " + deleteTable + " LEFT JOIN " + otherTable + " ON " + deleteTable + "." + fkCol + " = " + otherTable + ".ID " + " WHERE " + otherTable + ".ID " + " IS NULL AND " + deleteTable + ".ID IS NOT NULL");
        return toReturn;
    }

    /**
     * This method will execute the sql script resource (relative to the class of the supplied connection) using the
     * supplied database connection. The script is executed in the order of the lines in the file. Script files can be
     * any regular SQL file, as long as it ends the statements with ';'. Although you can use newline statements, this
     * is risky.
     *
     * @param dc            the database connection to use.
     * @param resourceName  the path to the script, relative to the class of the connection.
     * @param substitutions A map of Strings which are replaced in the script. Each
     *                      string in the keyset of the supplied map, has a string in the values set which is
     *                      substituted in its place.
     * @throws IOException  There was an error opening the script
     * @throws SQLException There was an error running the script against the database.
     */
    public static void executeSQLScript(AbstractDatabaseConnection dc, String resourceName, Map substitutions) throws IOException, SQLException
    {
        // A resource name that does not resolve gives a null stream, which fails here with
        // NullPointerException rather than IOException.
        BufferedReader scriptReader = new BufferedReader(new BufferedReader(new InputStreamReader(dc.getClass().getResourceAsStream(resourceName))));
        StringBuffer contentsBuffer = new StringBuffer(1000);
        String currentLine = scriptReader.readLine();
        String sql = null;
        Statement statement = null;
        try
        {
            statement = dc.createStatement();
            while (currentLine != null)
            {
                // Only whole lines starting with -- or # are treated as comments; a comment after
                // SQL on the same line stays in the statement. Empty lines are dropped, but a line
                // of only spaces is kept.
                if (!currentLine.startsWith("--") && !currentLine.startsWith("#") && currentLine.length() != 0)
                {
                    // Lines are joined with no separator, so "SELECT a" followed by "FROM b"
                    // becomes "SELECT aFROM b". A statement split over lines needs its own spacing
                    // at the line ends.
                    contentsBuffer.append(currentLine);
                    if (currentLine.indexOf(";") != -1)
                    {
                        // Text after the line's last ';' is discarded when the buffer is cleared,
                        // and several statements on one line are sent together as one string.
                        sql = contentsBuffer.substring(0, contentsBuffer.lastIndexOf(";"));
                        contentsBuffer.delete(0, contentsBuffer.length());
                        // Replacement is literal, not regex, and is applied key by key in the
                        // map's iteration order. A value that contains another key may be replaced
                        // again by a later key. substitutions must not be null.
                        Iterator i = substitutions.keySet().iterator();
                        while (i.hasNext())
                        {
                            String key = (String) i.next();
                            String value = (String) substitutions.get(key);
                            StringBuffer buf = new StringBuffer(sql.length());
                            int start = 0;
                            int end = 0;
                            while ((end = sql.indexOf(key, start)) != -1)
                            {
                                buf.append(sql.substring(start, end)).append(value);
                                // Resuming after the matched key means a value containing its own
                                // key is not rescanned. For example, key "DB" with value "DB_test"
                                // turns "USE DB" into "USE DB_test".
                                start = end + key.length();
                            }
                            buf.append(sql.substring(start));
                            sql = buf.toString();
                        }
                        // A line holding only ";" gives an empty statement, which is skipped.
                        if (sql.length() > 0)
                        {
                            statement.execute(sql);
                            Thread.yield();
                        }
                    }
                }
                currentLine = scriptReader.readLine();
            }
        } catch (SQLException e)
        {
            // sql holds the last statement built, which is the failing one when execute throws. It
            // is still null if createStatement failed.
            Logger.getGlobal().log(Level.SEVERE, "Problem with statement " + sql, e);
            throw e;
        } finally
        {
            if (statement != null)
            {
                statement.close();
            }
        }
    }

    /**
     * Drops and recreates the connection's database, then switches the connection to it.
     */
    protected static void resetDB(AbstractDatabaseConnection dc) throws SQLException
    {
        // This destroys all data in the connection's database. After USE, setCatalog keeps the
        // JDBC connection's current database in step with the server.
        String dbName = dc.getDatabaseName();
        PreparedStatement dropDb = dc.createPreparedStatement("DROP DATABASE IF EXISTS " + dbName);
        executeAndClose(dropDb);
        PreparedStatement createDb = dc.createPreparedStatement("CREATE DATABASE " + dbName);
        executeAndClose(createDb);
        PreparedStatement useDb = dc.createPreparedStatement("USE " + dbName);
        executeAndClose(useDb);
        dc.getDBConnection().setCatalog(dbName);
    }

    /**
     * Consult the database to find out if the supplied index exists.
     *
     * @param tableName the table to look in
     * @param indexName the name of the index to look for
     * @param dc        DatabaseConnection that will be used to check for the existence of the index.
     * @return true if the index exists in the given table, false if it does not.
     */
    public static boolean indexExistsByName(String tableName, String indexName, AbstractDatabaseConnection dc) throws SQLException
    {
        PreparedStatement getIndexesPS = dc.createPreparedStatement("SHOW INDEX FROM " + tableName);
        ResultSet rs = null;
        boolean found = false;
        try
        {
            rs = getIndexesPS.executeQuery();
            do
            {
                if (!rs.next())
                {
                    break;
                }
                String keyName = rs.getString("Key_name");
                // Key_name is compared case-insensitively, and scanning stops at the first match.
                if (indexName.equalsIgnoreCase(keyName))
                {
                    found = true;
                    break;
                }
            } while (true);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException ex)
                {
                    Logger.getGlobal().log(Level.SEVERE, "Could not close off the result set after checking for index existence.");
                }
            }
        }

        return found;
    }

    /**
     * Consult the database to find out if there exists an index on the column
     *
     * @param tableName the table where to look for an index
     * @param column    the column which should be contained in the index
     * @param dc        DatabaseConnection that will be used to check for the existence of the index.
     * @return true if there is an index on such a column, false if there is not.
     */
    public static boolean indexExists(String tableName, String column, AbstractDatabaseConnection dc) throws SQLException
    {
        return indexExists(tableName, new String[]{column}, dc);
    }

    /**
     * Consult the database to find out if there exists an index on the columns
     *
     * @param tableName the table where to look for an index
     * @param columns   the columns which should be contained in the index
     * @param dc        DatabaseConnection that will be used to check for the existence of the index.
     * @return true if there is an index on such a column, false if there is not.
     */
    public static boolean indexExists(String tableName, String[] columns, AbstractDatabaseConnection dc) throws SQLException
    {
        // Relies on SHOW INDEX listing each index's rows together and in column order. columns
        // must be a leading prefix of one index, in order: for an index on (a, b, c), {a, b}
        // matches but {b} and {b, a} do not. Column names compare case-insensitively.
        PreparedStatement getIndexesPS = dc.createPreparedStatement("SHOW INDEX FROM " + tableName);
        ResultSet rs = null;
        try
        {
            rs = getIndexesPS.executeQuery();
            int matched = 0;
            String currentKey = null;
            int currentKeyCount = 0;
            do
            {
                if (!rs.next())
                {
                    break;
                }
                String keyName = rs.getString("Key_name");
                String column = rs.getString("Column_name");
                // currentKeyCount is the row's position within its index: 0 on the first row of
                // each index, counting up after that.
                if (currentKey == null)
                {
                    currentKey = keyName;
                    currentKeyCount = 0;
                } else if (currentKey.equals(keyName))
                {
                    currentKeyCount++;
                } else
                {
                    // A new index restarts the match from its first column.
                    currentKeyCount = 0;
                    matched = 0;
                }

                currentKey = keyName;

                // A row can only extend the match when it sits at the next position in the same
                // index. Once a mismatch resets matched inside an index, later columns of that
                // index cannot match again. columns must hold at least one name, since
                // columns[matched] is read for the first row.
                if (currentKeyCount == matched && column.toLowerCase().equals(columns[matched].toLowerCase()))
                {
                    matched++;
                } else
                {
                    matched = 0;
                }

                if (matched == columns.length)
                {
                    return true;
                }
            } while (true);
        } finally
        {
            dc.release(rs);
        }

        return false;
    }
}
