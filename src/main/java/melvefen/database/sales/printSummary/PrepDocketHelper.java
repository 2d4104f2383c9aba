package melvefen.database.sales.printSummary;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.misc.Course;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.itemfilter.CourseFilter;
import melvefen.database.sales.itemfilter.CourseHoldFilter;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.ItemStateFilter;
import melvefen.database.sales.itemfilter.OrderableItemFilter;
import melvefen.database.sales.itemfilter.PrintedFilter;
import melvefen.database.sales.itemfilter.PrintedItemStateFilter;
import melvefen.database.sales.itemfilter.RefundedFilter;
import melvefen.database.workflow.QuantitiesToPrint;
import melvefen.docketprocessor.DocketProcessor;

import org.apache.commons.lang.SerializationUtils;

/**
 * Works on one account. When quantities are given, items come only from those quantities, never
 * from the whole account.
 */
public class PrepDocketHelper {
	
	private Account account;
	private List<SalesItemQuantity> qtys;
	
	/**
	 * No quantities, so every item on the account is used.
	 */
	public static PrepDocketHelper create(Account account){
		return new PrepDocketHelper(account, null);		
	}
	
	public static PrepDocketHelper create(Account account, List<SalesItemQuantity> qtys){
		return new PrepDocketHelper(account, qtys);		
	}
	
	private PrepDocketHelper(Account theAccount, List<SalesItemQuantity> theQtys){
		this.account =  theAccount;
		this.qtys =  theQtys;
	}
	
	/**
	 * figure out the last printable course
	 * for the printer on the terminal
	 * @return the last printable course index
	 */
	public int getLastPrintableCourse(VirtualPrinter printer, Terminal terminal){
		// Also returns 0 when no course prints at all, so a result of 0 does not prove course 0
		// prints.
		int largestCourse = 0;
		// Every course is checked and later matches overwrite earlier ones, so the result is the
		// highest printable course index.
		for(int course = 0; course < Account.getCourses().length; ++course)	{
			boolean printCurrent = false;
			// The per-item scan below runs only when no notify printer applies to this course.
			List notifyPrinters = VirtualPrinter.getNotifyPrinters(getAllSalesItems(), course, printer, terminal);
			printCurrent = !notifyPrinters.isEmpty();		
				
			if(!printCurrent){
				List courseItems = getAllItems(false, course);
				// Stops at the first item that prints through this terminal and printer.
				for(Iterator it = courseItems.iterator(); it.hasNext() && !printCurrent; ){
					SalesLineItem item = (SalesLineItem)it.next();		
					printCurrent = item.isPrintableThrough(terminal, printer);
				}
			}
			
			if(printCurrent){
				//this is only changed once confirmed we will have to print
				largestCourse = course;
			}
		}
		
		return largestCourse;
	}
	
	/**
	 * Get the orderable, non refunded sales items with the given printed state
	 * whose course is not on hold
	 * @return
	 */
	public List<SalesItem> getAllItems(Boolean printed) {			
		List<SalesItem> items = ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new PrintedFilter(printed), new RefundedFilter(), new OrderableItemFilter());
			
