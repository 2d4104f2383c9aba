/*
 * Prints kitchen preparation dockets for a saved account, which the job holds only through a
 * foreign-key reference and resolves again on each use. getPrinters chooses the docket printers
 * for the account's items, adds KTS notify printers and, optionally, summary printers.
 * doPrintDocket renders each printer's docket either as a cached Jasper report or as
 * Groovy-generated XML routed through the DocketRouter. printingStarted, under a lock shared by
 * all instances, expands line quantities, marks items as printed on a reacquired copy of the
 * account and saves that copy.
 */
package melvefen.docketprocessor;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.Reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.users.User;
import melvefen.dockets.groovy.XmlDocket;
import melvefen.integration.bartabs.BarTabAdministrator;
import melvefen.reports.printing.TicketPrepReport;

public class PrepPrintJob extends AbstractTerminalPrintJob{

	/**
	 * These are zero-based positions in the list built by getParams. For example, TARGET 5 is the
	 * sixth entry (the target account), USER 4 the fifth and TERMINAL 3 the fourth.
	 */
	protected static final int TARGET = 5;
	protected static final int USER = 4;
	protected static final int TERMINAL = 3;
	/**
	 * Indices 9, 10 and 11 are the tenth to twelfth entries, which this class fills with null,
	 * null and FALSE.
	 */
	protected static final int NOTIFIER_PRINTER_INDEX = 9;
	protected static final int NOTIFIER_QUANTITIES_INDEX = 10;
	protected static final int WORKFLOW_NOTIFIER_SET = 11;

	public static final String PREP_DOCKET_TYPE = "PREP";

	/**
	 * Static, so printingStarted on every PrepPrintJob instance runs one at a time.
	 */
	private static final Object prepDocketMonitor = new Object();
	private Reference<Account> accountReference = new FKReference(Account.class);
	/**
	 * Static cache holding one report per file name, reused by every job that prints with that
	 * file.
	 */
	private static HashMap<String, TicketPrepReport> prepReports = new HashMap<String, TicketPrepReport>();
	/**
	 * Set by printGroovyPrep to the docket it last created and read through getDocket; it is null
	 * until a Groovy docket is printed.
	 */
	private SalesAccountDocket docket;
	/**
	 * When false, getPrinters returns only the item and notify printers, without summary printers.
	 */
	protected boolean prepareSummaries = true;
	private boolean rushed = false;

	PrepPrintJob(Account printAccount, EventContext context){
		super(null, context);
		// The account must already be persistent because the job keeps only a reference to it.
		if(!printAccount.isPersistent()){
			throw new IllegalStateException("Account must be saved to be printed in prep job");
		}

		// getAccount resolves the account again from this reference each time it is needed.
		accountReference.set(printAccount);
		accountReference.collapse();
	}

	PrepPrintJob(Account printAccount, EventContext context, boolean prepsums, boolean rushed){
		this(printAccount, context);
		prepareSummaries = prepsums;
		this.rushed = rushed;
	}

	protected void printingStarted(){
		synchronized (prepDocketMonitor){
			Account account = getAccount();
			// getAccount returns null only when the reference holds no object ID; an unresolvable
			// ID throws instead.
			if(account == null){
				return;
			}
			Iterator it = account.getAllItems().iterator();
			while(it.hasNext()){
				SalesLineItem item = (SalesLineItem)it.next();
				item.expandQuantities();
			}

			// Item quantities are expanded on the resolved account first. The marking and the save
			// then act on this reacquired copy.
			Account copyOfAccount = (Account)PersistenceManager.reacquire(getAccount());

			markPrintedItemsAsPrinted(copyOfAccount);

			// The add here and the remove after the save bracket the save, so no bar tab status
			// update is sent for it.
			if(copyOfAccount instanceof BarTabAccount){
				//suppress bar tab status updates while the account is saved
				BarTabAdministrator.getInstance().getBarTabAuthorityForAccount((BarTabAccount)copyOfAccount).addBarTabNotToSendStatusUpdatesFor((BarTabAccount)copyOfAccount);
			}
			copyOfAccount.save();
			if(copyOfAccount instanceof BarTabAccount){
				BarTabAdministrator.getInstance().getBarTabAuthorityForAccount((BarTabAccount)copyOfAccount).removeBarTabNotToSendStatusUpdatesFor((BarTabAccount)copyOfAccount);
			}
		}
	}

