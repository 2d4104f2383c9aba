package au.com.melvefen.persistence.synchronisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.database.DatabasePersistence;
import au.com.melvefen.persistence.database.LPAPersistenceDelegate;
import au.com.melvefen.units.SalesQuantity;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import melvefen.database.stock.StockCount;
import melvefen.maps.stock.StockCountMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applies synchronisation snapshots to StockCount rows of a MariaDB database made for the test.
 */
public class PosPersistentObjectCreatorTest {

    private static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    private static final String DB = "melvefen_test";

    private final PosPersistentObjectCreator creator = new PosPersistentObjectCreator(null);

    @BeforeClass
    public static void setUpPersistence() throws Exception {
        execute("DROP DATABASE IF EXISTS " + DB,
                "CREATE DATABASE " + DB,
                "CREATE TABLE " + DB + ".stock_count (ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                        + " Quantity DECIMAL(14,4), Version INT NOT NULL DEFAULT 0, mod_count BIGINT)");

        Config.setTheConfig(new Hashtable());
        final MysqlDataSource dataSource = new MysqlDataSource();
        dataSource.setURL(SERVER + DB);
        dataSource.setUser("root");
        dataSource.setPassword("");

        LPAPersistenceDelegate delegate = LPAPersistenceDelegate.createInstance(new DatabasePersistence(() -> dataSource));
        PersistenceManager.initialize(delegate);
        delegate.registerMapping(new StockCountMap());
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        execute("DROP DATABASE IF EXISTS " + DB);
    }

    private static void execute(String... sql) throws Exception {
        try (Connection con = DriverManager.getConnection(SERVER, "root", ""); Statement st = con.createStatement()) {
            for (String next : sql) {
                st.executeUpdate(next);
            }
        }
    }

    private static SynchronisationSnapshot snapshot(Long id, String quantity) {
        SynchronisationSnapshot snapshot = new SynchronisationSnapshot(PersistenceOperation.SYNC, StockCount.class.getName());
        snapshot.put("ID", id);
        snapshot.put("quantity", new BigDecimal(quantity));
        return snapshot;
    }

    @Test
    public void snapshotUpdatesTheStoredObject() {
        StockCount stored = new StockCount();
        stored.setQuantity(SalesQuantity.valueOf(2));
        stored.saveChild();

        StockCount received = (StockCount) creator.createFromSnapShotContent(snapshot(stored.getID(), "8.5"));
        assertEquals(stored.getID(), received.getID());
        assertEquals(new SalesQuantity("8.5"), received.getQuantity());

        PersistenceSyncReceiver.getInstance().saveOrUpdate(received.getSnapshot());
        assertEquals(new SalesQuantity("8.5"), PersistenceManager.getByID(stored.getID(), StockCount.class).getQuantity());
    }

    @Test
    public void snapshotOfUnknownObjectIsInsertedAsNew() {
        StockCount received = (StockCount) creator.createFromSnapShotContent(snapshot(null, "3"));
        assertNull(received.getID());

        long id = PersistenceSyncReceiver.getInstance().saveOrUpdate(new SyncPersistentObjectSnapshot<>(received.getSnapshot()));
        assertEquals(new SalesQuantity("3"), PersistenceManager.getByID(id, StockCount.class).getQuantity());
    }

    @Test
    public void snapshotOfUnknownClassGivesNothing() {
        assertNull(creator.createFromSnapShotContent(new SynchronisationSnapshot(PersistenceOperation.SYNC, "melvefen.NoSuchClass")));
        assertNull(creator.createFromSnapShotContent(new SynchronisationSnapshot(PersistenceOperation.SYNC, String.class.getName())));
    }
}
