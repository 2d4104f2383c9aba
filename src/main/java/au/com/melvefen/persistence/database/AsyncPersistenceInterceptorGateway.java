/*
 * Queues persistence snapshot diffs on a gateway, where a listener-driven worker handles them
 * asynchronously. The whole process shares one instance: init must run once before getInstance
 * returns anything but null, and a second init throws. processDiff enqueues only diffs whose class
 * the worker reports as relevant. After each processed item, the notifier appends an ALL_DONE
 * marker once the queue has stayed empty through a short wait.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.persistence.PersistentObjectSnapshotDiff;

import melvefen.MelveFen;
import melvefen.observers.PersistenceChangeListener;

public class AsyncPersistenceInterceptorGateway {

    private final Gateway<PersistentObjectSnapshotDiff> gateway;
    private static AsyncPersistenceInterceptorGateway gatewayInterceptor;
    private final PersistInterceptorGWWorker persistenceInterceptor = new PersistInterceptorGWWorker();

    private AsyncPersistenceInterceptorGateway() {
        gateway = new Gateway<PersistentObjectSnapshotDiff>(persistenceInterceptor, new DiffNotifier(), 1000);
        synchronized(gateway) {
            gateway.startService();
        }
    }

    public static final AsyncPersistenceInterceptorGateway getInstance() {
        return gatewayInterceptor;
    }

    /**
     * Synchronized, so the instance is created at most once; the exception thrown is the javax.jms
     * IllegalStateException, not the java.lang one.
     */
    final static synchronized void init() throws javax.jms.IllegalStateException {
        if (gatewayInterceptor == null) {
            gatewayInterceptor = new AsyncPersistenceInterceptorGateway();
        }
        else {
            throw new javax.jms.IllegalStateException("The persistence gateway interceptor can only be initiated once!");
        }
    }

    public void registerListenersOnGateway(PersistenceChangeListener listener) {
        persistenceInterceptor.registerListener(listener);
    }

    public void deregisterListenersOnGateway(PersistenceChangeListener listener) {
        persistenceInterceptor.deRegisterListener(listener);
    }

    public void processDiff(PersistentObjectSnapshotDiff snapShotDiff) {
        if (persistenceInterceptor.isRelevantClass(snapShotDiff.getClassType())) {
            gateway.putIntoQueue(snapShotDiff);
        }
    }

    public int getQueueSize() {
        return gateway.getIncomingQueue().size();
    }

    class DiffNotifier implements GatewayNotifier<PersistentObjectSnapshotDiff> {
        private static final long WAIT_TIME = 10L;
        @Override
        public void notifyProcess(PersistentObjectSnapshotDiff processedValue, boolean processSuccessful) {
            // Runs only after a real item and never after the marker itself, so ALL_DONE cannot
            // trigger another ALL_DONE.
            if (processedValue != PersistentObjectSnapshotDiff.ALL_DONE && gateway.getIncomingQueue().size() == 0) {
                try {
                    boolean theEnd = true;
                    // Polls up to 10 times with a 1 ms sleep, about 10 ms in all; if an item
                    // arrives the marker is skipped, because processing that item repeats this
                    // check.
                    for (int i = 0; i < WAIT_TIME; i++) {
                        if (gateway.getIncomingQueue().size() != 0) {
                            theEnd = false;
                            break;
                        }
                        Thread.sleep(1);
                    }
                    if (theEnd) {
                        gateway.putIntoQueue(PersistentObjectSnapshotDiff.ALL_DONE);
                    }
                } catch (InterruptedException e) {
                    // This really shouldn't happen!
                    gateway.putIntoQueue(PersistentObjectSnapshotDiff.ALL_DONE);
                }
            }
            // A failure is only logged; the marker logic above has already run for it.
            if (!processSuccessful) {
                MelveFen.LOG.error("Error happened while saving diffs for: " + processedValue.toString());
            }
        }
    }
}