	/**
	 * Overridable hook that decides which items are flagged as printed before the account copy is
	 * saved.
	 */
	protected void markPrintedItemsAsPrinted(Account copyOfAccount){
		PrepDocketHelper.create(copyOfAccount).markItemsAsPrinted();
	}

	public String getDocketType(){
		return PREP_DOCKET_TYPE;
	}

	protected List getParams(VirtualPrinter printer){
		// Seat numbers are used only when both the terminal and the account enable them.
		boolean usesSeatNums = getTerminal().getSeatNums() && getAccount().usesSeatNums();
		List<Object> params = new ArrayList<Object>();

		//1st param
		params.add(getAccount());

		//2nd param seat numbers (as above)
		params.add(Boolean.valueOf(usesSeatNums));

		//3rd printer (this)
		params.add(printer);

		//4th parameter, terminal
		params.add(getTerminal());

		//5th parameter, user
		params.add(getUser());

		//6th parameter, target account
		params.add(null);

		//7th parameter, sequential docket number
		params.add(new Integer(printer.getDocketNumber() + 1));

		//8th parameter, re-print flag
		params.add(Boolean.FALSE);

		//9th param, quantities to print
		params.add(getQuantitiesToPrint());

		//10th param, printer to notify
		params.add(null);
		
		//11th param, other printer quantities to notify
		params.add(null);

		//12th param, workflow notifier
		params.add(Boolean.FALSE);
		
		// The list has twelve entries whose order must match the index constants that
		// printGroovyPrep uses to read entries back.
		return params;

	}

	/**
	 * In this class there are no specific quantities to print, so the ninth parameter is null.
	 */
	protected List<SalesItemQuantity> getQuantitiesToPrint(){
		return null;
	}

	public Collection<VirtualPrinter> getPrinters(){
		PrepDocketHelper docketHelper = PrepDocketHelper.create(getAccount());
		List<SalesItem> itemsToPrint = getItemsToPrint(docketHelper);

		Collection<VirtualPrinter> virtualPrinters = determinePrintersForItems(itemsToPrint, getTerminal());
			
		if(prepareSummaries){
			Collection<VirtualPrinter> summaryPrinters = docketHelper.getSummaryPrinters();
			if(!summaryPrinters.isEmpty()){
				// The LinkedHashSet keeps the item printers first and drops any summary printer
				// that is already among them.
				Collection<VirtualPrinter> newVirtualPrinters = new LinkedHashSet(virtualPrinters);
				newVirtualPrinters.addAll(summaryPrinters);
				return newVirtualPrinters;
			}
		}
		
		return virtualPrinters;
	}

	protected List<SalesItem> getItemsToPrint(PrepDocketHelper helper){
		
		return helper.getAllItems(Boolean.FALSE);
	}

	/**
	 * Looks up the printers for the items at the terminal and returns that same collection with
	 * KTS notify printers added.
	 */
	protected Collection<VirtualPrinter> determinePrintersForItems(List<SalesItem> itemsToPrint, Terminal terminal){
		Collection<VirtualPrinter> printers = VirtualPrinter.getDocketPrintersForItems(itemsToPrint, terminal);
		
		//no printer found for the items: only log a warning
		if(!itemsToPrint.isEmpty() && (printers == null || printers.isEmpty())){
			MelveFen.LOG.warn("** No Printers found for Prep Print Job - please check Printer Location Settings for " +itemsToPrint.get(0).getLabel() + " at terminal " + terminal.getLabel() );
		}
			// Notify printers whose device is a KTS docket printer are collected and then added,
			// so they receive the docket too.
			List <VirtualPrinter> ktsNotifiers = new ArrayList<VirtualPrinter>();
			
			for(VirtualPrinter printer : printers){
				for(VirtualPrinter notify : printer.getNotifyPrinters()){
					if(notify.getPrintDevice() instanceof KTSDocketPrinter){
						ktsNotifiers.add(notify);
					}
				}
			}
			printers.addAll(ktsNotifiers);
		return printers;
	}

	public void printingDone(){
	}

	public String toString(){
		Account account = getAccount();
		if(account != null){
			return getAccount().getLabel() + " " + account.getID() + " Prep dockets";
		}
		return accountReference.getObjectID() + "Prep dockets";
	}

	/**
	 * The printer's prep file decides the renderer. A name ending in ".jrxml" goes to Jasper, and
	 * anything else, including null, goes to the Groovy path.
	 */
	protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception{
		
		String printFileName = printer.getPrepDocketFile();
		if(printFileName != null && printFileName.endsWith(".jrxml")){
			printJasperPrep(printFileName, printer);
		}
		else{
			printGroovyPrep(printFileName, printer, router);
		}
	}

