/*
 * Resends the given entity classes to the synchronisation buffer as one job on a shared background
 * thread. run pauses the head office update queue, turns on prepared statements and turns off
 * init-on-load. It then write-locks the entities' tables and runs buffer.clear, clearAll and
 * sendAll in that order. clearAll briefly resumes the queue so its CLEAR_ALL commands can drain.
 * sendAll pages each entity's rows into the buffer as SYNC snapshots. The finally block restores
 * init-on-load, unlocks the tables, analyzes the buffer table, resumes the queue and emits the end
 * signal.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.database.LPAPersistenceDelegate;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melvefen.MelveFen;
import melvefen.database.reports.general.NumberReport;
import melvefen.signals.Signal;

/**
 * Runs a full synchronisation on a single threaded executor. The entity classes
 * passed during construction are cleared and then sent in order.
 */
public class Synchroniser implements Runnable {

    private final SnapshotBuffer buffer;
    private final SnapshotFactory converter;
    private final SnapshotFilter filter;
    private final Collection<Class> entities;
    private final Signal endSignal;
    /**
     * Static, so every Synchroniser instance shares this one thread, and jobs submitted by
     * different instances run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SynchronisationModel tableModel;

    public Synchroniser(SnapshotBuffer buffer, Collection<Class> entities, Signal end) {
        this.buffer = buffer;
        this.entities = entities;
        this.endSignal = end;
        // Only the buffer, entity list and end signal come from the caller; the id translator and
        // the POS filter are fixed here.
        this.converter = new SnapshotFactory(new LocalIdTranslator());
        this.filter = new POSSnapshotFilter();
    }

    /**
     * The Future completes when run returns. Exceptions thrown inside run's try block are caught
     * and logged there, so they do not surface through Future.get.
     */
    public Future synchroniseAll() {
        return executor.submit(this);
    }

    @Override
    public void run() {
        Thread.currentThread().setName("HO Synchroniser");
        // Stays paused for the whole run except during clearAll's drain wait, and is resumed in
        // the finally block.
        pauseSynchronisationQueue(true);
        // Prepared statements stay on only for the bulk inserts and are switched off again during
        // cleanup.
        buffer.setUsePreparedStatements(true);
        ((LPAPersistenceDelegate) PersistenceManager.getPersistenceDelegate()).setCallInitOnLoad(false);
        // Runs before the try block, so the cleanup and end signal in finally apply only once
        // locking has succeeded.
        lockEntitiesTable(); // lock the tables
        try {
            final long start = System.currentTimeMillis();
            buffer.clear();
            clearAll(entities);
            sendAll(entities);
            // Integer division first gives whole seconds, then division by 60.0 gives minutes; for
            // example 95,400 ms becomes 95 s and is logged as 1.583min.
            MelveFen.LOG.info(String.format("Sync complete, took : %.3fmin", (System.currentTimeMillis() - start) / 1000L / 60.0));
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception clearing entities in synchroniser", ex);
        } finally {
            try {
                ((LPAPersistenceDelegate) PersistenceManager.getPersistenceDelegate()).setCallInitOnLoad(true);
                unlockEntitiesTables();
                MelveFen.LOG.info("All tables unlocked.");
                buffer.setUsePreparedStatements(false);
                // also analyze the buffer table after the bulk inserts
                MelveFen.LOG.info("Analyzing sync buffer table");
                PersistenceManager.getPersistenceDelegate().executeUpdate("ANALYZE TABLE system_synchronisation_buffer", null);
                pauseSynchronisationQueue(false);
            } catch (Exception ex) {
                // The cause is not passed to the log here; the inner finally still emits the end
                // signal.
                MelveFen.LOG.error("Error cleaning up after synchronisation");
            } finally {
                endSignal.emit();
            }
        }
    }

    /**
     * Pauses or resumes the head office update queue.
     */
    private void pauseSynchronisationQueue(boolean pauseIt) {
        SyncQueueVendor.getQueue(SyncQueueVendor.SyncQueueType.HeadOfficeUpdate).pause(pauseIt);
    }

    public void setModel(SynchronisationModel model) {
        this.tableModel = model;
    }

