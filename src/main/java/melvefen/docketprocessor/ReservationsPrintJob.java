/*
 * Prints a reservations docket for one date on each given printer. The Groovy reservations docket
 * receives the terminal and the date, and its XML is wrapped in a SalesAccountDocket of type
 * RESERVATION and sent to the router.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.XmlDocket;

public class ReservationsPrintJob extends AbstractPrintJob {

    public static final String RESERVATION_DOCKET_TYPE = "RESERVATION";

    private final Terminal printTerm;
    private final Collection<VirtualPrinter> printers;
    private final Date date;

    public ReservationsPrintJob(Terminal printFrom, Collection<VirtualPrinter> newPrinters, Date theDate) {
        printTerm = printFrom;
        printers = newPrinters;
        // Copied, so later changes to the caller's Date do not alter what this job prints.
        date = new Date(theDate.getTime());
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private List getParams() {
        // Passed by position: terminal first, then date.
        List params = new ArrayList();
        params.add(printTerm);
        params.add(date);
        return params;
    }

    public Collection<VirtualPrinter> getPrinters() {
        return printers;
    }

    public void printingDone() {
    }

    public String toString() {
        return ("Reservations docket");
    }

    public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
        XmlDocket gDocket = GroovyDocket.getReservationsDocket();
        gDocket.setParams(getParams());
        String xml = gDocket.generateXml();
        // A new docket is built on every call, targeting the given printer.
        SalesAccountDocket docket = new SalesAccountDocket(printer, xml, this.toString(), RESERVATION_DOCKET_TYPE);
        router.printDocket(docket);
    }
}
