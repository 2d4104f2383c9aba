/*
 * Builds a JDBC connection from configuration values: the no-argument connectDB() reads the
 * database name and passes it to connectDB(String), which assembles the URL from prefix, server
 * and port, loads the configured driver class and opens the connection with user, password and
 * encoding properties.
 */
package melvefen.dbconnection;

import au.com.melvefen.configuration.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DatabaseConnectionFactory {

    public final Connection connectDB() throws ClassNotFoundException, SQLException {
        String dbName = Config.getStringValue("database_name");
        // A missing database name yields null instead of an exception.
        if (dbName == null) {
            return null;
        } else {
            return connectDB(dbName);
        }
    }

    public final Connection connectDB(String dbName) throws ClassNotFoundException, SQLException {
        String port = Config.getStringValue("database_port");
        // An absent or empty port falls back to 3307.
        if (port == null || port.isEmpty()) {
            port = ":3307"; // Default port
        } else {
            port = ":" + port;
        }
        String dbDriverName = Config.getStringValue("database_driver_name");
        String dbPrefix = Config.getStringValue("database_prefix") + "://" + Config.getStringValue("database_server") + port + '/';
        String username = Config.getDecryptedStringValue("database_username");
        String password = Config.getDecryptedStringValue("database_password");
        String characterEncoding = "utf8";
        String jdbcUrl = dbPrefix + dbName;

        Properties params = new Properties();
        params.put("user", username);
        params.put("password", password);
        params.put("characterEncoding", characterEncoding);
        params.put("useUnicode", "true");
        params.put("jdbcurl", jdbcUrl);
        params.put("databaseName", dbName);

        // Throws ClassNotFoundException when the configured driver class cannot be loaded.
        Class.forName(dbDriverName);

        Connection con = DriverManager.getConnection(jdbcUrl, params);
        con.setCatalog(dbName);
        return con;
    }
}
