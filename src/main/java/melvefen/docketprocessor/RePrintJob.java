/*
 * Wraps an already printed docket so it can go through the router again, aimed only at the printer
 * it was first printed on. The docket is flagged as a reprint and its last-printer record is
 * cleared as soon as the job is built.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.hardware.VirtualPrinter;

/** Allows a previously printed docket to be reprinted on its original printer. */

public class RePrintJob extends AbstractPrintJob {

    AbstractDocket theDocket;

    RePrintJob(AbstractDocket docketToPrint) {
        theDocket = docketToPrint;
        theDocket.setReprint(true);
        // The target comes from getOriginalPrinter in getPrinters, not from this last-printer
        // value.
        theDocket.setLastPrinter(null);
    }

    public void doPrintDocket(VirtualPrinter workingPrinter, DocketRouter router) throws Exception {
        router.printDocket(theDocket);
    }

    public Collection getPrinters() {
        List printerList = new ArrayList();
        printerList.add(theDocket.getOriginalPrinter());
        return printerList;
    }

    public void printingDone() {
    }

    public String toString() {
        return "Reprinted " + theDocket.getDescription();
    }
}
