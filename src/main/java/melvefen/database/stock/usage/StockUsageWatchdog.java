package melvefen.database.stock.usage;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.sales.AccountSaveContext;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesLineItemHelper;
import melvefen.database.stock.StockControlProperty;
import melvefen.futureorder.FutureOrderManager;

/**
 * Detects whether to use stock or not
 */
public class StockUsageWatchdog {
	
	/**
	 * Single shared instance; the class keeps no state.
	 */
	private static final StockUsageWatchdog instance = new StockUsageWatchdog();
	
	public static StockUsageWatchdog getInstance() {
		return instance;
	}

	/**
	 * Null lines are logged and skipped. Without time due, only persistent lines with local
	 * quantities consume. With time due and printing not intercepted, the first consumption takes
	 * all quantities when stock control is on; later ones take only this station's local
	 * quantities. Otherwise nothing is consumed.
	 */
	public void checkSaveStockUsages(SalesLineItem salesLineItem) {
		// This method effectively checks if time due enabled, and then consumes or not
		// This will get the SalesComponents and decrement according to the SalesQuantity
		// created earlier. If consume stock unchecked, or time due, that logic handles itself
		
		if (salesLineItem == null) {
			MelveFen.LOG.warn("Why are we trying to consume stock from a null salesLineItem?");
			return;
		}
		SalesLineItemHelper sliHelper = new SalesLineItemHelper(salesLineItem);
		AccountSaveContext context = sliHelper.getSaveContext();
		
		boolean hasTimeDue = salesLineItem.getAccount().hasTimeDue();
		StockControlProperty props = StockControlProperty.getInstance();
		// Not time due, just consume as per usual
		if (!hasTimeDue && salesLineItem.isPersistent() && !salesLineItem.getLocalQuantities().isEmpty()) {
			consumeStockForQuantities(salesLineItem, props, context, salesLineItem.getLocalQuantities());
		}
		else if (hasTimeDue && !FutureOrderManager.getInstance().checkInterceptPrintConditions(salesLineItem.getAccount())) {
			// Time due is in place
			boolean noUsagesExist = !checkIfUsagesExist(salesLineItem);
			if ( noUsagesExist && props.isStockControlEnabled()) {
				// Nothing consumed yet, consume all quantities
				consumeStockForQuantities(salesLineItem, props, context, salesLineItem.getSalesItemQuantities());
			}
			else if (!salesLineItem.getLocalQuantities().isEmpty()){
				// We only consume the stuff THIS STATION has kept
				consumeStockForQuantities(salesLineItem, props, context, salesLineItem.getLocalQuantities());
			}
		}
	}
	
	/**
	 * A null context logs a warning and consumes nothing.
	 */
	void consumeStockForQuantities(SalesLineItem parentItem, StockControlProperty props, AccountSaveContext context, List<SalesItemQuantity> qtysToConsume) {
		if (context == null) {
			MelveFen.LOG.warn("We're trying to consume stock without context for: " + parentItem);
		} else {
			for (SalesItemQuantity savedQty : qtysToConsume) {
				parentItem.consumeStockIfLegal(savedQty, context.getUser(), context.reason, context.usage, props, parentItem.getOriginalTerminal());
			}
		}
	}
	
	/**
	 * Combos recurse into their items; anything else is cast to SalesItem. Usages are refreshed
	 * before the check so it reflects stored records.
	 */
	boolean checkIfUsagesExist(SalesLineItem salesLineItem) {
		boolean toReturn = false;
		if (salesLineItem instanceof SalesCombo) {
			for (SalesItem item : ((SalesCombo) salesLineItem).getSalesItems()) {
				toReturn |= checkIfUsagesExist(item);
			}
		} else {
			for (SalesComponent comp :((SalesItem)salesLineItem).getComponentList()) {
				comp.refreshStockUsages();
				toReturn |= !comp.getStockUsage().isEmpty();
			}
		}
		
		return toReturn;
	}
}
