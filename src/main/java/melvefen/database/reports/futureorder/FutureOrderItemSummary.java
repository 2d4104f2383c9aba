/*
 * Accumulates quantity and sales total for all sales line items that share one display name, which
 * also serves as the grouping key. Totals start at zero and change only through addSalesItem.
 */
package melvefen.database.reports.futureorder;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import melvefen.database.sales.SalesLineItem;

public class FutureOrderItemSummary extends PersistentSummaryObject {
    @SuppressWarnings("hiding")
    public static class Props extends PersistentSummaryObject.Props {
        public PropertiedObject.Property<String> ITEM_NAME;
        public PropertiedObject.Property<BigDecimal> TOTAL_QTY;
        public PropertiedObject.Property<Price> TOTAL_SALES_TOTAL;
    }
    
    public static final Props Properties = new Props();
    
    private String itemName;
    private BigDecimal totalQty;
    private Price totalSalesTotal;
    
    public FutureOrderItemSummary(String itemName){
        this.itemName = itemName;
        this.totalQty = new BigDecimal(0);
        this.totalSalesTotal = Price.ZERO_DOLLAR;
    }
    
    public void addSalesItem(SalesLineItem item) {
    	// Rejects an item whose toString differs from the key with IllegalStateException, leaving
    	// the totals unchanged.
    	if (!item.toString().equals(itemName)) {
    		throw(new IllegalStateException("Cannot add " + item + " to the key of " + itemName));
    	}
    	
    	// For example, items of quantity 2 and 3 priced 4.00 and 6.00 leave totals of 5 and 10.00.
    	// The price added is the item's price as returned, not multiplied by quantity.
    	this.totalQty = totalQty.add(item.getQuantity().getValue());
    	this.totalSalesTotal = totalSalesTotal.add(item.getPrice());
    }
    
    public String getItemName() {
    	return itemName;
    }
    
    public BigDecimal getTotalQty() {
    	return totalQty;
    }
    
    public Price getTotalSalesTotal() {
    	return totalSalesTotal;
    }
}
