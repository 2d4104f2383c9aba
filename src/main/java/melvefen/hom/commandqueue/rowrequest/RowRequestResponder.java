/*
 * Answers a row request by reloading the named object and firing a sync event for it through the
 * persistence interceptor. A missing row is answered with a DELETE event instead. With cascading
 * on, a trading day other than the current one also has its whole object tree resent on a
 * background thread, and its ids are reported through IDSender on a second thread.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncInterceptor;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.hom.synchronisation.LocalIdTranslator;

public class RowRequestResponder {

    /**
     * Converts the id in the request into the id used in the local database.
     */
    private LocalIdTranslator translator = new LocalIdTranslator();

    public void respondToRowRequest(String clazzPath, Long rowId, Boolean cascade) {
        Class clazz = null;
        try {
            // clazzPath must be a fully qualified class name; an unknown name is logged and the
            // request dropped.
            clazz = Class.forName(clazzPath);
        } catch (ClassNotFoundException ex) {
            MelveFen.LOG.error("Cannot send requested class, not found:", ex);
            return;
        }

        Long localId = translator.convertToLocalId(rowId);

        // The lookup uses the local id, while the delete response below uses the id from the
        // request.
        PersistentObject object = (PersistentObject) PersistenceManager.getByID(localId, clazz);

        if (object == null) {
            MelveFen.LOG.warn("Cannot send row. No ID:" + localId + " is found in the database for class :" + clazz);
            // Tells the requester the row is gone, keyed by the id that was sent in the request.
            respondWithDelete(rowId, clazz);
            return;
        }

        MelveFen.LOG.info("Resending row data:" + clazzPath + " id:" + rowId + " cascade:" + cascade);

        // A null or false flag resends only the object itself.
        if (cascade == null || !cascade) {
            respondNoCascade(object);
        } else {
            respondWithCascade(object);
        }
    }

    private void respondWithDelete(Long rowId, Class clazz) {
        try {
            PersistentObjectSnapshot snappy = new PersistentObjectSnapshot(clazz, 2);
            // Only the ID property is filled in, which is enough for the delete event to identify
            // the row.
            snappy.add(PersistentObject.Properties.ID, rowId);
            PersistenceSyncInterceptor interceptor = PersistenceSyncInterceptor.instance;
            if (interceptor != null) {
                interceptor.fireChange(snappy, PersistenceOperation.DELETE);
            } else {
                MelveFen.LOG.error("Cannot resync row without the interceptor.");
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot instantiate class to delete it:" + clazz, ex);
        }

    }

    private void respondWithCascade(PersistentObject object) {
        resyncObject(object);

        // Only a trading day other than the current one gets its tree cascaded; any other object
        // is resent alone, just as with no cascade.
        if (object instanceof TradingDay && !object.equals(TradingDay.getCurrentTradingDay())) {
            TradingDayCascade cascade = new TradingDayCascade(PersistenceManager.getPersistenceDelegate());
            TradingDay day = (TradingDay) object;
            // The day itself is not in this list, having been resent just above.
            List<PersistentObject> objects = cascade.getChildrenToCascade(day);
            // Returns at once; the list is resent on its own thread.
            resynchList(objects);
            // Runs in parallel with the resend thread, so the ids may be posted before all objects
            // have been resent.
            IDSender sender = new IDSender(day, objects);
            sender.sendOffIds();
        }
    }

    private void resynchList(final List<PersistentObject> objects) {
        // Resends every object for a sync update in a separate thread,
        // pausing after every 250 objects to let other operations take place.

        MelveFen.LOG.info("Resynchronising list of objects:" + objects.size());

        new Thread(new Runnable() {

            @Override
            public void run() {
                int counter = 0;
                for (PersistentObject nextObject : objects) {
                    resyncObject(nextObject);
                    // With 600 objects, the thread pauses for one second after the 250th and after
                    // the 500th, then sends the last 100 with no pause.
                    if (++counter == 250) {
                        counter = 0;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            MelveFen.LOG.warn("Woken while waiting after synching a lot of objects.");
                        }
                    }
                }

            }
        }).start();
    }

    private void respondNoCascade(PersistentObject object) {
        resyncObject(object);
    }

    /**
     * Catches Throwable so that one failing object is logged and the list loop goes on with the
     * next one.
     */
    private void resyncObject(PersistentObject object) {
        try {

            PersistentObjectSnapshot snappy = object.getSnapshot();

            if (snappy != null) {
                PersistenceSyncInterceptor interceptor = PersistenceSyncInterceptor.instance;
                if (interceptor != null) {
                    interceptor.fireChange(snappy, PersistenceOperation.UPDATE);
                } else {
                    MelveFen.LOG.error("Cannot resync row without the interceptor.");
                }
            } else {
                MelveFen.LOG.error("Cannot get snapshot for object to resend.");
            }
        } catch (Throwable ex) {
            MelveFen.LOG.warn("Cannot resend data:", ex);
        }
    }
}
