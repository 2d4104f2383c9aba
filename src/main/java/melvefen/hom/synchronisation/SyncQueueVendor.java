/*
 * Keeps one SynchronisationQueue per queue type in a static map and creates it on first request.
 * Each type pairs the JMS queue name with the snapshot buffer type that its queue reads from.
 */
package melvefen.hom.synchronisation;

import java.util.HashMap;
import java.util.Map;

import melvefen.hom.DbSnapshotBufferType;

public class SyncQueueVendor {
    public enum SyncQueueType {
        HeadOfficeUpdate("Update", DbSnapshotBufferType.SYNCRONISATION),
        HeadOfficeVerification("Verification", DbSnapshotBufferType.VERIFICATION);

        private final String queueName;
        private final DbSnapshotBufferType bufferType;

        private SyncQueueType(String theQueueName, DbSnapshotBufferType type) {
            queueName = theQueueName;
            bufferType = type;
        }

        public String getQueueName() {
            return queueName;
        }

        public DbSnapshotBufferType getBufferType() {
            return bufferType;
        }

    }

    /**
     * Shared by all callers; getQueue creates entries and setSynchronisationQueue replaces them.
     */
    private static final Map<SyncQueueType, SynchronisationQueue> queues = new HashMap<SyncQueueType, SynchronisationQueue>();

    public static SynchronisationQueue getQueue(SyncQueueType type) {
        if (!queues.containsKey(type)) {
            synchronized (queues) {
                queues.put(type, new SynchronisationQueue(type));
            }
        }
        return queues.get(type);
    }

    /**
     * Registers the queue under its own type, so later getQueue calls for that type return this
     * instance.
     */
    static void setSynchronisationQueue(SynchronisationQueue yourQueue) {
        queues.put(yourQueue.getQueueType(), yourQueue);
    }
}
