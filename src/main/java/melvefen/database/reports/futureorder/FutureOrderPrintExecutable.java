/*
 * Prints the open-orders report for a fixed set of accounts to one virtual printer, as a deferred
 * executable. The constructor keeps only IDs and the due-date range. execute reloads the accounts
 * and the printer and checks that all of them were found. It then feeds the reloaded accounts
 * straight into a report provider and hands the resulting print job to the docket processor. It
 * answers FALSE on a failed check or a print error, and TRUE otherwise.
 */
package melvefen.database.reports.futureorder;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.Account;
import melvefen.database.searchers.sales.AccountSearcher;
import melvefen.docketprocessor.DocketProcessor;

import org.apache.commons.lang.ArrayUtils;

public class FutureOrderPrintExecutable extends Executable<Boolean>
{	
	private final long[] accIDs;
	private final long virtualPrinterID;
	private final Date startDateDue;
	private final Date endDateDue;
	
	/**
	 * Both arguments must be non-null; the list is read once here and not kept.
	 */
	public FutureOrderPrintExecutable(List<Account> toPrint, VirtualPrinter toPrintTo, Date start, Date end)
	{
		accIDs = new long[toPrint.size()];
		for(int index = 0; index < toPrint.size(); index++)
			accIDs[index] = toPrint.get(index).getID();
		this.virtualPrinterID = toPrintTo.getID();
		startDateDue = start;
		endDateDue = end;
	}

	@Override
	public Boolean execute()
	{
		MelveFen.LOG.info("Attempt Print Future Orders");
		
		// Retrieve objects
		List<Account> accounts = getAccounts();
		VirtualPrinter virtualPrinter = getVirtualPrinter();
		
		// Validation
			// if validation fails, exit
		if (!validate(accounts, virtualPrinter))
			return Boolean.FALSE;
		
		// Otherwise fall through and print
		return print(accounts, virtualPrinter);
	}

	/**
	 * The anonymous compiler overrides getDataList, so the supplied AccountSearcher never runs a
	 * search. The due dates used come from the stored range.
	 */
	private Boolean print(final List<Account> accounts, final VirtualPrinter virtualPrinter)
	{		
		FutureOrderReportProvider provider = new FutureOrderReportProvider(new FutureOrderReportCompiler(new AccountSearcher()){

			@Override
			public List<Account> getDataList()
			{
				return accounts;
			}
			@Override
			public Date getStartDateDue() {
				return startDateDue;
			}
			@Override
			public Date getEndDateDue() {
				return endDateDue;
			}
		});
		// Any exception from building or printing the report is logged and turned into FALSE
		// instead of propagating.
		try
		{
			DocketProcessor.printReportPrintJob(provider.getReportPrint(), Arrays.asList(new VirtualPrinter[]{virtualPrinter}));
		}
		catch (Exception e)
		{
			MelveFen.LOG.error("Could not print! ", e);
			return Boolean.FALSE;
		}	
		return Boolean.TRUE;
	}
	private List<Account> getAccounts()
	{
        List<Account> reaquiredObjs = PersistenceManager.getObjectList(Account.class, Query.select(Account.class).wherePropertyIn(new PropertiedObject.Property(Account.class, Account.Properties.ID), Arrays.asList(ArrayUtils.toObject(accIDs))).toString(), PersistenceManager.EMPTY_OBJECT_ARRAY);
		return reaquiredObjs;
	}
	
	
	private VirtualPrinter getVirtualPrinter(){
		return PersistenceManager.getByID(virtualPrinterID, VirtualPrinter.class);
	}
	
	private boolean validate(List<Account> accounts, VirtualPrinter virtualPrinter)
	{
		boolean isValid = true;
		
		// An ID listed twice matches one row in the IN query, so a list with repeats also fails
		// this count check.
		isValid &= accounts.size() == accIDs.length;
		
		if(!isValid)
		{
			MelveFen.LOG.error("unexpected number of accounts returned for FutureOrderPrintExecutable - a given account ID was not found in the database!");
			return isValid;
		}
		
		isValid &= virtualPrinter != null;
		if(!isValid) MelveFen.LOG.error("virtualPrinter of id " + virtualPrinterID + " did not exist in the database!");
		
		return isValid;
	}
}
