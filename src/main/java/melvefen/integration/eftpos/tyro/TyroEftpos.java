/*
 * Drives a Tyro EFTPOS terminal through a shared directory. Each transaction is written as
 * '<serial>.request', which the other side is expected to consume, and replies arrive as
 * '<serial>…event' files plus a '<serial>.complete' marker. performTransaction sends the request,
 * then polls in rounds for new event files, printing the dockets from each and deleting it, until
 * the marker shows or too many idle rounds pass. currentName (the serial of the current request)
 * and readFiles (event names already consumed) carry state between calls, and closeOff resets
 * both. configureEftpos must run first, since it sets the directory that every other method lists.
 */
package melvefen.integration.eftpos.tyro;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.Price;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

public class TyroEftpos implements PhysicalEftpos {

    /**
     * Number of attempts allowed both for reading an event file and for deleting it once it has
     * been read.
     */
    private static final int NUM_TRIALS_TO_READ = 20;
    private static final int REQUEST_TIMEOUT = 5000;
    /**
     * Static, so serials are unique across all instances in this JVM; the first request gets 2
     * because incrementAndGet runs before the value is used.
     */
    private static AtomicLong fileId = new AtomicLong(1);
    static final String REQUEST_SUFFIX = ".request";
    static final String IN_PROGRESS_SUFFIX = ".inprogress";
    static final String EVENT_SUFFIX = ".event";
    static final String COMPLETE_SUFFIX = ".complete";
    /**
     * Milliseconds each polling round waits for an event file; the configured timeout divided by
     * this gives the idle-round limit.
     */
    static final int TIME_PER_TRIAL = 1000;

    private enum TxnState {

        Waiting, TimedOut, Completed
    };
    private String directory;
    private String currentName;
    private File dir;
    private int timeout;
    /**
     * Names of event files already consumed, so a file seen again in a later listing is not
     * printed twice; only closeOff clears it.
     */
    private List<String> readFiles = new ArrayList<String>();

    private final EftposPrintProcessor printProcessor;

    public TyroEftpos() {
        this.printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
    }

    @Override
    public void configureEftpos(VirtualEftpos virtualEftpos) {
        this.directory = virtualEftpos.getFileSwapDirectory();
        this.timeout = virtualEftpos.getTimeoutMillis();
        this.dir = new File(directory);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Protocol files left from an earlier run are removed so they are not mistaken for replies
        // to the next request.
        cleanUpFiles();
    }

    /**
     * Writes the request text to a new serial-numbered file under an exclusive lock, then waits up
     * to REQUEST_TIMEOUT ms for the terminal side to remove it. Returns false for a null or empty
     * request, a write failure, or a file still present after the wait; in that last case the file
     * is deleted so it cannot be picked up late.
     */
    private boolean sendRequest(String request) {
        boolean success = false;
        if ((request != null) && (request.length() != 0)) {

            // First prepare a serial number, and a new file
            currentName = Long.toString(fileId.incrementAndGet());
            // The serial is appended straight onto the directory string, so the configured
            // directory needs a trailing separator.
            StringBuilder SB = new StringBuilder(directory);
            SB.append(currentName);
            SB.append(REQUEST_SUFFIX);
            File requestFile = new File(SB.toString());

            FileLock lock = null;
            PrintWriter writer = null;
            try {
                FileOutputStream fout = new FileOutputStream(requestFile);
                // we will need the lock from here on
                lock = fout.getChannel().lock();
                writer = new PrintWriter(fout);
                writer.write(request);
                writer.flush();
                success = true;
            } catch (IOException ex) {
                MelveFenLog.LOG.warn("Couldn't write Tyro Eftpos request file.", ex);
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException ex) {
                        MelveFenLog.LOG.warn("Unable to release a file lock on Tyro request file", ex);
                    }
                    if (writer != null) {
                        writer.close();
                    }
                }
            }

            // load a FileWaiter, to wait till the request file is dealt with
            FileWaiter waiter = new FileWaiter(requestFile.getName(), requestFile.getParentFile(), REQUEST_TIMEOUT);
            waiter.setWaitUntilNotThere(); // wait for the file to be gone

