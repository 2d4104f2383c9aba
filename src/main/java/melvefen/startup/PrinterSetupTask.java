/*
 * Starts every printer connected to the local terminal, each on its own named thread, so one slow
 * or failing printer does not hold up the others or the startup sequence. performTask only
 * launches the threads and does not wait for them. A startup failure is wrapped in a
 * DeviceNotFoundException, which is either handed to the optional StartupErrorManager or thrown on
 * that printer's thread.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.dockets.groovy.DiscardDocket;

public class PrinterSetupTask extends AbstractTask {


    /**
     * May be null; StartPrinterTask.run uses this to choose how a printer failure is reported.
     */
    private StartupErrorManager errorManager;

    public PrinterSetupTask() {
        this(null);
    }

    public PrinterSetupTask(StartupErrorManager manager) {
        errorManager = manager;
    }

    public final int getTotalSubTasks() {
        return 1;
    }

    public final String getName() {
        return "Setting up printers";
    }

    protected final void performTask() throws Exception {

        // get printers attached to this computer
        Terminal localTerminal = Terminal.getLocalHost();

        List printers = localTerminal.getConnectedPrinters();

        // start all the printers
        for (Iterator it = printers.iterator(); it.hasNext();) {
            PhysicalPrinter printer = (PhysicalPrinter) it.next();

            StartPrinterTask startPrinterTask = new StartPrinterTask(printer);

            Thread printerStartThread = new Thread(startPrinterTask, "Start_Printer_" + printer.getLabel());

            printerStartThread.start();
        }

        // Called as soon as the threads are launched, so this progress step says nothing about
        // whether the printers are ready.
        emitProgress();

    }

    private class StartPrinterTask implements Runnable {

        final PhysicalPrinter printer;
        DeviceNotFoundException notFoundEx = null;

        public StartPrinterTask(PhysicalPrinter physicalPrinter) {
            this.printer = physicalPrinter;
        }

        public void run() {
            MelveFen.LOG.info("Starting " + printer.getPortType() + " printer \"" + printer.getLabel() + "\" at " + printer.getPort());

            // force the loading of these classes
            try {
                DocketTemplate.class.getName();
                DiscardDocket.class.getName();
            } catch (Exception ex) {
                MelveFen.LOG.warn("Exception loading docket classes", ex);
            }

            try {
                printer.startup(Terminal.getLocalHost());
            } catch (Exception e) {
                // Stored in the field and then reported; it must be unchecked, because run()
                // cannot declare checked exceptions.
                this.notFoundEx = new DeviceNotFoundException( PrinterSetupTask.this, "Error starting printer " + printer.getLabel(), e.getMessage() + ".", e, DeviceNotFoundExceptionType.PRINTER, printer);

                if (PrinterSetupTask.this.errorManager == null) {
                    // With no manager, the exception escapes run and ends only this printer's
                    // thread as an uncaught exception.
                    throw notFoundEx;
                } else {
                    PrinterSetupTask.this.errorManager.addDeviceNotFoundException(notFoundEx);
                }
            }
        }
    }
}
