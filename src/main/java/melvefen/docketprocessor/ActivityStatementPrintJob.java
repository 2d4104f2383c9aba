package melvefen.docketprocessor;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.activitystatement.ActivityStatement;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.XmlDocket;
import melvefen.reports.printing.ActivityStatementReport;

/**
 * Print job to print account statement for a debtor
 *
 */
class ActivityStatementPrintJob extends AbstractPrintJob {

    /**
     * Docket type given to SalesAccountDocket on non-Windows printers.
     */
    public static final String DOCKET_TYPE = "ACTIVITY_STATEMENT";
    
    private final AbstractDebtor debtor;
    private final Date from;
    private final Date to;
    private final Collection printers;
    /**
     * Created on first use and reused for every printer of this job. Only the statement is swapped
     * before each generate.
     */
    private ActivityStatementReport statementReport;

    /**
     * @param debtorToPrint debtor to generate and print the statements for
     * @param dateFrom Date for start of date range to get the statements for (can be null)
     * @param dateTo Date for end range to get the statements for (can be null)
     * @param allPrinters All the printers to print the statements on
     */
    public ActivityStatementPrintJob(AbstractDebtor debtorToPrint, Date dateFrom, Date dateTo, Collection allPrinters) {
        debtor = debtorToPrint;
        from = dateFrom;
        to = dateTo;
        printers = allPrinters;
    }

    /**
     * @return a collection of printer references
     */
    @Override
    protected Collection getPrinters() {
        return printers;
    }

    /**
     * Handler of printing finish
     */
    @Override
    protected void printingDone() {
    }

    /**
     * The description of the print job (printed on error for prefabricated dockets)
     */
    @Override
    public String toString() {
        // From and to may be null, which prints them as "null".
        return debtor+" activity stmt " + from + "-" + to;
    }

    /**
     * Handler for actual print code. 
     * @param printer
     */
    @Override
    protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
        // A new statement is built for each printer the job prints on.
        ActivityStatement stmt = new ActivityStatement(debtor, from, to);
        // Windows printers get the rendered report. Every other printer gets the Groovy XML
        // docket, sent through the router.
        if (printer.isWindowPrinter()) {
            if (statementReport == null) 
                statementReport = new ActivityStatementReport();
            statementReport.setStatement(stmt);
            statementReport.generate();
            printer.getWindowsPrinter().print(statementReport, toString());            
        }
        else {
            XmlDocket gDocket = GroovyDocket.getActivityStatementDocket();
            gDocket.setParams(Collections.singletonList(stmt));
            String xml = gDocket.generateXml();
            SalesAccountDocket docket = new SalesAccountDocket(printer, xml, toString(), DOCKET_TYPE);
            router.printDocket(docket);            
        }
    }
}
