/*
 * Accepts print jobs, runs them through the registered interceptors, and puts the jobs that
 * survive on an unbounded blocking queue that processor threads drain forever. For each job a
 * processor thread may start a QueueCrawler, clears the persistence caches, and then prints
 * through the shared router. The queue is the shared state: both taking a job and the crawler's
 * scan-and-remove run inside synchronized blocks on the queue.
 */
package melvefen.docketprocessor;

import au.com.melvefen.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.misc.SystemProperty;

/**
 * Queues print jobs and prints them on background processor threads
 */
public class RemoteProcessorImpl extends UnicastRemoteObject implements RemoteDocketProcessor {

    private static final int LARGE_AMOUNT_OF_DOCKETS_IN_QUEUE = 4;
    /**
     * Applied in insertion order to every submitted job; any interceptor may replace the job or
     * return null to drop it.
     */
    private List<PrintJobInterceptor> interceptors = new ArrayList<PrintJobInterceptor>();

    //A buffer that stores the print jobs waiting to be printed
    private BlockingQueue<AbstractPrintJob> docketQueue = new LinkedBlockingQueue<AbstractPrintJob>();

    private DocketRouter router;

    protected RemoteProcessorImpl(DocketRouter theRouter) throws RemoteException {
        super();
        router = theRouter;

        Thread processor = new Thread(new CallProcessor());
        processor.setName("XML docket processor");
        processor.start();

        // Extra daemon processors, numbered from 1 to the configured count, start only if the
        // property is positive and the queue already holds at least
        // LARGE_AMOUNT_OF_DOCKETS_IN_QUEUE jobs at this point.
        int multiProcessing = SystemProperty.getInstance().getMultiProcessorPrinting();
        if (multiProcessing > 0 && docketQueue.size() >= LARGE_AMOUNT_OF_DOCKETS_IN_QUEUE) {
            for (int count = 1, limit = multiProcessing; count <= limit; ++count) {
                Thread nextProcessor = new Thread(new CallProcessor());
                nextProcessor.setName("XML docket processor " + count);
                nextProcessor.setDaemon(true);
                nextProcessor.start();
            }
        }
    }

    public void printDocket(AbstractPrintJob toPrint) throws RemoteException {

        // Each interceptor sees the previous one's output; the first null ends the chain, and the
        // job is then neither marked started nor queued.
        AbstractPrintJob localPrintJob = toPrint;
        for (PrintJobInterceptor interceptor : interceptors) {
            localPrintJob = interceptor.interceptPrintJob(localPrintJob);
            if (localPrintJob == null) {
                DocketLog.WriteLog("Docket " + toPrint + " was free by interceptor " + interceptor);
                return;
            }
        }

        DocketLog.WriteLog("Got " + localPrintJob + ", adding to docket queue (Queue size now aprox " + (docketQueue.size() + 1) + ")");
        // The job is marked started before it is queued, so this happens before any processor or
        // crawler can take it.
        localPrintJob.printingStarted();
        docketQueue.add(localPrintJob);
    }

    @SuppressWarnings({"OverriddenMethodCallDuringObjectConstruction"})
    private class CallProcessor implements Runnable {

        public void run() {
            AbstractPrintJob printJob;
            long time = 0;

            int count = 0;

            //This never exits - the processor keeps taking jobs for the lifetime of the application
            while (true) {
                try {
                    // take blocks until a job arrives, and the start time for the duration log is
                    // recorded with it.
                    synchronized (docketQueue) {
                        printJob = docketQueue.take();
                        time = System.currentTimeMillis();
                    }

                    DocketLog.WriteLog(count + ": Removed " + printJob + " from queue (Queue size now aprox" + docketQueue.size() + ")");

                    // The crawler runs alongside this job, so a job bound for other printers can
                    // print while this one is held up.
                    if (SystemProperty.getInstance().getPrintQueueCrawler()) {
                        Thread queueCrawlerThread = new Thread(new QueueCrawler(printJob));
                        queueCrawlerThread.setName("Print Queue Crawler");
                        queueCrawlerThread.start();
                    }

                    PersistenceManager.getInstance().clearLocalCaches();
                    // With port optimisation on, a job whose printers all use the None port is
                    // discarded unprinted, but printingDone still runs.
                    if (SystemProperty.getInstance().getPrintPortOptimisation() && isNoPrint(printJob)) {
                        DocketLog.WriteLog("Docket pointing to a none port, discarding:" + printJob);
                    } else
                        printJob.doPrint(router);
                    printJob.printingDone();
                } catch (Exception e) {
                    //Log and carry on so the processor thread keeps running
                    DocketLog.WriteLog(count + ": Uncaught exception in printing thread!", DocketLogLevel.LogError, e);
                }
                // This is logged even after an exception. If take itself throws, time keeps the
                // previous iteration's value, or 0 on the first pass.
                DocketLog.WriteLog(count + " took " + (System.currentTimeMillis() - time));
                ++count;
            }
        }

        // Returns true only if every printer is a physical printer on port exactly "None"; any
        // other device or port gives false. A job with no printers also gives true.
        private boolean isNoPrint(AbstractPrintJob job) {
            for (VirtualPrinter printer : job.getPrinters()) {
                if (!(printer.getPrintDevice() instanceof PhysicalPrinter))
                    return false;
                if (!"None".equals(((PhysicalPrinter) printer.getPrintDevice()).getPort()))
                    return false;
            }
            return true;
        }


    }

    /**
     * Finds another print job which is NOT bound for the same printers and prints it,
     * so that a blocked printer does not hold up the rest of the queue
     */
    
    private class QueueCrawler implements Runnable {

        private final AbstractPrintJob sampleJob;
        private final Set<VirtualPrinter> printers;

        QueueCrawler(AbstractPrintJob sampleJob) {
            this.sampleJob = sampleJob;
            printers = new HashSet<VirtualPrinter>(sampleJob.getPrinters());
            DocketLog.WriteLog("Queue Crawler activated for jobs without:" + Arrays.toString(printers.toArray()));
        }

        public void run() {
            AbstractPrintJob theJob = null;

            synchronized (docketQueue) {
                for (AbstractPrintJob job : docketQueue) {
                    // Takes the first queued job that has at least one printer outside the
                    // sample's set. For example, with sample printers {A,B}, a job for {B} is
                    // skipped but a job for {B,C} is taken.
                    if (!printers.containsAll(job.getPrinters())) {
                        theJob = job;
                        break;
                    }
                }
                // The job is removed under the same lock as the scan, so no processor thread can
                // take it in between.
                if (theJob != null)
                    //Found an alternative - dequeue it!
                    docketQueue.remove(theJob);
            }

            if (theJob != null) {
                long time = System.currentTimeMillis();
                try {
                    // The job is printed on the crawler's own thread, and each crawler takes at
                    // most one job.
                    theJob.doPrint(router);
                    theJob.printingDone();

                } catch (Exception ex) {
                    DocketLog.WriteLog("Uncaught exception in printing thread for QueueCrawler!!!!", DocketLogLevel.LogError, ex);
                }
                DocketLog.WriteLog("QC took " + (System.currentTimeMillis() - time));
            }
        }
    }

    public int getQueueSize() throws RemoteException {
        return docketQueue.size();
    }

    public void addPrintJobInterceptor(PrintJobInterceptor printJobInterceptor) {
        interceptors.add(printJobInterceptor);
    }

    public List<PrintJobInterceptor> getInterceptors() {
        // The view is read-only, but the list behind it still grows through
        // addPrintJobInterceptor.
        return Collections.unmodifiableList(interceptors);
    }
}
