/*
 * Wraps an already-formatted EFTPOS XML string in one FinanceTransactionDocket and sends that
 * docket to the router.
 */
package melvefen.docketprocessor;

import java.util.Collection;

import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.hardware.VirtualPrinter;

public class EftposPrintJob extends SimplePrintJob{
	public static final String DOCKET_TYPE = "Eftpos";
	private static final String NAME = "Eftpos Docket Print";
	private FinanceTransactionDocket printableDocket;

	public EftposPrintJob(String toPrint, Collection<VirtualPrinter> thePrinters){
		super(toPrint, thePrinters);
		// The docket is bound to the first printer in the list when the job is built.
		// doPrintDocket ignores its printer argument, so every print call sends this same docket.
		printableDocket = new FinanceTransactionDocket((VirtualPrinter)getPrintersList().get(0), getDocketXml(), "Eftpos Printout", DOCKET_TYPE, 0);
	}

	FinanceTransactionDocket getPrintableDocket(){
		return printableDocket;
	}

	protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception{
		router.printDocket(printableDocket);
	}

	@Override
	public String toString(){
		return NAME;
	}
}
