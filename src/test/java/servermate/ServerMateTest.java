/*
 * Builds a fresh MySQL database from the bundled schema once for the class, seeds one tax code and
 * two terminal rows, then starts RMI, the managers and the services in this JVM and marks startup
 * ready. The tests then reach that server as a client would: through an RMI lookup, through the
 * properties service, and through a persistence delegate swapped in by the Integration setup task.
 * The order matters: configuration loads before anything reads credentials, and the database
 * exists before the services start. When the class ends, RMI is shut down and the database is
 * dropped.
 */
package servermate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.units.SalesQuantity;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import melvefen.MelveFen;
import melvefen.database.stock.StockCount;
import melvefen.serverconnection.PropertiesServerClient;
import melvefen.startup.ConfigurationTask;
import melvefen.startup.LoggerSetupTask;
import melvefen.startup.ManagerStartupTask;
import melvefen.startup.RMIStartupTask;
import melvefen.startup.ServerConnectionSetupTask;
import melvefen.startup.StartupManager;
import melvefen.startup.StartupManagerImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts what ServerMate starts after its licence step, in this JVM, on a database made from
 * schema.sql, and reaches it over RMI on port 11100 as the clients do.
 */
public class ServerMateTest {

    /**
     * No database is named here; connect appends either URL options or the database name.
     */
    private static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    private static final String DB = "melvefen_servermate_test";

    @BeforeClass
    public static void startServer() throws Exception {
        new LoggerSetupTask("ServerMateTest").run();
        // The config has to be loaded here, since the database_name override below and every
        // connect call read it.
        new ConfigurationTask("ServermateConfig.ini").run();
        Config.getTheConfig().put("database_name", DB);

        String schema;
        // If the resource is absent, in is null and readAllBytes throws, which fails the whole
        // class setup.
        try (InputStream in = ServerMateTest.class.getResourceAsStream("/melvefen/database/schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The whole schema is one string run by a single execute, which needs Connector/J's
        // allowMultiQueries. The connection has no default database, hence the USE.
        try (Connection con = connect("?allowMultiQueries=true"); Statement st = con.createStatement()) {
            // Dropping first clears rows left by an earlier run that did not reach dropDatabase.
            st.executeUpdate("DROP DATABASE IF EXISTS " + DB);
            st.executeUpdate("CREATE DATABASE " + DB);
            st.execute("USE " + DB);
            st.execute(schema);
            PreparedStatement tax = con.prepareStatement("INSERT INTO system_tax_code (code, rate) VALUES (?, ?)");
            tax.setString(1, "GST");
            tax.setDouble(2, 0.1);
            tax.executeUpdate();
            // LAST_INSERT_ID is per connection, so it gives the ID of the GST row just inserted.
            // With no WHERE clause, every config_system_property row points at it.
            st.executeUpdate("UPDATE config_system_property SET fk_system_tax_code = LAST_INSERT_ID()");
            PreparedStatement terminal = con.prepareStatement("INSERT INTO config_terminal (name, IPAddress, type, system_state) VALUES (?, ?, ?, ?)");
            // Each row gets the loop value as both name and type. The Integration row is the one
            // the save test connects as.
            for (String type : new String[] {"ServerMate", "Integration"}) {
                terminal.setString(1, type);
                terminal.setString(2, "127.0.0.1");
                terminal.setString(3, type);
                terminal.setString(4, "ACTIVE");
                terminal.executeUpdate();
            }
        }

        new RMIStartupTask(MelveFen.SERVERMATE_RMI_PORT).run();
        new ManagerStartupTask("ServerMate").run();
        ServerMate.startServices();
        // Set only after the services have started; this is the value the first test reads back
        // over RMI.
        StartupManagerImpl.setStatus(StartupManager.SERVER_READY);
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        // RMI is stopped before the database is dropped.
        SimpleRMI.shutdown();
        try (Connection con = connect(""); Statement st = con.createStatement()) {
            st.executeUpdate("DROP DATABASE IF EXISTS " + DB);
        }
    }

    private static Connection connect(String options) throws Exception {
        return DriverManager.getConnection(SERVER + options, Config.getDecryptedStringValue("database_username"),
                Config.getDecryptedStringValue("database_password"));
    }

    @Test(timeout = 30000)
    public void startupManagerReportsReady() throws Exception {
        // Looked up by name on loopback at the server's RMI port, the way a client reaches it.
        StartupManager manager = (StartupManager) SimpleRMI.getObject(InetAddress.getByName("127.0.0.1"),
                StartupManager.MANAGER_NAME, MelveFen.SERVERMATE_RMI_PORT);
        assertEquals(StartupManager.SERVER_READY, manager.getStatus());
    }

    @Test(timeout = 30000)
    public void propertiesServiceAnswersServerVersion() throws Exception {
        assertEquals(MelveFen.VERSION, PropertiesServerClient.getProperty("Server version"));
    }

    @Test(timeout = 60000)
    public void clientSavesAndReadsBackThroughServer() throws Exception {
        // The delegate in use before the client setup is kept, so the assertion can show that the
        // setup task replaced it.
        PersistenceDelegate serverSide = PersistenceManager.getPersistenceDelegate();
        new ServerConnectionSetupTask(null, "Integration").run();
        assertNotSame(serverSide, PersistenceManager.getPersistenceDelegate());

        StockCount count = new StockCount();
        count.setQuantity(SalesQuantity.valueOf(7));
        count.saveChild();
        // The cache is cleared so that getByID cannot return the object just saved from memory.
        CacheManager.getInstance().clearEntireCache();

        assertEquals(SalesQuantity.valueOf(7), PersistenceManager.getByID(count.getID(), StockCount.class).getQuantity());
        // The row is then counted directly over JDBC, which shows that the save reached the
        // database.
        try (Connection con = connect(DB); PreparedStatement st = con.prepareStatement("SELECT COUNT(*) FROM stock_count WHERE ID = ?")) {
            st.setLong(1, count.getID());
            ResultSet rs = st.executeQuery();
            // COUNT(*) always yields one row, so next is not checked.
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }
}