	/**
	 * The report for a file name is created on first use and reused afterwards.
	 */
	private TicketPrepReport getJasperPrepReport(String jasperFileName){
		if(!prepReports.containsKey(jasperFileName)){
			prepReports.put(jasperFileName, new TicketPrepReport(jasperFileName));
		}
		return prepReports.get(jasperFileName);

	}

	private void printJasperPrep(String jasperFileName, VirtualPrinter printer) throws Exception{
		TicketPrepReport reportToUse = getJasperPrepReport(jasperFileName);
		PrepDocketHelper helper = PrepDocketHelper.create(getAccount());
		List<SalesItem> items = printer.getItemsPrintableThrough(getTerminal(), helper.getAllItems(Boolean.valueOf(false), "ACTIVE"));
		//if the filename is passed in contains the string 'split' then use it to determine if the qtys should be split
		if(jasperFileName != null && jasperFileName.contains("split")){
			// Because the report is cached per file name, this flag stays set for later jobs that
			// use the same file.
			reportToUse.setSplitQty(true);
		}

		reportToUse.setItems(items);
		reportToUse.generate();
		printer.getWindowsPrinter().print(reportToUse, toString());
	}

	/**
	 * Same item selection as printJasperPrep, but it returns the generated report instead of
	 * printing it and leaves the split flag untouched.
	 */
	protected JasperPrint getJasperPrint(String jasperFileName, VirtualPrinter printer) throws Exception{
		TicketPrepReport reportToUse = getJasperPrepReport(jasperFileName);
		PrepDocketHelper helper = PrepDocketHelper.create(getAccount());
		List<SalesItem> items = printer.getItemsPrintableThrough(getTerminal(), helper.getAllItems(Boolean.valueOf(false), "ACTIVE"));
		reportToUse.setItems(items);
		reportToUse.generate();
		return reportToUse.getReport();
	}

	/**
	 * The parameters are built before the docket number is incremented, so the seventh parameter
	 * matches the new number. For example, a printer at 41 puts 42 in the XML, is incremented to
	 * 42, and the docket is created with 42.
	 */
	private void printGroovyPrep(String printFileName, VirtualPrinter printer, DocketRouter router){
		List params = getParams(printer);
		String xml = createGroovyXML(printFileName, params);
		
		printer.incrementDocketNumber();
		docket = createSalesDocket(printer, xml);
		// Saving the printer persists the incremented docket number before the docket is routed.
		printer.save();

		// The target account is read back from the TARGET slot, which this class always fills with
		// null.
		docket.setTargetAccount((Account)params.get(TARGET));
		docket.setUser((User)params.get(USER));
		docket.setTerminal((Terminal)params.get(TERMINAL));
		router.printDocket(docket);
	}

	/**
	 * The docket number is read from the printer after printGroovyPrep has incremented it.
	 */
	protected SalesAccountDocket createSalesDocket(VirtualPrinter printer, String xml){
		SalesAccountDocket docket = new SalesAccountDocket(printer, xml, toString(), PREP_DOCKET_TYPE, getAccount(), printer.getDocketNumber());
		docket.setRushed(rushed);
		return docket;
	}

	protected String createGroovyXML(String printFileName, List params){
		XmlDocket gDocket = GroovyDocket.getPrepDocket(printFileName);
		gDocket.setParams(params);
		gDocket.setTemplate(getTemplate());
		return gDocket.generateXml();
	}

	protected SalesAccountDocket getDocket(){
		return docket;
	}

	/**
	 * Returns null only when no ID is stored. It throws when an ID is stored but cannot be
	 * resolved.
	 */
	protected Account getAccount(){
		Account account = accountReference.get();
		if(account == null && accountReference.getObjectID() != null){
			throw new IllegalStateException("Could not resolve account from database " + accountReference.getObjectID());
		}

		return account;
	}

	public boolean isRushed(){
		return rushed;
	}

	/**
	 * Unlike the driver summary job, template selection here also passes the account to the
	 * trigger context.
	 */
	protected DocketTemplate getTemplate(){
		return DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.PREP_DOCKET, new TriggerActivationContext(getContext(), getAccount()));
	}

	public TriggerActivationContext createTriggerContext(){
		return new TriggerActivationContext(getContext(), getAccount());
	}
}
