/*
 * Turns SynchronisationSnapshot maps into StockCount objects with PosPersistentObjectCreator and
 * stores them with PersistenceSyncReceiver, against the database from StockCountDatabase. A
 * snapshot carrying a stored row's ID updates that row. One with a null ID is inserted, and
 * saveOrUpdate returns the new ID. A class name that cannot be found, or that names a class other
 * than a persisted one, gives null instead of an object.
 */
package au.com.melvefen.persistence.synchronisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.database.StockCountDatabase;
import au.com.melvefen.units.SalesQuantity;

import java.math.BigDecimal;

import melvefen.database.stock.StockCount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applies synchronisation snapshots to StockCount rows of a MariaDB database made for the test.
 */
public class PosPersistentObjectCreatorTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own creator.
     */
    private final PosPersistentObjectCreator creator = new PosPersistentObjectCreator(null);

    @BeforeClass
    public static void setUpPersistence() throws Exception {
        StockCountDatabase.create();
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        StockCountDatabase.drop();
    }

    /**
     * Keys are "ID" and "quantity", and the quantity is built from a string so a value such as 8.5
     * stays exact.
     */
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

        // The creator copies the ID and the quantity onto a new object; the stored row still holds
        // 2 at this point.
        StockCount received = (StockCount) creator.createFromSnapShotContent(snapshot(stored.getID(), "8.5"));
        assertEquals(stored.getID(), received.getID());
        assertEquals(new SalesQuantity("8.5"), received.getQuantity());

        PersistenceSyncReceiver.getInstance().saveOrUpdate(received.getSnapshot());
        // The read goes to the database, so 8.5 shows the snapshot was written and not only held
        // in memory.
        assertEquals(new SalesQuantity("8.5"), PersistenceManager.getByID(stored.getID(), StockCount.class).getQuantity());
    }

    @Test
    public void snapshotOfUnknownObjectIsInsertedAsNew() {
        StockCount received = (StockCount) creator.createFromSnapShotContent(snapshot(null, "3"));
        // With no ID in the snapshot the object counts as new.
        assertNull(received.getID());

        // The returned ID is the only handle on the inserted row and is used to read it back.
        long id = PersistenceSyncReceiver.getInstance().saveOrUpdate(new SyncPersistentObjectSnapshot<>(received.getSnapshot()));
        assertEquals(new SalesQuantity("3"), PersistenceManager.getByID(id, StockCount.class).getQuantity());
    }

    @Test
    public void snapshotOfUnknownClassGivesNothing() {
        // An unknown class name gives null rather than an exception.
        assertNull(creator.createFromSnapShotContent(new SynchronisationSnapshot(PersistenceOperation.SYNC, "melvefen.NoSuchClass")));
        // A class that exists but is not a persisted type also gives null.
        assertNull(creator.createFromSnapShotContent(new SynchronisationSnapshot(PersistenceOperation.SYNC, String.class.getName())));
    }
}
