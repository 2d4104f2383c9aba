/*
 * Receipt job variant for paying off an item group. It reports its own docket type and uses the
 * printer's pay-off XML file for this terminal, falling back to the system receipt docket
 * location.
 */
package melvefen.docketprocessor;

import java.util.Collection;

import melvefen.database.EventContext;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.ItemGroup;

class PayoffPrintJob extends ReceiptPrintJob{

	public static final String PAY_OFF = "PAY OFF";

	public PayoffPrintJob(Collection printers, ItemGroup account, EventContext context){
		super(printers, account, context);
	}

	public String getDocketType(){
		return PAY_OFF;
	}
	
	public String getXMLFile(VirtualPrinter printer){
		String fileLoc = printer.getPayoffXMLFile(getTerminal());
		// A null or empty per-printer setting both fall back to the system-wide receipt location.
		if(fileLoc == null || fileLoc.isEmpty()){
			fileLoc = SystemProperty.getInstance().getReceiptDocketLocation();
		}
		return fileLoc;
	}
	
	public String toString(){
		return getItemGroup().getLabel() + " Pay Off dockets";
	}
}
