/*
 * create drops and rebuilds the test database and its stock_count table over a server-level
 * connection. It then installs an empty Config, starts PersistenceManager on a delegate over that
 * database and registers StockCountMap. create has to run before any persistence call in a test,
 * and drop removes the database afterwards. Because create drops first, a database left by an
 * aborted run does not block a new one.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import melvefen.maps.stock.StockCountMap;

/**
 * A MariaDB database made for a test, holding the stock_count table, with PersistenceManager
 * running on it and StockCountMap registered.
 */
public final class StockCountDatabase {

    private static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    private static final String DB = "melvefen_test";

    private StockCountDatabase() {
    }

    public static void create() throws Exception {
        // The order is fixed: drop, create, then create the table. Version defaults to 0, which is
        // the version a newly inserted row reads back with.
        execute("DROP DATABASE IF EXISTS " + DB,
                "CREATE DATABASE " + DB,
                "CREATE TABLE " + DB + ".stock_count (ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                        + " Quantity DECIMAL(14,4), Version INT NOT NULL DEFAULT 0, mod_count BIGINT)");

        Config.setTheConfig(new Hashtable());
        final MysqlDataSource dataSource = new MysqlDataSource();
        dataSource.setURL(SERVER + DB);
        dataSource.setUser("root");
        dataSource.setPassword("");

        // The supplier returns the same data source on every call, pointed at the test database
        // rather than the bare server URL used by execute.
        LPAPersistenceDelegate delegate = LPAPersistenceDelegate.createInstance(new DatabasePersistence(() -> dataSource));
        PersistenceManager.initialize(delegate);
        // The map is registered on the same delegate PersistenceManager was just given, so
        // StockCount can be saved and loaded through the manager.
        delegate.registerMapping(new StockCountMap());
    }

    public static void drop() throws Exception {
        execute("DROP DATABASE IF EXISTS " + DB);
    }

    /**
     * Runs the statements in order on one Statement; the first that fails throws and stops the
     * rest.
     */
    private static void execute(String... sql) throws Exception {
        // Connects to the server without naming a database, since the database may not exist yet
        // or may be the one being dropped.
        try (Connection con = DriverManager.getConnection(SERVER, "root", ""); Statement st = con.createStatement()) {
            for (String next : sql) {
                st.executeUpdate(next);
            }
        }
    }
}
