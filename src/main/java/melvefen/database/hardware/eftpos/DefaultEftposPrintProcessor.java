/*
 * Prints an eftpos docket on the local terminal's receipt printer. It passes the text, a
 * one-printer list, the request's transaction and the end-of-day flag to DocketProcessor. It
 * returns false when there is no receipt printer or printing throws IOException, so the caller
 * knows to re-print.
 */
package melvefen.database.hardware.eftpos;

import au.com.melvefen.MelveFenLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.docketprocessor.DocketProcessor;

public class DefaultEftposPrintProcessor implements EftposPrintProcessor
{
	public DefaultEftposPrintProcessor()
	{
		
	}
	
	@Override
	public boolean printEftposDocket(String docketText, EftposRequest recentRequest, boolean forEODDocket)
	{
		List<VirtualPrinter> printersToPrintFrom = new ArrayList<>();
		// The list is a fresh copy, so trimming it below leaves the terminal's own printer list
		// untouched.
		printersToPrintFrom.addAll(Terminal.getLocalHost().getAvailableReceiptPrinters());
		
		// only the first available receipt printer is used
		if (printersToPrintFrom.size() > 1) 
		{
			final VirtualPrinter toPrintFrom = printersToPrintFrom.get(0);
			printersToPrintFrom.clear();
			printersToPrintFrom.add(toPrintFrom);
		}
		else if (printersToPrintFrom.isEmpty()) 
		{
			MelveFen.LOG.warn("No ReceiptPrinter found for printing an eftpos receipt, choosing any printer. No eftpos receipt can be printed.");
			return false;
		}
		
		EftposTransaction txn = null;
		// A null request is allowed, and the docket is then printed with a null transaction.
		if (recentRequest != null) 
		{
			txn = recentRequest.getTransaction();
		}
		
		try 
		{
			DocketProcessor.printEftposDocket(docketText, printersToPrintFrom, txn,forEODDocket);
		} 
		catch (IOException ex) 
		{
			// An IOException is logged and reported as false rather than rethrown.
			MelveFenLog.LOG.warn("Couldn't print the eftpos docket.", ex);
			return false;
		}
		return true;
	}
}
