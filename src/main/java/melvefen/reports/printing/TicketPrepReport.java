/*
 * Prints one make-line ticket per sales item, or per unit when splitQty is set. Because runReport
 * fills the loaded report with an empty data source, every printed field comes from the parameters
 * that doItem sets. All resulting pages are then merged into the first print. setItems must be
 * called before the report runs. The parameter map is shared state that each fill reads, so doItem
 * sets every key again for each ticket and replaces nulls with empty strings.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.AbstractReport;
import au.com.melvefen.reports.ReportLoader;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesMod;
import melvefen.database.sales.SalesOption;

/**
 * Printing report containing a variety of info. Think "makeline ticket".
 */
public class TicketPrepReport extends AbstractReport{
	/**
	 * These are the parameter keys the ticket template reads its fields from.
	 */
	private static final String ITEM_DESC = "itemDesc";
	private static final String ITEM_PRICE = "itemPrice";
	private static final String ITEM_ID = "itemID";
	private static final String ITEM_SIZE = "itemSize";
	private static final String ITEM_NOTES = "itemNotes";
	private static final String OPTIONS = "itemOptions";
	private static final String ADDS = "itemAdds";
	private static final String REMOVES = "itemRemoves";
	private static final String CUSTOMER = "customerName";
	private static final String ACCOUNT_COMMENT = "accountComment";
	private static final String ACCOUNT_NO = "accountNo";
	private static final String ACCOUNT_TYPE = "accountType";
	private static final String ORDER_NO = "orderNo";
	private static final String TICKET_INFO = "ticketInfo";
	private static final String DATE_DUE = "dateDue";
	private static final String TIME_DUE = "timeDue";
	
	/**
	 * False by default, so each item prints one ticket showing its quantity in the description.
	 */
	private boolean splitQty = false;
	private final List<SalesItem> items = new ArrayList<SalesItem>();
	
	public TicketPrepReport(String newFileName){
		super(newFileName);
	}
	
	/**
	 * Replaces the held items with a copy of the given list, so later changes to the caller's list
	 * do not alter what is printed.
	 */
	public void setItems(List<SalesItem> itemsToPrint){
		items.clear();
		items.addAll(itemsToPrint);
	}
	
	@Override
	protected JasperReport loadReport() throws JRException {
		return ReportLoader.loadReport(getClass(), getFileName());
	}
	
	@Override
	protected JasperPrint runReport(JasperReport report) throws JRException {
		
		// If there are no items, print stays null and null is returned.
		JasperPrint print = null;
		for(Iterator<SalesItem> it = items.iterator();it.hasNext();){
			SalesItem item = (SalesItem)it.next();
			List<JasperPrint> pages = doItem(item, report);
			if(print == null){
				// The first page of the first item becomes the base print and is removed from the
				// list so it is not appended to itself.
				print = (JasperPrint) pages.get(0);
				pages.remove(0);
			}
			if(!pages.isEmpty()){ 
				for (JasperPrint nextPage : pages) {
					// Each remaining page is merged, and the merged result replaces print.
					print = addPagesToReport(print, nextPage);
				}
			}
		}
		return print;
	}
	
