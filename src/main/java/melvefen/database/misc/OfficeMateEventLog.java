/*
 * A singleton event log for OfficeMate actions, built on AbstractEventLog with an asynchronous
 * writer and the name "OfficeMate Events". Each helper builds a readable message from the objects
 * involved, then passes it to logActivity with a user or an EventContext and one of the event-type
 * strings. The constructor fills the allEvents list of type strings that this log reports. The
 * static helpers reach the single instance through getInst().
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.util.DateDMY;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.stock.StockInvoice;
import melvefen.database.users.User;

public final class OfficeMateEventLog extends AbstractEventLog
{
	/**
	 * Declared before instance so the list exists when the constructor adds to it during class
	 * initialisation; reversing the two fields would fail when the constructor runs.
	 */
	private static final List<String> allEvents = new ArrayList<>();
	private static OfficeMateEventLog instance = new OfficeMateEventLog();

	public static final String OFFICEMATE_DELETION          = "OfficeMate deletion";
	public static final String OFFICEMATE_SAVED             = "OfficeMate saved";
	public static final String OFFICEMATE_CREATION          = "OfficeMate creation";	
	public static final String STOCK_EXPORT_CUSTOMER_ACCOUNTS = "Export Customer Accounts";
	private static final String ACC_EXPORT                    = "Accounting Export";
	private static final String EMAIL_PURCHASE_ORDER          = "Email Purchase Order";
	public static final String CREATE_MENU_CATEGORY         = "Create Menu Category";
	public static final String DELETE_MENU_CATEGORY         = "Delete Menu Category";
	/**
	 * Private constructor for singleton pattern.
	 */
	private OfficeMateEventLog()
	{
		super(new AsynchronousEventLogWriter(), "OfficeMate Events");
		// When TerminalEventLog already has an instance, it is re-initialised with this log's
		// writer so both logs use the same writer.
		if ( TerminalEventLog.getInst() != null ) TerminalEventLog.initInstance(getWriter());
		allEvents.add(OFFICEMATE_DELETION);
		allEvents.add(STOCK_EXPORT_CUSTOMER_ACCOUNTS);
		allEvents.add(ACC_EXPORT);
		allEvents.add(EMAIL_PURCHASE_ORDER);
		allEvents.add(CREATE_MENU_CATEGORY);
		allEvents.add(DELETE_MENU_CATEGORY);
	}

	@Override
	public List<String> getAllEvents()
	{
		return allEvents;
	}
	
	public static synchronized OfficeMateEventLog getInst()
	{
		return instance;
	}

	public void logObjectDeletion( Object obj, User user )
	{
		// Built from the toString of the object and the user, for example "Order 5 was deleted by
		// user admin".
		String msg = obj +" was deleted by user "+user;
		logActivity( user, OFFICEMATE_DELETION, msg);
	}

	public void logObjectSaved( Object updatedObj, User user )
	{
		String name = updatedObj.getClass().getSimpleName();
		String objDetail = updatedObj.toString();
		
		// Auditable objects supply their own audit name and detail in place of the class name and
		// toString.
		if ( updatedObj instanceof Auditable )
		{
			Auditable auditableObject = (Auditable)updatedObj;
			objDetail = auditableObject.getLogDetail();
			name      = auditableObject.getAuditName();
		}

		
		String msg = name +" - "+ objDetail +" was saved by user "+ user;
				
        logActivity( user, OFFICEMATE_SAVED, msg );
	}
	
	public void logObjectCreation(Object newObj, User user)
	{
		String name = newObj.getClass().getSimpleName();
				
		if ( newObj instanceof Auditable )
		{
			Auditable auditableObject = (Auditable)newObj;
			name = auditableObject.getAuditName();
		}
		String msg = "A new "+name+" was created by user "+ user; 
        logActivity( user, OFFICEMATE_CREATION, msg ); 
        
	}

	public void logObjectDeletion( Collection objects, User user )
	{
		// A null or empty collection returns at once and no entry is written.
		if ( objects == null || objects.size() == 0 ) return;
		
		StringBuilder SB = new StringBuilder();
		
		for ( Object nextObj : objects )
			SB.append(nextObj).append(", ");

		// Drops the final ", ", so [A, B] gives "A, B were deleted by user : u", and a single item
		// gives "A was ...".
		SB.replace( SB.length()-2, SB.length() , ""); //remove trailing comma
		SB.append( objects.size() > 1 ? " were" : " was"); 
		SB.append( " deleted by user : ").append(user);
		logActivity( user, OFFICEMATE_DELETION, SB.toString());
	}


	/**
	 * Logs successful exporting of customer accounts.
	 * 
	 * @param debtor If not-null then stats are for a single customer
	 * @param totalExported Total exported
	 * @param from Start date of range exported
	 * @param to End date of range exported
	 */
	public static void logExportCustomerAccounts( User user, AbstractDebtor debtor, Price totalExported, String filename,
			                                      Date from, Date to, DebtorGroup forGroup )
	{
		String msgString = "Customer account data successfully exported:"
                + "\nCustomer: " + (debtor != null ? debtor.getLabel() : "(All)" )
                + "\nTotal: "    + new Price( totalExported, 0.0 )
                + "\nFile: \""   + filename + "\""
				+ "\nDate range: "  + new DateDMY(from) +" to "+ new DateDMY(to)
				+ "\nAcct group: " + (forGroup != null ? forGroup.getLabel() : "(All)" );

		getInst().logActivity( user, STOCK_EXPORT_CUSTOMER_ACCOUNTS, msgString);
	}

	/**
	 * Appends the given type to allEvents and returns it unchanged.
	 */
	private static String create(String toCreate)
	{
		allEvents.add(toCreate);
		return toCreate;
	}
	
	public static void logAccountingExportEvent(String desc, Date startDate, Date endDate, EventContext context )
	{
		StringBuilder SB = new StringBuilder().append( desc ).append( " for " ).
				append( DateTimeUtils.getShortDateFormat().format(startDate) ).append( " to " ).
				append(DateTimeUtils.getShortDateFormat().format(endDate));
		
		// Failures in logActivity are only logged as warnings, so the export continues; date
		// formatting happens before the try and can still throw.
		try
		{
			getInst().logActivity( context, ACC_EXPORT, SB.toString() );
		}
		catch( Exception ex )
		{
			MelveFen.LOG.warn("Exception while logging Accounting Export activity: "+context, ex );
		}
	}
	
	public void logEmailPurchaseOrder(StockInvoice invoice, EventContext context)
	{
		// The invoice and its supplier are read before the try, so an error here reaches the
		// caller; only errors from logActivity are caught.
		StringBuilder sb = new StringBuilder();
		sb.append("Purchase Order ").append(invoice.getOrderNumber());
		sb.append(" emailed to ").append(invoice.getSupplier().getName());
		sb.append(" at ").append(invoice.getSupplier().getEmail());
		try
		{
			logActivity(context, EMAIL_PURCHASE_ORDER, sb.toString());
		}
		catch (Exception e)
		{
			MelveFen.LOG.warn("Exception while logging Email sent to Purchase Order: "+context, e);
		}
	}
	
	public static void logCreateMenuCategory(User user, InventoryCategory category)
	{
		// Reads the user's name and the category's label directly, so both arguments must be
		// non-null.
		getInst().logActivity(
				user, 
				CREATE_MENU_CATEGORY, 
				"User " + user.getName() + " created menu category \"" + category.getLabel() + "\"");
	}
	
	public static void logDeleteMenuCategory(User user, InventoryCategory category)
	{
		getInst().logActivity(
				user, 
				DELETE_MENU_CATEGORY, 
				"User " + user.getName() + " deleted menu category \"" + category.getLabel() + "\"");
	}
}
