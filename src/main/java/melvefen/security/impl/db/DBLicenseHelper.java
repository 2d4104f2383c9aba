package melvefen.security.impl.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import melvefen.MelveFen;
import melvefen.dbconnection.DatabaseConnectionFactory;
import melvefen.encryption.BlowfishEasy;

/**
 * Database helper class for the {@link DBSecurityDetails}. It will help to connect, update, read and write to a database table that
 * will emulate a dongle
 */
class DBLicenseHelper {

    /**
     * Statement to test the connection.
     * By default the table that holds all dongle values
     *
     */
    private final String CONNECT =
            "SELECT count(*) FROM system_dongle";
    /**
     * Update statement
     */
    private final String UPDATE =
            "UPDATE system_dongle SET dongle_value = ? WHERE dongle_field = ?";

    /**
     * Select statement
     */
    private final String SELECT =
            "SELECT dongle_value FROM system_dongle WHERE dongle_field = ?";

    /**
     * Encryption and decryption helper
     */
    private BlowfishEasy blowit = new BlowfishEasy("BLOWFISH_KEY_PLACEHOLDER");

    /**
     * Internal database connection
     */
    private Connection con;

    /**
     * The precomplied statement to execute the readable statement
     */
    private PreparedStatement connectStm;

    /**
     * The precompiled statement to execute the update statement
     */
    private PreparedStatement updateStm;

    /**
     * the precompiled statement to execute the select statement
     */
    private PreparedStatement selectStm;

    /**
     * Validate that we have a connection
     *
     */
    private boolean acquireConnection() {
        try {
            // An open connection is reused. Only a null or closed connection makes the factory
            // open a new one.
            if (con != null && !con.isClosed()) {
                return true;
            } else if (con != null && !con.isClosed()) {
                return false;
            } else {
                DatabaseConnectionFactory factory = new DatabaseConnectionFactory();
                try {
                    // setConnection closes the previous connection and statements and then
                    // prepares all three statements on the new connection, so the statements
                    // always belong to con.
                    setConnection(factory.connectDB());
                    return true;
                } catch (ClassNotFoundException ex) {
                    MelveFen.LOG.error("Couldn't connect to the database for dongle duty.", ex);
                    return false;
                } catch (SQLException ex) {
                    MelveFen.LOG.error("Couldn't connect to the database for dongle duty.", ex);
                    return false;
                }
            }
        } catch (SQLException ex) {
            MelveFen.LOG.error("Could not determine if the connection was closed or not.", ex);
            return false;
        }
    }

    /**
     * Validates the security details
     *
     */
    synchronized boolean canRead() {

        // Without a connection the count query is never run and the result is false.
        if (!acquireConnection()) {
            return false;
        }
        boolean allGood = false;
        {
            ResultSet rs = null;
            try {
                rs = connectStm.executeQuery();
                rs.first();
                int count = rs.getInt(1);
                // The table counts as readable only when it holds more than five rows. Five or
                // fewer rows, or any SQL error, leaves allGood false.
                allGood = (count > 5);
            } catch (SQLException ex) {
                MelveFen.LOG.error("Couldn't check if the db dongle can read.", ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        MelveFen.LOG.error("Couldn't close off the result set after checking db dongle can read.", ex);
                    }
                }
            }
        }
        return allGood;
    }

    /**
     * Reads the specified field.
     *
     * @param field The field to read
     * @return The value stored in the field
     */
    synchronized String read(String field) {
        acquireConnection();
        // Stays null when the field has no row or the query fails. Both cases end in the "0"
        // result below.
        String value = null;
        {
            ResultSet rs = null;
            try {
                selectStm.setString(1, field);
                rs = selectStm.executeQuery();
                if (rs.first()) {
                    value = rs.getString(1);
                } else {
                    //field couldn't be found
                    value = null;
                }
            } catch (SQLException ex) {
                MelveFen.LOG.error("Couldn't read from the db dongle.", ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        MelveFen.LOG.error("Couldn't close off the result set reading from the db dongle.", ex);
                    }
                }
            }
        }
        if (value != null) {
            return blowit.decryptString(value);
        } else {
            return "0";
        }

    }

    /**
     * Write the specified value to the specified field.
     *
     * @param field The field to write to
     * @param value The value to field in the field
     */
    synchronized void write(String field, Object value) {
        acquireConnection();

        // String.valueOf accepts any object, including null (which becomes the text "null"), and
        // the text is encrypted before storage.
        String strValue = String.valueOf(value);
        strValue = blowit.encryptString(strValue);
        //write to the database
        try {
            updateStm.setString(1, strValue);
            updateStm.setString(2, field);
            // This is an UPDATE only, so a field without an existing row is never created. Errors
            // are logged rather than thrown.
            updateStm.executeUpdate();
        } catch (SQLException ex) {
            MelveFen.LOG.error("Couldn't write to the db dongle.", ex);
        }
    }

    /**
     * Closes off any used resources.
     *
     */
    synchronized void releaseResources() {
        try {
            if (con != null) {
                con.close();
            }
            // Nulling con makes the next acquireConnection open a fresh connection.
            con = null;
            if (connectStm != null) {
                connectStm.close();
            }
            if (updateStm != null) {
                updateStm.close();
            }
            if (selectStm != null) {
                selectStm.close();
            }
        } catch (SQLException ex) {
            MelveFen.LOG.error("Couldn't close off resources for db dongle.", ex);
        }
    }

    /**
     * Set the connection for this dongle to use.
     *
     * @param value The database connection.
     */
    synchronized public void setConnection(Connection value) {
        // The old connection and statements are closed before con and the statements are replaced.
        releaseResources();
        con = value;
        try {
            connectStm = con.prepareStatement(CONNECT);
            updateStm = con.prepareStatement(UPDATE);
            selectStm = con.prepareStatement(SELECT);
        } catch (SQLException ex) {
            MelveFen.LOG.error("Couldn't create prepared statements for dongle.", ex);
        }
    }
}