            if (!waiter.waitOnIt()) {
                MelveFen.LOG.warn("No response from Tyro after five seconds, deleting request file: " + requestFile);
                if (!requestFile.delete()) {
                    MelveFen.LOG.warn("Couldn't delete the Tyro .request file!");
                }
                success = false;
            }

        }
        return success;
    }

    /**
     * Waits up to TIME_PER_TRIAL ms for any '.event' file. It then collects each event file for
     * the current serial that is not yet in readFiles: each is read with up to NUM_TRIALS_TO_READ
     * attempts, recorded, and deleted with up to that many attempts spaced a second apart. Returns
     * null, not an empty list, when nothing new was read, and callers use that to detect an idle
     * round.
     */
    private List<String> readEventResponses() {
        FileWaiter waiter = new FileWaiter("*.event", dir, TIME_PER_TRIAL);

        boolean found = waiter.waitOnIt();

        if (!found) {
            /*Failed to find it.*/
            return null;
        }

        File[] files = dir.listFiles();
        String fileString = null;
        List<String> data = new ArrayList();
        int trials = 0;
        for (File file : files) {
            // Ensure the response file starts with a name we are looking for, and ends with the appropriate suffix
            // also, ensure it has not been read before, by some other process or the loop before, etc.
            if (file.getName().startsWith(currentName) && file.getName().endsWith(EVENT_SUFFIX) && !readFiles.contains(file.getName())) {
                // now wait on our particular event file to be there, allowing 1 sec
                FileWaiter specificWaiter = new FileWaiter(file.getName(), dir, 1000);
                found = specificWaiter.waitOnIt();

                if (found) {
                    fileString = null;
                    trials = 0;
                    // try to read file with NUM_TRIALS_TO_READ attempts.
                    while ((fileString == null) && (trials < NUM_TRIALS_TO_READ)) {
                        // readInFile returns null for a missing or empty file, so these
                        // back-to-back retries cover a file that is still being written.
                        fileString = readInFile(file);
                        trials++;
                    }

                    if (fileString != null) {
                        // read sucessfully
                        data.add(fileString);
                        // The name is recorded before deletion, so the same file is not returned
                        // again even if every delete attempt fails.
                        readFiles.add(file.getName());
                        trials = 0;

                        if (file.exists()) {
                            // attempt to delete
                            while ((file.exists()) && (trials < NUM_TRIALS_TO_READ)) {
                                if (!file.delete()) {
                                    MelveFenLog.LOG.warn("Unable to delete Tyro event file :" + file);
                                    trials++;
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                } else {
                                    MelveFenLog.LOG.info("Deleted Tyro event file :" + file);
                                }

                                if (trials == NUM_TRIALS_TO_READ) {
                                    MelveFenLog.LOG.warn("Couldn't delete Tyro event file after " + trials + " attempts.");
                                }
                            }
                        }
                    }
                }
            }
        }

        if (data.size() == 0) {
            data = null;
        }
        return data;
    }

    /**
     * Reads the whole file as text, joining lines with '\n' and dropping a final line break.
     * Returns null when the file is missing, empty, unreadable or has no content, so callers
     * handle all of these the same way.
     */
    private String readInFile(File file) {
        if (!file.exists() || file.length() == 0) {
            /*Missing or empty.*/
            return null;
        }

        FileInputStream fin = null;
        BufferedReader in = null;
        StringBuilder buffer = null;

        FileLock lock = null;
        try {
            /*Put a lock on it, whilst doing this*/
            RandomAccessFile raFile = new RandomAccessFile(file, "rws");
            lock = raFile.getChannel().lock();
            raFile.close();
            /*Now read in the file */
            fin = new FileInputStream(file);
            fin.getFD().sync();

            in = new BufferedReader(new InputStreamReader(fin));
            buffer = new StringBuilder();

            String line = in.readLine();

            while (line != null) {
                buffer.append(line);
                line = in.readLine();
                if (line != null) {
                    buffer.append("\n");
                }
            }
        } catch (IOException e) {
            MelveFenLog.LOG.warn("Couldn't read in response file" + file, e);
            buffer = null;
        } finally {
            try {
                try {
                    if (lock != null && lock.isValid()) {
                        lock.release();
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (IOException e) {
                MelveFenLog.LOG.warn("Couldn't close off response file" + file, e);
            }
        }
        return (buffer != null && buffer.length() > 0) ? buffer.toString() : null;
    }

    @Override
    public EftposResult performTransaction(EftposRequest request) {
        // clean up any previous run content, at this stage.
        cleanUpFiles();
        // Tipping adjustments are never sent; they go straight to the failed branch below, as does
        // a request that could not be delivered.
        if (!request.isTippingAdjustment() && sendRequest(TyroHelper.createTransactionRequest(request))) {
            /*
             * Sent the request to Tyro, now look for the response...
             */

            /*
             * Supports Non-Blocking, i.e. it polled for the response
             */
            TxnState txnState = TxnState.Waiting;
            List<String> allResponses = new ArrayList<>();
            // Limit on consecutive idle rounds; for example, a 60000 ms timeout gives 60. Each
            // round costs up to about 100 ms for the marker check plus up to 1000 ms for events,
            // and trials resets whenever responses arrive, so the total wait can exceed the
            // timeout while the terminal keeps replying.
            int maxTrials = timeout / TIME_PER_TRIAL;
            int trials = 0;
            while (txnState.equals(TxnState.Waiting)) {
                /*Check if the response is likely to be over*/
                if (isCompletedFilePresent()) {
                    // Event files are still read in this same round after the marker is seen, so
                    // replies written just before it are not missed; completed rounds also skip
                    // the timeout count.
                    txnState = TxnState.Completed;
                }
                /*
                 * Check if there are any responses
                 */
                List<String> responses = readEventResponses();

                /*Check if it's timed out*/
                if ((!txnState.equals(TxnState.Completed)) && ((++trials) > maxTrials)) {
                    /*Timed Out*/
                    MelveFenLog.LOG.warn("Tyro Transaction timed out for cashdrawer:" + request.getTransaction().getCashDrawer().getLabel());
                    txnState = TxnState.TimedOut;
                }

                /*Print out any responses for this txn*/
                if (responses != null) {
                    allResponses.addAll(responses);
                    MelveFenLog.LOG.info("Received response files:" + responses.size());
                    trials = 0;
                    for (String nextResponse : responses) {
                        // A response that the helper recognises as the completed one prints as
                        // customer dockets; every other response prints as merchant copies.
                        printReceipts(nextResponse, request, TyroHelper.isTransactionCompleted(nextResponse));
                    }
                }
            }
            /*If it's completed, we could end up finding the successfully responses on the next go round, as it takes a while to do all the printing.
             *Give it a shot, just to make sure.
             */
            /* find the Completed response if there is one */
            String completedResponse = null;
            // If several responses count as completed, the last one received wins.
            for (String nextResponse : allResponses) {
                if (TyroHelper.isTransactionCompleted(nextResponse)) {
                    completedResponse = nextResponse;
                }
            }

            if (txnState.equals(TxnState.Completed)) {
                trials = 0;
                if (completedResponse == null) {
                    MelveFenLog.LOG.info("Didn't get completed file, looking for it now.");
                } else {
                    MelveFenLog.LOG.info("Found completed response:" + completedResponse);
                }

                // The marker can appear before its event file has been read, so polling continues
                // for up to maxTrials further idle rounds; a round that yields responses resets
                // the count.
                while ((completedResponse == null) && (trials <= maxTrials)) {
                    List<String> responses = readEventResponses();

                    if (responses != null) {
                        MelveFenLog.LOG.info("Received response files:" + responses.size());
                        trials = 0;
                        for (String nextResponse : responses) {
                            boolean isCompletedFile = TyroHelper.isTransactionCompleted(nextResponse);
                            printReceipts(nextResponse, request, isCompletedFile);
                            if (isCompletedFile) {
                                completedResponse = nextResponse;
                            }
                        }
                    }

                    if ((++trials) > maxTrials) {
                        /*Timed Out*/
                        MelveFenLog.LOG.info("Tyro Transaction timed out for cashdrawer while waiting for completed response:" + request.getTransaction().getCashDrawer().getLabel());
                        txnState = TxnState.TimedOut;
                    }
                }
            }

            if (completedResponse != null) {
                MelveFenLog.LOG.info("Received Transaction completed from Tyro Eftpos.");
            } else {
                MelveFenLog.LOG.warn("Tyro Transaction not processed. TxnState:" + txnState);
            }

            // completedResponse may be null here, either after a timeout or when no completed
            // reply was found, and the helper builds the result in both cases.
            return TyroHelper.getEftposResult(request, completedResponse);
        } else {
            request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
            // All amounts are zero and no response text is attached, since nothing was exchanged
            // with the terminal.
            return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
        }
    }

    /**
     * Looks for about 100 ms (two checks) for the current serial's '.complete' file, or for any
     * '.complete' file when no request has been sent since closeOff.
     */
    private boolean isCompletedFilePresent() {
        String toWaitOn;
        if (this.currentName != null) {
            toWaitOn = currentName + COMPLETE_SUFFIX;
        } else {
            toWaitOn = "*" + COMPLETE_SUFFIX;
        }
        return new FileWaiter(toWaitOn, dir, 100).waitOnIt();
    }

    /**
     * Empty dockets are skipped; asCustomer selects between the customer and merchant forms that
     * TyroHelper produces before printing.
     */
    private void printReceipts(String response, EftposRequest request, boolean asCustomer) {
        List<String> dockets = TyroHelper.extractDocketsFromResponse(response);
        MelveFenLog.LOG.info("Printing Tyro receipts:" + dockets.size());
        for (String nextDocket : dockets) {
            if (nextDocket.length() > 0) {
                if (!asCustomer) {
                    printProcessor.printEftposDocket(TyroHelper.appendMerchant(nextDocket), request, asCustomer);
                } else {
                    printProcessor.printEftposDocket(TyroHelper.makeCustomer(nextDocket), request, asCustomer);
                }
            }
        }
    }

    @Override
    public boolean supportsNonBlocking() {
        return true;
    }

    @Override
    public boolean isConnected(Terminal fromThisTerminal) {
        /*Assume it's connected*/
        return true;
    }

    @Override
    public void doLastProcessesWithEftposResult(EftposResult result) {
    }

    @Override
    public String getTerminalIDIfReady() {
        /* If the directory is empty, then signal that it is good to go*/
        File[] files = dir.listFiles(tyroFileFilter);
        if (files.length == 0) {
            // Ready is reported as an empty string and not-ready as null; no terminal ID is read.
            return "";
        } else {
            return null;
        }
    }

    @Override
    public void closeOff() {
        // Resets per-transaction state, so the next isCompletedFilePresent call matches any
        // '.complete' file and event names seen before can be read again.
        this.currentName = null;
        this.readFiles.clear();
        cleanUpFiles();
    }

    @Override
    public boolean supportsBlocking() {
        return true;
    }

    @Override
    public List<String> supportedPreAuth() {
        return null;
    }

    @Override
    public boolean supportsPreAuth() {
        return false;
    }

    @Override
    public PreauthResult performPreauth(PreauthRequest request) {
        return null;
    }

    /**
     * Matches every file the protocol uses; event names are matched with contains rather than
     * endsWith, so names with text after '.event' are included too.
     */
    FilenameFilter tyroFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File fileDirectory, String name) {
            return name.endsWith(REQUEST_SUFFIX) || name.endsWith(IN_PROGRESS_SUFFIX) || name.contains(EVENT_SUFFIX) || name.endsWith(COMPLETE_SUFFIX);
        }
    };

    /**
     * Deletes each protocol file in the directory, but only after a FileWaiter sees it readable
     * and writable within TIME_PER_TRIAL ms (11 checks); a file that never reaches that state is
     * left in place.
     */
    private void cleanUpFiles() {
        File[] files = dir.listFiles(tyroFileFilter);
        for (File file : files) {
            FileWaiter waiter = new FileWaiter(file.getName(), file.getParentFile(), TIME_PER_TRIAL);
            boolean found = waiter.waitOnIt();
            if (found && !file.delete()) {
                MelveFenLog.LOG.warn("Couldn't delete tyro file in clean up:" + file);
            }
        }
    }

    @Override
    public void printInterruptedTransaction(String lastTxn) {
        // Runs only when some completion marker exists. Every completed event file whose
        // transaction reference differs from lastTxn has its dockets reprinted as customer copies,
        // with no request attached; a null reference compares as the text "null".
        if (isCompletedFilePresent()) {
            File[] files = dir.listFiles(tyroFileFilter);
            for (File file : files) {
                if (file.getName().endsWith(EVENT_SUFFIX)) {
                    String content = readInFile(file);
                    if (TyroHelper.isTransactionCompleted(content)) {
                        String txnReference = TyroHelper.getTransactionReference(content);
                        if (!String.valueOf(txnReference).equals(lastTxn)) {
                            MelveFenLog.LOG.info("Printing lingering Tyro Eftpos file.");
                            printReceipts(content, null, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String clearInterruptedTransactions() {
        // Returns the reference of the completed event file found last in the listing, or null
        // when there is no marker or no completed event; the directory is cleaned up in either
        // case.
        String txnReference = null;
        if (isCompletedFilePresent()) {
            File[] files = dir.listFiles(tyroFileFilter);
            for (File file : files) {
                if (file.getName().endsWith(EVENT_SUFFIX)) {
                    String content = readInFile(file);
                    if (TyroHelper.isTransactionCompleted(content)) {
                        txnReference = TyroHelper.getTransactionReference(content);
                    }
                }
            }
        }
        cleanUpFiles();
        return txnReference;
    }

    @Override
    public boolean supportsCashoutWithRefunds() {
        return false;
    }

    /**
     * Serial of the most recent request, or null before any request is sent and after closeOff.
     */
    public String getCurrentFileName() {
        return this.currentName;
    }

    @Override
    public boolean supportsTipping() {
        return false;
    }

    @Override
    public boolean supportsMOTO() {
        return false;
    }
}
