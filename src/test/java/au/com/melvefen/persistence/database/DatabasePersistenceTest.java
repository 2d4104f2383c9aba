/*
 * Each test run gets a fresh database from StockCountDatabase, shared by all the tests and dropped
 * after them. Tests save through saveChild and read back through PersistenceManager.getByID. They
 * check that an update raises Version from 0 to 1, that a delete makes getByID return null, and
 * that a write from a stale copy throws OptimisticLockException. They also check that ObjectQuery
 * turns a property filter into SQL which getObjectList can run. Rows left by one test stay visible
 * to the others, so each test picks quantities no other test uses.
 */
package au.com.melvefen.persistence.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.QueryException;
import au.com.melvefen.persistence.OptimisticLockException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import melvefen.database.stock.StockCount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs StockCount, a versioned class map, through PersistenceManager on a MariaDB database made
 * for the test.
 */
public class DatabasePersistenceTest {

    @BeforeClass
    public static void setUpPersistence() throws Exception {
        StockCountDatabase.create();
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        StockCountDatabase.drop();
    }

    /**
     * saveChild on a new object is expected to fill in its ID, which the tests then use for every
     * read.
     */
    private static StockCount insert(long quantity) {
        StockCount count = new StockCount();
        count.setQuantity(SalesQuantity.valueOf(quantity));
        count.saveChild();
        return count;
    }

    @Test
    public void insertReadUpdateDelete() {
        StockCount count = insert(5);
        assertNotNull(count.getID());

        StockCount read = PersistenceManager.getByID(count.getID(), StockCount.class);
        assertEquals(SalesQuantity.valueOf(5), read.getQuantity());
        // A fresh row starts at version 0, the column default.
        assertEquals(0, read.getVersion());

        read.setQuantity(SalesQuantity.valueOf(7));
        read.saveChild();
        StockCount updated = PersistenceManager.getByID(count.getID(), StockCount.class);
        assertEquals(SalesQuantity.valueOf(7), updated.getQuantity());
        // One update raises the version by exactly one.
        assertEquals(1, updated.getVersion());

        updated.deleteChild();
        assertNull(PersistenceManager.getByID(count.getID(), StockCount.class));
    }

    @Test
    public void updateFromStaleVersionIsRefused() {
        StockCount count = insert(3);
        StockCount first = PersistenceManager.getByID(count.getID(), StockCount.class);
        // Two separate reads, both holding version 0.
        StockCount stale = PersistenceManager.getByID(count.getID(), StockCount.class);

        first.setQuantity(SalesQuantity.valueOf(4));
        first.saveChild();

        stale.setQuantity(SalesQuantity.valueOf(9));
        try {
            // The stale copy still carries version 0 while the stored row is at version 1, so this
            // save must throw.
            stale.saveChild();
            fail("An update from version 0 over version 1 must be refused");
        } catch (OptimisticLockException expected) {
            // The exception names the entity it refused, here by its object type.
            assertSame(StockCount.class, expected.getEntity().getObjectType());
        }
        // The first writer's value of 4 survives the refused write.
        assertEquals(SalesQuantity.valueOf(4), PersistenceManager.getByID(count.getID(), StockCount.class).getQuantity());
    }

    @Test
    public void objectQuerySelectsThroughTheMap() {
        StockCount twelve = insert(12);
        // Quantities 12 and 13 are inserted only here; 5 and 3 belong to other tests. So exactly
        // one row matches 12 even though the database is shared.
        insert(13);

        // The generated SQL is checked only loosely and is then run as raw text through
        // getObjectList.
        ObjectQuery query = Query.select(StockCount.class).equals(StockCount.Properties.QUANTITY, SalesQuantity.valueOf(12));
        String sql = query.toString();
        assertEquals(true, sql.startsWith("SELECT"));
        assertEquals(true, sql.contains("stock_count"));

        List<StockCount> found = PersistenceManager.getObjectList(StockCount.class, sql);
        assertEquals(1, found.size());
        assertEquals(twelve.getID(), found.get(0).getID());
    }

    @Test(expected = QueryException.class)
    public void openGroupIsRejected() {
        // group() opens a group that is never closed, and rendering with toString is where the
        // QueryException is expected.
        Query.select(StockCount.class).group().equals(StockCount.Properties.QUANTITY, SalesQuantity.valueOf(1)).toString();
    }
}
