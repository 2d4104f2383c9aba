/*
 * Print job for XML produced elsewhere. It holds one target printer and the XML string, and each
 * doPrintDocket call wraps the XML in an EXTERNAL SalesAccountDocket for the given printer and
 * routes it.
 */
package melvefen.docketprocessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.VirtualPrinter;

public class ExternalPrintJob extends AbstractPrintJob implements Serializable{

	public static final String EXTERNAL_DOCKET_TYPE = "EXTERNAL";
	/**
	 * It always holds exactly the one printer added by the constructor. getPrinters returns this
	 * same collection rather than a copy.
	 */
	private final Collection<VirtualPrinter> printers = new ArrayList<VirtualPrinter>();
	private String xmlString;

	public ExternalPrintJob(String newXmlString, VirtualPrinter vPrinter){
		printers.add(vPrinter);
		xmlString = newXmlString;
	}

	protected void doPrintDocket(VirtualPrinter thePrinter, DocketRouter router) throws Exception{
		SalesAccountDocket docket = new SalesAccountDocket(thePrinter, xmlString, toString(), EXTERNAL_DOCKET_TYPE);
		router.printDocket(docket);
	}

	public Collection getPrinters(){
		return printers;
	}

	public String getXml(){
		return xmlString;
	}
	
	/**
	 * Nothing needs releasing once printing ends.
	 */
	public void printingDone(){
	
	}
	
	public String toString(){
		return "External Print Job";
	}
}
