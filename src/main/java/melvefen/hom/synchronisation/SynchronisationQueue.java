/*
 * Drains synchronisation snapshot entries from a buffer and sends them as JMS object messages on
 * the queue named by its type, running as a task on a shared pool of three threads. The run loop
 * opens the connection and producer and sends an empty list as a check. It then repeatedly takes
 * the buffer content, sends it, removes the sent entries and waits a configured delay. An empty
 * buffer is polled every five seconds. A fair single-permit semaphore guards each pass, so pause
 * can hold the loop off between sends. When the loop ends the connection is closed and, after ten
 * minutes, the queue resubmits itself unless killSync is set.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.database.DbSnapshotBuffer;
import au.com.melvefen.persistence.synchronisation.SnapshotEntry;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;

import javax.jms.JMSException;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.misc.HOConfig;
import melvefen.hom.jms.JMSProducerService;

public class SynchronisationQueue implements Runnable {

    private static final long POLL_DELAY = 5000L;
    /**
     * Ten minutes in milliseconds: the wait after shutdown before the same queue is submitted
     * again.
     */
    private static final long RETRY_DELAY = 10 * 60 * 1000L;
    /**
     * Shared by every queue instance; its threads run one step below normal priority.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    private final SyncQueueVendor.SyncQueueType type;
    private final JMSProducerService connectionService;
    private final SnapshotBuffer buffer;
    /**
     * Sizes of recently sent messages; once it holds 100, their average is logged and the list is
     * cleared.
     */
    private final List<Integer> last100Sizes = new ArrayList<Integer>(100);
    /**
     * One fair permit: the run loop holds it for each pass, and pause(true) keeps it to stop the
     * loop until pause(false) gives it back.
     */
    private final Semaphore binarySemaphore = new Semaphore(1, true);
    /**
     * Counts full 100-message windows; on the tenth window the buffer table is optimised and the
     * count resets to zero.
     */
    private int optimizeCount = 0;

    public SynchronisationQueue(SyncQueueVendor.SyncQueueType yourType) {
        this(yourType, new DbSnapshotBuffer(yourType.getBufferType()));
    }

    public SynchronisationQueue(SyncQueueVendor.SyncQueueType yourType, SnapshotBuffer yourBuffer) {
        type = yourType;
        connectionService = new JMSProducerService(type.getQueueName());
        buffer = yourBuffer;
    }

    @Override
    public void run() {
        connectionService.createConnection();
        if (!connectionService.isConnectionValid()) {
            MelveFen.LOG.error("Cannot start synchronisation queue, jms connection could not be created for " + type);
            return;
        }
        boolean busy = false;

        // Send peek message
        try {
            connectionService.createProducer();
            try {
                // The empty list only checks that the connection and producer work; a failure here
                // is logged and the loop still starts.
                send(new ArrayList<SnapshotEntry>());
            } catch (Exception ex) {
                MelveFen.LOG.error("Error sending list of snapshot entries", ex);
            }
            int consecutiveErrorCount = 0;
            // Thread.interrupted also clears the flag, so the loop ends on the first interrupt it
            // sees.
            while (!Thread.interrupted()) {

                try {
                    binarySemaphore.acquire();

                    List<SnapshotEntry> entries = buffer.getBufferContent();

                    if (entries.isEmpty()) {
                        if (busy) {
                            MelveFen.LOG.info("Message queue now empty.");
                            busy = false;
                        }

                        // Couldn't get any entries..wait the specificed delay
                        // and then try again!
                        Thread.sleep(POLL_DELAY);
                        // Reset after a clean empty poll, so error back-off starts again from its
                        // smallest wait.
                        consecutiveErrorCount = 0;

                        continue;
                    } else if (!busy) {
                        MelveFen.LOG.info("Message queue busy.");
                        busy = true;
                    }

                    // send removes entries from the buffer only after the JMS send returns, so the
                    // entries of a failed send stay buffered and are sent again on a later pass.
                    send(entries);

                    // Wait before we send the next update
                    Thread.sleep(HOConfig.getInstance().getSyncSendDelayMs());

                    consecutiveErrorCount = 0;
                } catch (Exception ex) {
                    consecutiveErrorCount++;
                    // Back-off grows linearly with consecutive errors: the first error sleeps 4
                    // seconds, the second 6 and the tenth 22.
                    int sleepSeconds = 2 * (consecutiveErrorCount + 1);
                    MelveFen.LOG.warn("An exception occurred in the synchronization queue, will attempt to continue in "
                            + sleepSeconds + " seconds", ex);

                    // The producer is closed and recreated before the next pass.
                    connectionService.closeProducer();
                    connectionService.createProducer();

                    try {
                        // An interrupt during the back-off ends run; the finally blocks still
                        // release the permit and close the connection.
                        Thread.sleep(1000 * sleepSeconds);
                    } catch (InterruptedException ie) {
                        MelveFen.LOG.info("Interrupted whilst sleeping, existing sync Queue thread.");
                        return;
                    }
                } finally {
                    // Released on every pass, including the continue and error paths, so pause can
                    // take the permit between passes.
                    binarySemaphore.release();
                }
            }
        } catch (JMSException jmse) {
            MelveFen.LOG.warn("A JMS exception occured, exiting sync loop, will start again in 15 minutes", jmse);
        } finally {
            connectionService.closeProducer();

            connectionService.closeConnection();
            try {
                // Wait before the queue is started again, which re-opens
                // the connection to the broker

                MelveFen.LOG.warn("JMS Sync Queue shutdown, will attempt to start queue again after 10 minutes");
                // Sleeps on the pool thread itself, so a queue in its retry wait still holds one
                // of the three pool threads.
                Thread.sleep(RETRY_DELAY);

            } catch (InterruptedException ex) {
                return;
            }
            // The same instance is resubmitted, so its buffer, size list and counters carry over
            // to the new run.
            if (!Config.getBooleanValue("killSync")) {
                startExecutor(this);
            }
        }

    }

    public SnapshotBuffer getSnapshotBuffer() {
        return buffer;
    }

    private void send(List<SnapshotEntry> entries) throws JMSException, Exception {
        long start = 0l;

        if (Config.isDebuging()) {
            MelveFen.LOG.info("Sending synchronization updates : " + entries.size());
            start = System.nanoTime();
        }

        // When the list is full, the integer average is logged; for example, sizes summing to 2550
        // log 25. The timer then restarts for this send.
        if (last100Sizes.size() == 100) {
            optimizeCount++;
            int avg = 0;
            for (Integer val : last100Sizes) {
                avg += val;
            }
            avg = avg / 100;

            MelveFen.LOG.info("Average synchronization message size : " + avg);
            start = System.nanoTime();
        }

        // only empty messages are sent to verify a connection is fine
        /*
         * The prio of a sync message is taken from the first snapshot entry
         * which it contains.
         */
        int objectPriority = entries.isEmpty() ? 4 : entries.get(0).getPriority();
        // The whole message takes the first entry's priority, and an empty check message uses 4.
        connectionService.sendObjectMessage((Serializable) entries, objectPriority);
        // Reached only when the send did not throw, so no unsent entry is removed.
        buffer.remove(entries);

        // The window is cleared after timing is logged; this message's size is added below, so it
        // begins the next window.
        if (last100Sizes.size() == 100) {
            MelveFen.LOG.info(String.format("Last sync msg took %.1fms", (System.nanoTime() - start) / 1000000.0));
            last100Sizes.clear();
        }

        if (Config.isDebuging()) {
            MelveFen.LOG.info(String.format("Last sync msg took %.1fms", (System.nanoTime() - start) / 1000000.0));
        }

        // Ten windows come to about every thousand sends; an optimisation failure is only logged
        // and does not fail the send.
        if (optimizeCount == 10) {
            optimizeCount = 0;
            try {
                MelveFen.LOG.info("Optimizing system_sync_buffer table");
                long optimizeStart = System.currentTimeMillis();
                Data.dbMaintenance.optimizeTable("system_synchronisation_buffer");
                MelveFen.LOG.info("Optimizing system_synchronisation_buffer took :"
                        + (System.currentTimeMillis() - optimizeStart) + "ms");
            } catch (Exception ex) {
                MelveFen.LOG.error("exception optimizing the system sync buffer", ex);
            }
        }

        // Recorded after the send, so the empty check message also counts, as a size of 0.
        last100Sizes.add(entries.size());
    }

    /**
     * Submits to the shared pool; at most three queues run at once, and any others wait for a free
     * thread.
     */
    public static void startExecutor(SynchronisationQueue queueToStart) {
        executor.submit(queueToStart);
    }

    /**
     * Pauses or resumes the synchronisation
     * 
     * @param pauseQueue
     *            If true you must pause the queue, if false you must resume the
     *            queue
     */
    protected void pause(boolean pauseQueue) {
        // pause(true) blocks until the run loop finishes its current pass; each pause(true) must
        // be paired with one pause(false), since every release adds a permit.
        if (pauseQueue) {
            try {
                binarySemaphore.acquire();
            } catch (InterruptedException ex) {
                MelveFen.LOG.warn("Interrupted exception whilst trying to pause synchronisation queue");
                return;
            }
        } else {
            binarySemaphore.release();
        }
    }

    /**
     * Entries added here are taken by the run loop on its next pass over the buffer.
     */
    public void add(SynchronisationSnapshot snappy) throws Exception {
        buffer.add(snappy);
    }

    public SyncQueueVendor.SyncQueueType getQueueType() {
        return type;
    }
}
