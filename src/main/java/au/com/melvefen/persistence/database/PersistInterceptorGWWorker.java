/*
 * Fans each incoming snapshot diff out to every registered change listener and reports whether all
 * of them accepted it. Listeners sit in a list in registration order, and an equals-based check
 * keeps duplicates out. isRelevantClass is true as soon as any listener claims the class.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.gateway.GatewayProcessor;
import au.com.melvefen.persistence.PersistentObjectSnapshotDiff;

import java.util.ArrayList;
import java.util.List;

import melvefen.observers.PersistenceChangeListener;

/**
 * Worker for the Persist interceptor gateway
 */
class PersistInterceptorGWWorker implements GatewayProcessor<PersistentObjectSnapshotDiff> {

    private final List<PersistenceChangeListener> listenersRegistry =
            new ArrayList<PersistenceChangeListener>();

    public boolean processIncoming(PersistentObjectSnapshotDiff toProcess) {
        boolean allProcessed = true;
        for (PersistenceChangeListener changeListener : listenersRegistry) {
            // The call sits before && so every listener still fires after one returns false; with
            // results [true, false, true] all three run and the overall result is false.
            allProcessed = changeListener.fireAction(toProcess) && allProcessed;
        }
        // An empty registry yields true.
        return allProcessed;
    }

    public  void registerListener(PersistenceChangeListener listener) {
        boolean registered = false;
        for (PersistenceChangeListener existing : listenersRegistry) {
            if (existing.equals(listener)) {
                registered = true;
                break;
            }
        }
        if (!registered) {
            listenersRegistry.add(listener);
        }
    }

   public void deRegisterListener(PersistenceChangeListener listener) {
       listenersRegistry.remove(listener);
    }

    public boolean isRelevantClass(Class clazz) {
        for (PersistenceChangeListener listener : listenersRegistry) {
            if (listener.isRelevantClass(clazz)) {
                return true;
            }
        }
        return false;
    }
}
