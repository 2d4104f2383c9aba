package melvefen.timesync;

import au.com.melvefen.simplermi.SimpleRMI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

public abstract class TimeClient
{
    //Used for calculating the polling interval
    private static final long NOW = 0;
    protected static final int MILLIS_IN_A_DAY = 24 * 60 * 60 * 1000;
    private static final long STANDARD_INTERVAL = 12 * 60 * 60 * 1000L;
    private static final long ERROR_INTERVAL = 60 * 1000L;
    //Minimum amount of time that must be off from server clock before adjusting
    private static final long ACCEPTABLE_ERROR = 500;
    //The number of server requests timeSamples we take. More means more accurate.
    private static final int SAMPLE_NUMBER = 8;

    private int failCount = 0;
    private static TimeServer timeServer;
    private static TimeClient instance;

    public TimeClient()
    {
        instance = this;
    }

    public static TimeClient getInstance()
    {
        return instance;
    }

    /**
     * Connects to the time server and schedules the first synchronisation.
     */
    public void start() throws Exception
    {
        this.connect();
        this.schedule(NOW);
    }

    public void connect() throws Exception
    {
        TimeClient.timeServer = (TimeServer)SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(),
                                                                TimeServer.SERVER_NAME,
                                                                11100);
    }

    /**
     * The scheduled time server polling and responding.
     */
    private class TimeClientRunner extends TimerTask
    {
        @Override
        public void run()
        {
            MelveFen.LOG.info("Synchronizing with Server clock...");
            List<long[]> timeSamples = new ArrayList<long[]>();
            long[] bestTimes = new long[3];
            Long offset = NOW;
            Long minRoundTripTime = null;
            boolean serverResponse = false;
            String responseMessage = "";
            long nextRun = STANDARD_INTERVAL;

            try
            {
                //Get the sample times along with the times on the server and put them in an array for each sample
                for (int i = 0; i < SAMPLE_NUMBER; i++)
                {
                    long timeArray[] = new long[3];
                    timeArray[0] = System.currentTimeMillis();
                    timeArray[1] = timeServer.requestTime();
                    timeArray[2] = System.currentTimeMillis();
                    timeSamples.add(timeArray);
                    Thread.sleep(1000);
                }
                serverResponse = true;
            }
            catch (Exception e)
            {
                responseMessage = "Time Sync failed, could not connect to server.";
            }

            //Get the sample with the lowest roundtrip time for the most accurate time
            if (serverResponse)
            {
                for (long [] timeArray : timeSamples)
                {
                    long roundTripTime = (timeArray[2] - timeArray[0]);
                    if (null == minRoundTripTime || roundTripTime < minRoundTripTime)
                    {
                        bestTimes = timeArray;
                        minRoundTripTime = new Long(roundTripTime);
                    }
                }
                offset = (bestTimes[1] * 2 - bestTimes[0] - bestTimes[2]) / 2;

                if (Math.abs( offset ) > ACCEPTABLE_ERROR)
                {
                    nextRun = ERROR_INTERVAL;
                    failCount++;

                    if (changeTime(offset))
                        responseMessage = "Terminal clock was out by " + offset + " milliseconds. Time adjusted.";
                    else
                        responseMessage = "Time Sync failed, could not change system clock.";

                    if (failCount >= 10)
                    {
                        responseMessage = "After 10 attempts this terminal is not time synchronized.\nThe clock is " + offset + "milliseconds different from the server.\n";
                        failCount = 0;
                        nextRun = STANDARD_INTERVAL;
                    }
                }
                else
                {
                    responseMessage = "Terminal clock was in sync, no adjustment required.";
                    failCount = 0;
                }
            }

            MelveFen.LOG.info(responseMessage);
            schedule(nextRun);
        }
    }

    private void schedule(long nextRunDelay)
    {
        //Short pause before scheduling the next run.
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e) {}

        Timer threadTimer = new Timer();
        threadTimer.schedule(new TimeClientRunner(), nextRunDelay);
    }

    /**
     * Adjust the terminal's clock by the specified offset as in milliseconds
     * @param offset Amount of time to change the clock by in milliseconds
     * @return boolean	True if successful, false otherwise
     */
    protected abstract boolean changeTime(long offset);
}