    /**
     * Reads the entity's table in pages of 1000 rows and queues each row as a SYNC snapshot in
     * groups of 10. Paging stops when a page holds fewer than 1000 rows: 2,350 rows give pages of
     * 1000, 1000 and 350. With exactly 2,000 rows a third query returns nothing and ends the loop.
     */
    void send(Class<? extends PersistentObject> entity) throws InterruptedException, SynchronisationException {
        addTableToView(entity);
        int offset = 0;
        List<? extends PersistentObject> list;
        do {
            // The count is queried again on every page and is used only as the progress total.
            final NumberReport totalEntityCount = PersistenceManager.getObject(NumberReport.class, "SELECT count(*) AS value FROM " + PersistenceManager.getPersistenceMetaData().getClassTable(entity), null);
            final int rowCount = totalEntityCount != null ? totalEntityCount.intValue() : 0;
            String sql = Query.select(entity).limit(1000, offset).toString();
            list = PersistenceManager.getObjectList(entity, sql, null);
            List<SynchronisationSnapshot> bulkBuffer = new ArrayList<SynchronisationSnapshot>();
            // arbitrary 10 object bulks
            final int BULK_SIZE = 10;
            // The outer loop has no increment; the inner loop advances i up to ten times per
            // batch, so 25 objects go out as batches of 10, 10 and 5.
            for (int i = 0; i < list.size();) {
                for (int j = 0; j < BULK_SIZE && i < list.size(); j++) {
                    PersistentObject po = list.get(i++);
                    // The last saved state is preferred, and the live snapshot is used only when
                    // the object has none.
                    PersistentObjectSnapshot snapshot = po.getLastSavedSnapshot();
                    if (snapshot == null) {
                        snapshot = po.getSnapshot();
                    }
                    SynchronisationSnapshot sync = converter.createSynchronisationSnapshot(snapshot, PersistenceOperation.SYNC, filter);
                    bulkBuffer.add(sync);
                }
                try {
                    // The list is cleared only after a successful add, so each batch starts empty.
                    // Any failure is wrapped as a SynchronisationException, which stops sendAll
                    // for all remaining entities.
                    buffer.add(bulkBuffer.toArray(new SynchronisationSnapshot[bulkBuffer.size()]));
                    bulkBuffer.clear();
                } catch (Exception ex) {
                    throw new SynchronisationException(ex);
                }
                // Checked after every batch, and Thread.interrupted also clears the flag; the
                // resulting InterruptedException makes sendAll return early.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
            // Progress is offset plus rows read, so a 350-row page at offset 2000 reports 2350.
            updateTableView(offset, list, rowCount);
            offset += 1000;
        } while (!list.isEmpty() && list.size() == 1000);
    }

    // locks all tables we're going to be using
    private void lockEntitiesTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("LOCK TABLES ");
        appendTables(sb);
        PersistenceManager.getPersistenceDelegate().executeUpdate(sb.toString(), null);
        MelveFen.LOG.info("All tables locked.");
    }

    private void unlockEntitiesTables() {
        PersistenceManager.getPersistenceDelegate().executeUpdate("UNLOCK TABLES", null);
    }

    /**
     * Builds a list such as "a WRITE, b WRITE". It uses only entities that support queries and map
     * to a non-null table. Classes sharing a table add it once.
     */
    private void appendTables(StringBuilder sb) {
        PersistenceMetaData meta = PersistenceManager.getPersistenceMetaData();
        boolean first = true;
        List<String> tables = new ArrayList<String>(entities.size());
        for (Class entity : entities) {
            if (PersistenceManager.getInstance().classSupportsQueries(entity)) {
                String table = meta.getClassTable(entity);
                if (table != null && !tables.contains(table)) {
                    tables.add(table);
                    if (!first) {
                        sb.append(", ");
                    } else {
                        first = false;
                    }
                    sb.append(table);
                    sb.append(" WRITE");
                }
            }
        }
    }

    /**
     * Queues a clear command for each of the entities into the synchronisation buffer
     * and waits for the buffer to drain.
     */
    void clearAll(Collection<Class> entitiesToSend) throws Exception {
        // Every given class gets a CLEAR_ALL command here, including classes that sendAll later
        // skips as not synchronisable.
        for (Class entity : entitiesToSend) {
            MelveFen.LOG.info("Clearing " + entity);
            SynchronisationSnapshot clear = new SynchronisationSnapshot(PersistenceOperation.CLEAR_ALL, entity.getName());
            buffer.add(clear);
        }
        // The queue is resumed only so these clear commands can drain, then paused again at the
        // end.
        pauseSynchronisationQueue(false);
        MelveFen.LOG.info("Sending Clear Entites for Synchronisation");
        // 120 one-second polls cap the wait at about two minutes.
        int count = 120;
        while (buffer.getBufferContent().size() > 0 && count > 0) {
            MelveFen.LOG.info("Waiting for clear buffer to drain");
            Thread.sleep(1000);
            count--;
        }
        if (count == 0) {
            MelveFen.LOG.warn("Clear commands were not drained after two minutes, this could result in data loss.");
        } else {
            MelveFen.LOG.info("Clear commands drained");
        }
        pauseSynchronisationQueue(true);
    }

    /**
     * Sends all entities to the synchronisation buffer.
     */
    private void sendAll(Collection<Class> entitiesToSend) throws Exception {
        // wait ten seconds before sending
        Thread.sleep(10000);
        // Each class is checked against the POS filter. An interrupt or SynchronisationException
        // abandons all later entities, while any other Throwable is logged and the loop moves on.
        for (Class entity : entitiesToSend) {
            if (filter.isSynchronisable(entity)) {
                MelveFen.LOG.info("Synchronising " + entity);
                try {
                    send(entity);
                } catch (InterruptedException ex) {
                    MelveFen.LOG.info("Synchronisation interrupted sending entity " + entity, ex);
                    return;
                } catch (SynchronisationException ex) {
                    MelveFen.LOG.warn("The synchronisation failed for " + entity, ex);
                    return;
                } catch (Throwable th) {
                    MelveFen.LOG.warn("The synchronisation failed for " + entity, th);
                }
            } else {
                MelveFen.LOG.info("Not synchronising " + entity);
            }
        }
    }

    private void updateTableView(int offset, List<? extends PersistentObject> list, int total) {
        // Without a model set through setModel, progress updates are skipped.
        if (tableModel != null) {
            tableModel.updateCount(offset + list.size());
            tableModel.updateTotal(total);
        }
    }

    private void addTableToView(Class entity) {
        if (tableModel != null) {
            tableModel.addTable(entity.getSimpleName());
        }
    }
}
