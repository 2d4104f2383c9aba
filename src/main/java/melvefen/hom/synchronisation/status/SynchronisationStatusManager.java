/*
 * Keeps one SynchronisationStatus record up to date with the current time, the software version
 * and the number of rows waiting in the synchronisation buffer. startJMSPinger hands a loop to a
 * single-thread executor, and the loop calls sendStatus and then sleeps for MESSAGE_PERIOD
 * milliseconds. Each success resets the loop's error count. Thirty failures in a row end the loop,
 * and an interrupted sleep ends it at once.
 */
package melvefen.hom.synchronisation.status;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melvefen.MelveFen;
import melvefen.database.misc.SynchronisationStatus;
import melvefen.database.reports.general.NumberReport;

public class SynchronisationStatusManager {

    /**
     * Counts rows in the synchronisation buffer table; getSyncQueueLength reads the single result
     * as a NumberReport.
     */
    private final String queueLengthQuery ="SELECT COUNT(ID) AS value FROM system_synchronisation_buffer";
    private final ExecutorService jmsPingerExecutor = Executors.newSingleThreadExecutor();
    /**
     * 600000 ms puts ten minutes between status updates.
     */
    public static final int MESSAGE_PERIOD = 600000;
    private static final SynchronisationStatusManager instance = new SynchronisationStatusManager();

    public static synchronized SynchronisationStatusManager getInstance() {
        return instance;
    }

    private SynchronisationStatusManager() {

    }

    public final void startJMSPinger(){
        // Each call submits another loop, and the executor's single thread runs them one after
        // another, so a second loop starts only after the first has ended.
        jmsPingerExecutor.submit(getJMSPingerTask());
    }

    private Runnable getJMSPingerTask() {
        final int MAX_CONSECUTIVE_ERRORS = 30;
        return new Runnable() {
            @Override
            public void run() {
                int consecutiveErrorCount = 0;
                while(consecutiveErrorCount < MAX_CONSECUTIVE_ERRORS) {
                    try {
                        sendStatus();
                        consecutiveErrorCount=0;
                    } catch (Exception ex) {
                        consecutiveErrorCount++;
                        MelveFen.LOG.warn("Exception in JMSPinger, error count is : " + consecutiveErrorCount, ex);
                    }
                    try {
                        // The sleep follows failures as well as successes, so 30 failures in a row
                        // take about five hours before the loop gives up.
                        Thread.sleep(MESSAGE_PERIOD);
                    } catch (InterruptedException ie) {
                        MelveFen.LOG.info("JMS Pinger shutting down due to interrupted exception");
                        return;
                    }
                }
                // Reached only when 30 failures in a row have ended the loop; interruption returns
                // earlier.
                MelveFen.LOG.error("Error in JMS Pinger, aborting thread with error count of "+ consecutiveErrorCount);
            } 
        };
    }

    public void sendStatus() {
        SynchronisationStatus status = getSingletonStatus();
        status.setMessageTime(new Date());
        status.setSoftwareVersion(MelveFen.VERSION);
        status.setSyncQueueLength(getSyncQueueLength());
        status.save();
        MelveFen.LOG.info("Creating synchronisation status message at :" + status.getMessageTime() + " sync queue length "+status.getSyncQueueLength());
    }

    public SynchronisationStatus getSingletonStatus() {
        SynchronisationStatus status = SynchronisationStatus.getSynchronisationStatus();

        // When no record is stored yet, a new one is returned, and the save in sendStatus stores
        // it.
        return status != null ? status : new SynchronisationStatus();
    }

    private int getSyncQueueLength() {
        NumberReport report = PersistenceManager.getObject(NumberReport.class, queueLengthQuery, null);
        if (report != null) {
            return report.intValue();
        }
        // An empty query result counts as a queue length of 0.
        return 0;
    }
}
