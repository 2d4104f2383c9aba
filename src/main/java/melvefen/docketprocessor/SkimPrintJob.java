/*
 * Prints a skim docket on each given printer. The Groovy skims docket receives the terminal and
 * the skim list, and its XML is wrapped in a SalesAccountDocket of type SKIM for the router.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.XmlDocket;

public class SkimPrintJob extends AbstractPrintJob {

    public static final String SKIM_DOCKET_TYPE = "SKIM";

    private final Terminal printTerm;
    private final Collection printers;
    private final List skims;

    public SkimPrintJob(Terminal printFrom, Collection newPrinters, List tehSkims) {
        printTerm = printFrom;
        printers = newPrinters;
        skims = tehSkims;
    }

    public List getParams() {
        // Positional parameters: the terminal, then the whole skim list as a single element.
        List params = new ArrayList();
        params.add(printTerm);
        params.add(skims);
        return params;
    }

    public Collection getPrinters() {
        return printers;
    }

    public void printingDone() {
    }

    public String toString() {
        return ("Skim docket");
    }

    public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {

        XmlDocket gDocket = GroovyDocket.getSkimsDocket();
        gDocket.setParams(getParams());
        String xml = gDocket.generateXml();
        // A new docket is built on every call, targeting the given printer.
        SalesAccountDocket docket = new SalesAccountDocket(printer, xml, this.toString(), SKIM_DOCKET_TYPE);
        router.printDocket(docket);
    }

}