		return items;
	}
	
	/**
	 * Return if anything needs to be printed
	 * @return
	 */
	protected boolean needsPrinting(Terminal printedFrom){
		// With no unprinted items, returns false without looking up any printers.
		List itemsToPrint = getAllItems(Boolean.FALSE);
		if(itemsToPrint.isEmpty()){
			return false;
		}
		
		Collection<VirtualPrinter> virtualPrinters = VirtualPrinter.getDocketPrintersForItems(itemsToPrint, printedFrom);
		
		// Summary printers also count. The collection returned for the items must accept addAll.
		virtualPrinters.addAll(getSummaryPrinters());
		
		
		
		return !virtualPrinters.isEmpty();
	}
	
	/**
	 * gets all summary printers associated with an account.
	 * @return
	 */
	public List<VirtualPrinter> getSummaryPrinters(){
		// Summary printers are matched by the account type's string form.
		List<VirtualPrinter> printers = PersistenceManager.getObjectList(
				VirtualPrinter.class,
				"SELECT config_printer_virtual.* FROM config_printer_virtual, config_printer_summary WHERE " 
				+ "config_printer_summary.FK_config_printer_virtual = config_printer_virtual.ID AND " 
				+ "config_printer_summary.account_type = ?", new Object[] {account.getAccountType().toString()});
		
		return printers;
	}
	
	
	/**
	 * Mark all items as printed
	 */
	public void markItemsAsPrinted(){	 		
		// Items on a held course are left unmarked.
		for(SalesLineItem item : account.getAllItems()) {
			//only mark items as printed if course is not on hold
			if(!isItemCourseOnHold(item)){
				item.markPrinted();				
			}
		}
	}
	
	/**
	 * checks if the sales line item is within a filtered course
	 * @param salesLineItem
	 * @return
	 */
	private boolean isItemCourseOnHold(SalesLineItem salesLineItem) {
		// Uses the item's own account, not this helper's. Only table accounts can hold a course.
		Account account = salesLineItem.getAccount();
		if(!(account instanceof TableAccount)){
			return false;
		}
		
		TableAccount tableAccount = (TableAccount) account;
		
		// getCourse returns null when no course has this index, and that null is passed on as is.
		return tableAccount.isCoursePrintOnHold(getCourse(salesLineItem.getCourse()));
	}
	
	/**
	 * gets a course
	 * @param index
	 * @return
	 */
	private Course getCourse(int index) {
		Course result = null;
		List<Course> courseList = Course.getCourses();
		for (Course course : courseList) {
			if(course.getCourseIndex() == index){
				result = course;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Marks every course at or below the index, without checking course hold.
	 */
	public void markCourseItemsAsPrinted(int index) {
		for(SalesLineItem item : account.getAllItems()){
			if(item.getCourse() <= index){
				item.markPrinted();
			}
		}
	}
	
	public void printTransferPrepDockets(Account targetAccount, Terminal printedFrom) throws Exception{
		if(needsPrinting(printedFrom)){
			DocketProcessor.printTransferDocket(account, targetAccount, this.account.getUser(), printedFrom);						
		}
	}
	
	/**
	 * Items are marked only after printPrepDocket returns, so an exception leaves them unprinted.
	 */
	public void printPrepDockets(Terminal printedFrom, boolean clone, boolean rushed) throws Exception {
		if(needsPrinting(printedFrom)){
			Account toPrint = account;
			if(clone) {
				// The docket is built from a serialized deep copy, so the account must be
				// Serializable. Marking below still acts on the live account.
				toPrint = (Account) SerializationUtils.clone(account);
			}

			DocketProcessor.printPrepDocket(toPrint, account.getUser(), printedFrom, rushed);														
			
			markItemsAsPrinted();	
		}
	}

	
	/**
	 * Get the orderable sales items with the given printed state and item state
	 * on the given course whose course is not on hold
	 * @return
	 */
	public List<SalesItem> getAllItems(Boolean printed, String itemState, int course){
		List<SalesItem> allSalesItems = ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new PrintedItemStateFilter(printed, itemState), new CourseFilter(course), new OrderableItemFilter());
			
		return allSalesItems;
	}
	
	private List<SalesItem> getSalesItemFromQuantity(List<SalesItemQuantity> quantities){
		List<SalesItem> allSalesItems = new ArrayList<SalesItem>();
		// Null quantities give an empty list. Items shared by several quantities are listed once,
		// in first-seen order.
		if(quantities != null) {
			for(SalesItemQuantity qty : quantities){	
				for(SalesItem item : qty.getSalesLineItem().getSalesItems()){
					if(!allSalesItems.contains(item)){						
						allSalesItems.add(item);					
					}
				}
			}			
		}
		
		return allSalesItems;
	}
	
	private List<SalesItem> getAllSalesItems(){
		List<SalesItem> allSalesItems = null;
		// Quantities take precedence over the account. With neither, the result is empty.
		if(qtys != null){
			allSalesItems = new ArrayList<SalesItem>();
			allSalesItems.addAll(getSalesItemFromQuantity(qtys));
		}else if(account != null) {
			allSalesItems = new ArrayList<SalesItem>(account.getAllItems().size());
			for(SalesLineItem currentItem : account.getAllItems()) {
				allSalesItems.addAll(currentItem.getSalesItems());
			}
		} else {
			allSalesItems = new ArrayList<SalesItem>();
		}
		
		return allSalesItems;
	}
	
	/**
	 * Return a list of the orderable items with the given printed state and item state
	 * @return
	 */
	public List<SalesItem> getAllItems(Boolean printed, String itemState) {
		return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), 
				new PrintedItemStateFilter(printed, itemState), 
				new OrderableItemFilter());
	}
	
	/**
	 * Get all of the items for the given course with the given printed state.
	 * @param course
	 * @return
	 */
	public List getAllItems(boolean printed, int course) {
		return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new PrintedFilter(printed), new CourseFilter(course), new OrderableItemFilter());
	}
	
	/**
	 * Return a list of the orderable items with the given item state
	 * @param itemState
	 * @return
	 */
	public List<SalesItem> getAllItems(String itemState) {
		return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new ItemStateFilter(itemState), new OrderableItemFilter());
	}
	
	/**
	 * Get the items on the course with the given item state.
	 * If no item state is given, all items on the course are returned.
	 * @param course
	 * @param itemState
	 * @return
	 */
	public List<SalesItem> getCourseStateItems(int course, String itemState){
		if(itemState == null){			
			// With no item state, the printed and orderable filters are not applied, so
			// non-orderable items are included.
			return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new CourseFilter(course));
		}
		
		return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new ItemStateFilter(itemState), new CourseFilter(course), new OrderableItemFilter());
	}
	
	/**
	 * Get the unprinted orderable sales items
	 * on or before the course
	 * @param course
	 * @return
	 */
	public List<SalesItem> getUnprintedItemsOnOrBeforeCourse(int course){		
		return ItemFilter.filterItems(getAllSalesItems(), new CourseHoldFilter(), new PrintedFilter(Boolean.FALSE), new CourseFilter(course, true), new OrderableItemFilter());
	}
	
	
	/**
	 * This returns the quantity of the component as a string, keeping any leading spaces.
	 * <br/>
	 * Eg: "  3 asdas" would return "  3". "3 asdasda" would return "3".
	 * @param description
	 * @return
	 */
	public String getQuantityFromComponentDescription(String description){
		// Null, empty or blank gives "". Only space characters count as leading padding. E.g. "  3
		// asdas" gives padding "  ", then "3" from the trimmed text, so the result is "  3".
		if(description == null || description.isEmpty() || description.trim().isEmpty()){
			return "";
		}
		
		String quantity = "";
		
		String leadingSpaces = "";
		// With no space after trimming, e.g. "  3", the input is returned unchanged, leading
		// spaces included.
		if(!description.contains(" ") || !description.trim().contains(" ")){	
			MelveFen.LOG.warn("Got a weird description: \"" + description + "\". Call a dev and take a look.");
			return description;
		}
		else{
			for(int i = 0; i < description.length(); i++){
				if (' ' == description.charAt(i)){
					leadingSpaces += " ";
				}
				else{
					break;
				}
			}
			
			quantity = leadingSpaces + description.trim().substring(0, description.trim().indexOf(" "));
		}
		
		return quantity;
	}
	
	
	/**
	 * This returns the description text of the component following the quantity.
	 * <br/>
	 * Eg: "  3 asdas" would return " asdas". "3 asdasda" would return " asdasda".
	 * @param description
	 * @return
	 */
	public String getDescriptionTextFromComponentDescription(String description){
		
		String text = "";
	
		if(description == null || description.isEmpty() || description.trim().isEmpty() || !description.contains(" ") 
				|| !description.trim().contains(" ")){
			MelveFen.LOG.warn("Got a weird description: " + description + ". Call a dev and take a look.");
			return "";
		}
		else{
			// Cut at the first space of the trimmed text, so the result starts with a space: "  3
			// asdas" gives " asdas".
			text = description.trim().substring(description.trim().indexOf(" "));
		}
		
		return text;
	}

	/**
	 * Get all items on a course
	 * @param course
	 * @param printed 
	 * @return items on a course
	 */
	public Collection<? extends SalesItem> getItemsOnCourse(Course course, boolean printed) {
		// No course-hold filter here, so items on held courses are included.
		return ItemFilter.filterItems(getAllSalesItems(), new CourseFilter(course.getCourseIndex(), false), new PrintedFilter(printed), new OrderableItemFilter());
	}
	
	/**
	 * Get the list of all available items for the given quantities and item state
	 * @param quantitiesToPrint
	 * @param itemState
	 * @return
	 */
	public List<SalesItem> getItemsForVirtualPrinter(Set<QuantitiesToPrint> quantitiesToPrint, String itemState, int course) {
		// A null set gives no items. Only these quantities are used, not the helper's account or
		// quantities.
		List<SalesItemQuantity> salesItemQuantities = new ArrayList<SalesItemQuantity>();
		if(quantitiesToPrint != null){
			for(QuantitiesToPrint qtyToPrint : quantitiesToPrint){
				salesItemQuantities.addAll(qtyToPrint.getQuantitiesToPrint());
			}
		}
		
		List<SalesItem> salesItems = getSalesItemFromQuantity(salesItemQuantities);		
		
		return ItemFilter.filterItems(salesItems, new CourseFilter(course, false), new PrintedItemStateFilter(false, itemState), new OrderableItemFilter());
	}
}
