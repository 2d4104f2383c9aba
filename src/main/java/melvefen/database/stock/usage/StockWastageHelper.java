/*
 * Builds, commits, logs and optionally prints stock wastages. Wastages either start in memory from
 * a stock item and quantity, to be committed later by wasteStockWastages, or come from an
 * account's sales components through useLinkedStock in the WASTED state. From that second path
 * only the StockWastage results are kept. Both public entry points print a docket afterwards only
 * when the system property for wastage dockets is on.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.Quantity;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.docketprocessor.DocketProcessor;

public class StockWastageHelper {
	
	/**
	 * Returns an unsaved wastage; the caller must commit it, as wasteStockWastages does. The item
	 * is set before the quantity because setStockItem re-wraps the quantity field and would
	 * otherwise replace the explicit amount.
	 */
	public static StockWastage createStockWastage(StockItem newItem, double quantity, EventContext eContext) {		
		StockWastage newlink = new StockWastage();
		newlink.setStockItem(newItem);
		newlink.setUser(eContext.getUser());
		newlink.setQuantityUsed(new Quantity(newItem.getDisplayMeasureUnitContainer(), quantity, false));
		StockArea area = eContext.getTerminal().getStockArea();
		// Falls back to the first known area when the terminal has none; with no areas at all,
		// area stays null and setStockArea's assertion rejects it.
		if (area == null && StockArea.getStockAreas().size() > 0) {
			area = (StockArea) StockArea.getStockAreas().get(0);
		}
		newlink.setStockArea(area);
		
		return newlink;
	}

	public static void wasteStockWastagesAndPrint(List<StockWastage> wastages, EventContext eContext, String reason) {
		wasteStockWastages(wastages, eContext, reason);
		if (SystemProperty.getInstance().isPrintWastageDockets()) {
			PrintWastageDocket(wastages, eContext);
		}
	}
	
	/**
	 * Reason and current time are set before commit, because commit is what writes the row; the
	 * log line then reads item and quantity back from the database.
	 */
	protected static void wasteStockWastages(List<StockWastage> wastages, EventContext eContext, String reason) {
		for (StockWastage waste : wastages) {
			waste.setReason(reason);
			//TODO Combine the date field presented in the ui with this date time component?
			waste.setUsageDate(Calendar.getInstance().getTime());
			waste.commit();
			MelveFen.LOG.info("Wasting " + waste);
			TerminalEventLog.logWastageItem(eContext, waste.getStockItem().getLabel() + " (" + waste.getQuantityUsed().toString() + ")", reason);
		}
	}
	
	/**
	 * Returns false for a null or empty list, otherwise whether text was built. A printing
	 * IOException is only logged, so true can still come back when nothing printed.
	 */
	protected static boolean PrintWastageDocket(List<StockWastage> wastages, EventContext eContext) {
		if (wastages == null || wastages.isEmpty()) {
			return false;
		}
			
		String docketText = getDocketText(wastages, eContext);
		try {
			if ( !docketText.isEmpty() ){
				DocketProcessor.printSimpleDocket(docketText);
			}
		}
		catch (IOException ex) {
			MelveFenLog.LOG.warn("Problem printing wastages.", ex);
		}
		return !docketText.isEmpty();
	}
	
	protected static String getDocketText(List<StockWastage> wastages, EventContext eContext) {
		StringBuilder sb = new StringBuilder();
		BusinessInfo businessInfo = BusinessInfo.getInstance();
		
		sb.append("***Wastage Docket***\n");
		sb.append("Location: " + businessInfo.getLocation() + "\n");
		sb.append("Terminal: " + eContext.getTerminal() + "\n");
		sb.append("User: " + eContext.getUser() + "\n");
		// Date and reason come from the first wastage only, on the basis that the whole list
		// shares them, as wasteStockWastages arranges.
		Date usageDate = wastages.get(0).getUsageDate();
		sb.append("Time: " + DateTimeUtils.getDateTimeFormat().format(usageDate) + "\n");
		sb.append("--- \n");
		Price totalPrice = new Price(0.0, 0.01);
		for (StockWastage wastage : wastages) {
			sb.append(wastage.getQuantityUsed() + " " + wastage.getStockItem() + "\n");
		}
		sb.append("Reason : " + wastages.get(0).getReason());
		
		return sb.toString();
	}

	public static void wasteAccountComponenetsAndPrint(Account account, EventContext eContext, String reason) {
		List<StockWastage> wastages = wasteAccountComponenets(account, eContext, reason);
		if (SystemProperty.getInstance().isPrintWastageDockets()) {
			PrintWastageDocket(wastages, eContext);
		}
	}
	
	/**
	 * Combos are expanded into their sales items. Each item's components are wasted at that item's
	 * quantity, and line items that are neither kind are skipped. One account-level event is
	 * logged at the end.
	 */
	protected static List<StockWastage> wasteAccountComponenets(Account account, EventContext eContext, String reason) {
		List<StockWastage> wastages = new ArrayList<>();
		for (SalesLineItem items : account.getItems()) {
			if (items instanceof SalesCombo) {
				SalesCombo combo = (SalesCombo)items;
				for (SalesItem salesItem : combo.getSalesItems()){
					List<SalesComponent> components = salesItem.getComponentList();
					wastages.addAll(wasteComponents(components, salesItem.getQuantity(), eContext, reason));
				}
			} else if (items instanceof SalesItem) {
				SalesItem salesItem = (SalesItem)items;
				List<SalesComponent> components = salesItem.getComponentList();
				wastages.addAll(wasteComponents(components, items.getQuantity(), eContext, reason));
			}
		}
		
		//TODO: Check if addItem can be added generically to EventContext
		TerminalEventLog.logWastageAccount(eContext, account.getLabel(), reason, account);
		
		return wastages;
	}
	
	private static List<StockWastage> wasteComponents(List<SalesComponent> components, SalesQuantity qty, EventContext eContext, String reason) {
		List<StockWastage> wastages = new ArrayList<>();
		for (SalesComponent comp : components) {

			// Each component is taken from its decrement area for this terminal. Usages that are
			// not StockWastage are still made but left out of the returned list.
			List<StockUsage> recentUsages = comp.useLinkedStock(qty, eContext.getUser(), reason, StockWastage.WASTED, comp.getInventoryItem().getDecrementStockArea(eContext.getTerminal()));
			
			if (recentUsages != null) {
				for (StockUsage usage : recentUsages){
					if (usage instanceof StockWastage){
						wastages.add((StockWastage)usage);
					}
				}
			}
			MelveFen.LOG.info("Wasting " + comp);
		}
		
		return wastages;
	}
}
