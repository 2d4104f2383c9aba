/*
 * Prints a sales summary on each given printer. The summary is fed to the Groovy sales summary
 * docket, and the generated XML is wrapped in a SalesAccountDocket of type SALES_SUMMARY and
 * passed to the router. The XML is regenerated on every doPrintDocket call.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.finance.reports.SalesSummary;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.XmlDocket;

public class SalesSummaryPrintJob extends AbstractPrintJob {

    public static final String SALES_SUMMARY_DOCKET_TYPE = "SALES_SUMMARY";

    /**
     * Raw collection of target printers, returned as it is by getPrinters.
     */
    private final Collection printers;
    private final SalesSummary summary;

    public SalesSummaryPrintJob(Collection newPrinters, SalesSummary newSummary) {
        printers = newPrinters;
        summary = newSummary;
    }

    public List getParams() {
        // The summary is the only parameter, so the list is sized for one element.
        List params = new ArrayList(1);
        params.add(summary);
        return params;
    }

    public Collection getPrinters() {
        return printers;
    }

    public void printingDone() {
    }

    public String toString() {
        return ("Sales report");
    }

    public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {

        XmlDocket gDocket = GroovyDocket.getSalesSummaryDocket();
        gDocket.setParams(getParams());
        String xml = gDocket.generateXml();
        SalesAccountDocket docket = new SalesAccountDocket(printer, xml, this.toString(), SALES_SUMMARY_DOCKET_TYPE);
        router.printDocket(docket);
    }

}
