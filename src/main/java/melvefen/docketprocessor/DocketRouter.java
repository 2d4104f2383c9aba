package melvefen.docketprocessor;

import au.com.melvefen.networkio.IONotification;
import au.com.melvefen.networkio.JobID;
import au.com.melvefen.networkio.NotificationDetails;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.misc.CustomParameter;
import melvefen.database.misc.SystemProperty;
import melvefen.database.workflow.WorkflowManager;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class DocketRouter extends UnicastRemoteObject implements IONotification {

    // Service name for client lookups.
    public static final String ROUTER_SERVICE_NAME = "Docket Router Service";

    // Default retry delay
    public static final long RETRY_DELAY_DEFAULT = 60000;

    // Amount of time to keep trying
    static long TIME_TO_TRY;

    // Map containing all the current docket print jobs.
    protected final Map<JobID, AbstractDocket> docketMap = new HashMap<JobID, AbstractDocket>();

    // Monitor for the docketMap.
    protected final Object docketMapMonitor = new Object();

    // List of stalled dockets who need to be re-printed
    private final List<AbstractDocket> stalledDockets = new ArrayList<AbstractDocket>();

    // Monitor for the stalled dockets
    private final Object stalledDocketsMonitor = new Object();

    // Counter so that each job has a unique id.
    private int jobCount;

    // Length of time to wait before retrying stalled dockets
    protected long retryDelay = RETRY_DELAY_DEFAULT;

    // The list of all broken printers that we know of.
    private final Set<PhysicalPrintDevice> brokenPrinters = new HashSet<PhysicalPrintDevice>();

    // Private lock monitor for the broken printers
    private final Object brokenPrintersMonitor = new Object();

    private Signal docketDone;


    public DocketRouter() throws RemoteException {
        jobCount = 0;

        docketDone = Signals.createSignal(AbstractDocket.class, "docketFinishedPrinting");

        TIME_TO_TRY = SystemProperty.getInstance().getPrinterTimeout() * 1000L;

        CustomParameter retryParam = CustomParameter.getCustomParameter("Printing", "Retry Delay");

        if (retryParam != null) {
            try {
                retryDelay = retryParam.getLong(RETRY_DELAY_DEFAULT);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot read retry parameter, defaulting to " + RETRY_DELAY_DEFAULT / 1000 + "s");
            }
        }

        scheduleRetryThread();

        docketDone.connect(WorkflowManager.getInstance(), "docketFinishedPrinting");
    }


    protected PhysicalPrintDevice findPrinter(AbstractDocket docket) {
        Set<PhysicalPrintDevice> visitedPrinters = new HashSet<PhysicalPrintDevice>();
        PhysicalPrintDevice printer;
        do {
            PhysicalPrintDevice lastPrinter = docket.getLastPrinter();
            printer = docket.getNextPrinter();
            if (printer != null) {
                synchronized (brokenPrintersMonitor) {
                    if (!brokenPrinters.contains(printer)) {
                        return printer;
                    }
                }
                DocketLog.WriteLog("Printer " + printer.getLabel() + " is known to be broken. Redirecting.");
            } else {
                DocketLog.WriteLog("Printer : " + lastPrinter + " does not have a backup printer.");
            }
        } while (printer != null && visitedPrinters.add(printer));

        // No working printer found that we know of
        return null;
    }


    /**
     * Sets the printing mechanism to print to the default printer for the
     * docket.
     * 
     * @param docket The docket to be set to the printer.
     */
    public void printDocket(AbstractDocket docket) {
        PhysicalPrintDevice printer = findPrinter(docket);
        printDocketToPrinter(docket, printer);
    }


    private void printDocketToPrinter(AbstractDocket docket, PhysicalPrintDevice printer) {

        docket.setLastPrinter(printer);
        if (!docket.isPreviewDocket()) {
            docket.save();
        }

        if (printer == null) {
            synchronized (stalledDocketsMonitor) {
                stalledDockets.add(docket);
            }
            DocketLog.WriteLog("Could not find printer for " + docket.toString() + ", adding to stalled dockets");
        } else {

            JobID id;

            synchronized (this) {
                jobCount++;
                id = new JobID(jobCount, printer.getLabel(), docket.getDescription());
            }

            if (SystemProperty.getInstance().isPrinterRedirection())
                doPrintWithErrorControl(printer, docket, id);
            else
                doPrintNoErrorControl(printer, docket);
        }
    }


    protected void doPrintWithErrorControl(PhysicalPrintDevice printer, AbstractDocket docket, JobID jobID) {
        // Try to set the docket to the printer.
        try {
            synchronized (docketMapMonitor) {
                docketMap.put(jobID, docket);
            }
            printer.print(docket, getDetails(jobID));
        } catch (IOException e) {
            e.printStackTrace();
            DocketLog.WriteLog("Could not set " + docket.toString() + " to printer : "
                    + docket.getLastPrinter() + " attempting printer redirection",
                    DocketLogLevel.LogError, e);
            jobError(jobID);
        }

    }


    protected void doPrintNoErrorControl(PhysicalPrintDevice printer, AbstractDocket docket) {
        try {
            printer.print(docket, null);
        } catch (IOException e) {
            DocketLog.WriteLog("Could not set " + docket.toString() + " to printer : "
                    + docket.getLastPrinter() + " printer redirection is not turned on.",
                    DocketLogLevel.LogError, e);

            reprintDocket(docket);
        }

    }


    /**
     * Called when the docket is finished printing. Removes the job from the
     * docket map and logs a message if the job can't be found.
     * 
     * @param jobID The number of the job that has finished.
     */
    public void jobComplete(JobID jobID) {

        AbstractDocket doneDocket;
        synchronized (docketMapMonitor) {
            doneDocket = docketMap.remove(jobID);
        }

        if (doneDocket == null) {
            DocketLog.WriteLog("Completed docket not found in map");
            return;
        } else {
            DocketLog.WriteLog("Finished processing " + doneDocket.toString());
        }

        synchronized (doneDocket) {
            docketDone.emit(doneDocket);
        }

    }


    /**
     * Called whenever a job has failed. The job is then redirected to another
     * printer.
     * 
     * @param jobID The number of the job that has failed.
     */
    public void jobError(JobID jobID) {

        AbstractDocket failedDocket;

        synchronized (docketMapMonitor) {
            failedDocket = docketMap.remove(jobID);

        }
        if (failedDocket == null) {
            DocketLog.WriteLog("Could not find docket to reprint for jobID : " + jobID
                    + " printer redirect may be turned off.  Printer redirect is : "
                    + SystemProperty.getInstance().isPrinterRedirection());
        }

        // Reprint the docket.
        else {
            reprintDocket(failedDocket);
        }

    }


    protected void reprintDocket(AbstractDocket failedDocket) {
        DocketLog.WriteLog(failedDocket.toString() + " failed, attempting to redirect");
        synchronized (brokenPrintersMonitor) {
            brokenPrinters.add(failedDocket.getLastPrinter());
        }
        printDocket(failedDocket);
    }


    public void jobStarted(JobID jobID) {
        // This does not do anything. It could be used for additional logging
        // if the service wants to monitor job start times.

    }


    // Returns the notification rules for the given jobID.
    private NotificationDetails getDetails(JobID id) {
        return new NotificationDetails(Terminal.getLocalHost().getAddress(),
                SimpleRMI.getSharePort(), ROUTER_SERVICE_NAME, TIME_TO_TRY, id);
    }

    private class DocketRetry extends TimerTask {

        @Override
        public void run() {
            try {
                // First clear out the broken printers list.
                synchronized (brokenPrintersMonitor) {
                    if (brokenPrinters.size() > 0) {
                        DocketLog.WriteLog("Clearing broken printers list and retrying, size was :" + brokenPrinters.size());
                        brokenPrinters.clear();
                    }
                }

                // Now try to print any stalled dockets.
                int stalledDocketsSize = 0;

                synchronized (stalledDocketsMonitor) {
                    stalledDocketsSize = stalledDockets.size();
                }

                if (stalledDocketsSize > 0) {

                    DocketLog.WriteLog("Re-trying to print " + stalledDockets.size() + " dockets");

                    List<AbstractDocket> docketsToRetry = new ArrayList<AbstractDocket>(stalledDockets);

                    for (Iterator<AbstractDocket> it = docketsToRetry.iterator();it .hasNext();) {
                        AbstractDocket stalledDocket = it.next();

                        synchronized (stalledDocketsMonitor) {
                            stalledDockets.remove(stalledDocket);
                        }
                        printDocket(stalledDocket);

                        // Pause to give the other thread a chance to get
                        // its lock
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            MelveFen.LOG.info("Interrupted while trying to print stalled dockets", ex);
                            break;
                        }
                    }
                }

                synchronized (brokenPrintersMonitor) {
                    brokenPrinters.clear();
                }
            } finally {
                scheduleRetryThread();
            }
        }
    }


    protected void scheduleRetryThread() {
        Timer threadTimer = new Timer();
        threadTimer.schedule(new DocketRetry(), retryDelay);
    }


    protected List<AbstractDocket> getStalledDockets() {
        return stalledDockets;
    }
}
