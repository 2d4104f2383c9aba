package melvefen.database.hardware.physical.callerid;

import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.util.StringUtils;

import melvefen.database.config.ExperimentalFeature;

class CallerIDUnitCheckThread implements Runnable {
    /**
     * How long, in milliseconds, before we should attempt to reopen the
     * connection to the caller ID unit
     */
    private static final long RECONNECT_PERIOD = 30000L;

    /**
     * Length of time the thread will sleep for
     */
    private static final long THREAD_SLEEP_TIME = 500L;

    /**
     * The port to look for incoming data on
     */
    private OutputPort thePort;

    /**
     * Time at which the last call was received. Used to determine when we
     * should re-establish the connection again
     */
    private long lastCallTime = System.currentTimeMillis();

    public CallerIDUnitCheckThread(OutputPort port) {
        super();

        thePort = port;
    }

    public void run() {

        while ((System.currentTimeMillis() - lastCallTime) < RECONNECT_PERIOD) {
            try {
                if (thePort.hasData()) {
                    CallerIDUnit.dataBuffer
                            .append(new String(thePort.receiveBytes()));
                    CallerIDUnit.portLog
                            .info("Received data from Caller ID: '"
                                    + CallerIDUnit.dataBuffer + "'"
                                    + CallerIDUnit.dataBuffer.length());

                    String callData = CallerIDUnit.dataBuffer.toString();

                    //Pad it out to the right length
                    ExperimentalFeature feature = ExperimentalFeature
                            .find("Pad Caller");
                    if (feature != null
                            && feature.getIntValue(-1).intValue() > 0) {
                        int length = feature.getIntValue(Call.EXPECTED_SIZE);
                        int dif = length - callData.length();
                        if (dif > 0) {
                            callData = StringUtils.rightPad(callData.substring(
                                    0, callData.length() - 2),
                                    length - 2, '~')
                                    + "\r\n";
                            CallerIDUnit.portLog.info("Padding out with " + dif
                                    + " now:" + callData);
                        }
                    }

                    // Check if we have received the entire incoming phone
                    // number
                    if (Call.isValid(callData)) {
                        // remember the last call we received
                        final Call aCall = new Call(callData);
                        CallerIDUnit.lastCall = aCall;

                        // Remove the data that we just used up
                        CallerIDUnit.dataBuffer.delete(0, callData.length());

                        // Notify
                        Call.handleCall(CallerIDUnit.lastCall);
                    } else {
                        CallerIDUnit.portLog
                                .warn("Incoming call detected, but was not of correct format. Continuing to buffer.");
                    }

                    // reset the last time a call was received
                    lastCallTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                CallerIDUnit.portLog.error("Cannot detect incoming call.", e);
            }
            // Sleep for a short duration, then check for incoming messages.
            // It's better that we do this in an annoying manner, because it
            // means we never get stuck during a read()
            try {
                Thread.sleep(THREAD_SLEEP_TIME);
            } catch (InterruptedException e) {
                CallerIDUnit.portLog.error(
                        "Caller ID check thread sleep interrupted", e);
            }
        }

        reconnect();
    }

    /**
     * Re-connects to the caller ID unit. This is done whenever we don't seem to
     * be receiving calls anymore.
     */
    private void reconnect() {
        try {
            CallerIDUnit.portLog
                    .info("Re-connecting to the Caller ID unit");
            thePort.closeConnection();
            thePort.openConnection();

            Thread checkThread = new Thread(new CallerIDUnitCheckThread(
                    thePort), "CallerID Checking Thread " + thePort.getName());
            checkThread.start();
        } catch (Exception e) {
            CallerIDUnit.portLog.error("Caller ID could not be restarted", e);
        }
    }
}