	private List<JasperPrint> doItem(SalesItem item,JasperReport report) throws JRException {
		InventoryItem invItem = item.getInventoryItemIfSingle();
		// Only the first component supplies size, options, adds and removes, so the component list
		// must not be empty.
		SalesComponent comp = (SalesComponent)item.getComponentList().get(0);
		
		String itemLabel = item.getLabel();
		// The inventory item's label replaces the sales item's label when the item resolves to a
		// single inventory item.
		if(invItem != null)
			itemLabel = invItem.getLabel();
		
		// When splitting quantities, print on a *per unit* basis (that is, an item with a quantity of 2 will print 2 tickets)
		int count = 1; 
		// intValue truncates, so a quantity of 3 gives 3 tickets and 2.5 gives 2; a quantity of
		// one or less stays at one ticket.
		if(splitQty && item.getQuantity().greaterThan(SalesQuantity.ONE)){
			count = item.getQuantity().getValue().intValue();
		}
		
		List<JasperPrint> pageList = new ArrayList<JasperPrint>();
		for (int i = 0; i < count; i++){
			
			// Split tickets show the bare label, since each stands for one unit; otherwise the
			// description reads like "2 x Label".
			if(splitQty)
				addReportParam(ITEM_DESC,itemLabel);
			else
				addReportParam(ITEM_DESC,item.getQuantity()+" x "+itemLabel);
			
			addReportParam(ITEM_PRICE,item.getPrice().toString());
			addReportParam(ITEM_ID,item.getID());
			
			addStringParam(ITEM_NOTES,item.getNotes());
			
			// A component with no size prints an empty size field.
			if(comp.getUnit().getSize() != null)
				addStringParam(ITEM_SIZE, comp.getUnit().getSize().getShortName());
			else
				addReportParam(ITEM_SIZE, "");
			
			// Options are reduced to printable ones and comma-joined on one line, while adds and
			// removes print one per line.
			addReportParam(OPTIONS,makeString(cullNonPrintable(comp.getCurrentOptions())));
			addReportParam(ADDS,makeLines(comp.getCurrentPluses()));
			addReportParam(REMOVES,makeLines(comp.getCurrentMinuses()));
			
			if(item.getAccount().getCustomer() != null)
				addStringParam(CUSTOMER,item.getAccount().getCustomer().getName());
			else
				addReportParam(CUSTOMER, "");
			
			addReportParam(ACCOUNT_NO,item.getAccount().getID());
			addReportParam(ACCOUNT_TYPE,item.getAccount().getAccountType().getLabel());
			addReportParam(ORDER_NO,item.getAccount().getOrderNumber());
			
			// Ticket data entries are joined with ", ", and an empty list gives an empty field.
			if(!item.getAccount().getTicketData().isEmpty())
				addStringParam(TICKET_INFO,makeStringFromStringList(item.getAccount().getTicketData()));
			else
				addReportParam(TICKET_INFO, "");
			
			addStringParam(ACCOUNT_COMMENT,item.getAccount().getAccount().getComment());
			
			if(item.getAccount().getDateDue() != null)
				addStringParam(DATE_DUE,DateTimeUtils.getVeryShortDateFormat().format(item.getAccount().getDateDue()));
			else
				addReportParam(DATE_DUE, "");
			
			if(item.getAccount().getTimeDue() != null)
				addStringParam(TIME_DUE,DateTimeUtils.formatTimeForDisplay(item.getAccount().getTimeDue()));
			else
				addReportParam(TIME_DUE, "");
			
			// JREmptyDataSource supplies a single empty record by default, so the template's bands
			// print once per ticket.
			JRDataSource data = new JREmptyDataSource();
			// The fill reads the parameter map as it stands now, so each page captures this
			// iteration's values.
			JasperPrint page = JasperFillManager.fillReport(report, getReportParams(), data);
			pageList.add(page);
		}
		return pageList;
	}
	
	/**
	 * Joins labels with newlines between them and none trailing, so labels A and B give "A\nB".
	 */
	private String makeLines(List<? extends SalesMod> list){
		StringBuilder SB = new StringBuilder();
		for(int i = 0; i < list.size(); i++){
			SalesMod mod = (SalesMod)list.get(i);
			SB.append(mod.getLabel());
			if(i < list.size() -1)
				SB.append("\n");
		}
		return SB.toString();
	}
	
	/**
	 * Appends a comma after each label and then trims the last one, so A and B give "A,B" and an
	 * empty list gives "".
	 */
	private String makeString(List<? extends SalesMod> list){
		StringBuilder SB = new StringBuilder();
		for(Iterator<? extends SalesMod> it = list.iterator();it.hasNext();){
			SalesMod mod = (SalesMod)it.next();
			SB.append(mod.getLabel());
			SB.append(",");
		}
		if(!list.isEmpty())
			SB.replace(SB.length()-1, SB.length(), "");
		return SB.toString();
	}
	
	/**
	 * Separates entries with ", " only between them, so x and y give "x, y".
	 */
	private String makeStringFromStringList(List<String> list){
		StringBuilder SB = new StringBuilder("");
		for(Iterator<String> it = list.iterator();it.hasNext();){
			SB.append(it.next());
			if(it.hasNext())
				SB.append(", ");
		}
		return SB.toString();
	}
	
	/**
	 * Builds a new list of the printable options in their original order, leaving the input
	 * unchanged.
	 */
	private List<SalesOption> cullNonPrintable(List<SalesOption> options){
		ArrayList<SalesOption> list = new ArrayList<SalesOption>();
		for(Iterator<SalesOption> it = options.iterator();it.hasNext();){
			SalesOption cur = (SalesOption)it.next();
			if(cur.isPrintable())
				list.add(cur);
		}
		return list;
	}
	
	/**
	 * Maps null to an empty string so that a key never carries null into the template.
	 */
	private void addStringParam(String name,String value){
		if(value != null)
			addReportParam(name,value);
		else
			addReportParam(name,"");
	}
	
	/**
	 * Takes effect on the next runReport, because doItem reads the flag per item.
	 */
	public void setSplitQty(boolean b){
		splitQty = b;
	}
	
}
