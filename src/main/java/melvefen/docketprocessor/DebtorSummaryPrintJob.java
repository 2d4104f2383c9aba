package melvefen.docketprocessor;

import java.util.Collection;
import java.util.List;

import melvefen.database.finance.debtors.DebtorConfig;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.reports.printing.DebtorsSummaryReport;

/**
 * Prints the summary dockets and reports
 *
 */
public class DebtorSummaryPrintJob extends AbstractPrintJob {

    /**
     * One report shared by all jobs of this class and created on first use. Each print sets the
     * debtors and generates it again.
     */
    private static volatile DebtorsSummaryReport debtorSummaryReport;
    
    private final List debtorsToPrint;
    private final Collection thePrinters;

    /**
     *
     * @param debtors List of AbstractDebtor objects to print. Simply report printing so dockets etc not required
     */
    public DebtorSummaryPrintJob(List debtors, Collection printers) {
        // The list is printed as a report only, so no dockets are built for the debtors.
        debtorsToPrint = debtors;
        thePrinters = printers;
    }

    @Override
    public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception
    {
        String xmlFile = getXMLFile();
        
        // A .xml location means a POS layout, which this job rejects. A location with any other
        // ending prints nothing.
        if (xmlFile.endsWith(".xml"))
            throw new UnsupportedOperationException("Debtor summary cannot be printed on POS printers");
        else if (xmlFile.endsWith(".jrxml")) {
            if (debtorSummaryReport == null)
                debtorSummaryReport = new DebtorsSummaryReport(xmlFile); 
            debtorSummaryReport.setDebtors(debtorsToPrint);
            debtorSummaryReport.generate();
            printer.getWindowsPrinter().print(debtorSummaryReport, toString());
        }
    }

    /**
     * Retrieves the printers to print the summary report to
     *
     * @return the printers to print on
     */
    @Override
    public Collection getPrinters() 
    {
        return thePrinters ;
    }
    
    /**
     * Returns the configured summary report location, or the built-in report if none is set.
     * @return the report file location
     */
    private String getXMLFile()
    {        
        // The built-in report is the default. A configured location, when set, replaces it.
        String retValue = "/melvefen/reports/printing/DebtorsSummaryReport.jrxml";
        
        DebtorConfig config = DebtorConfig.getInstance();
        
        if (config.getSummaryReportLocation()!= null) 
            retValue = config.getSummaryReportLocation();

        return retValue;
    }

    @Override
    public void printingDone() {
    }
    
    @Override
    public String toString() {
        return "Debtor Summary print job";
    }

}
