/*
 * Turns a list of sales price adjustments into print rows holding a label, a type of "Discount" or
 * "Surcharge", and a value whose sign depends on that type.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.sales.ItemGroup;

public class PriceAdjustmentPrintData implements PrintData {
	
	private String name;
	private double value;
	private String type;
	
	public String getName() {
		return name;
	}
	public double getValue() {
		return value;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * Each list element must be a SalesPriceAdjustment, otherwise the cast throws
	 * ClassCastException; rows keep the input order.
	 */
	public static List getPriceAdjustmentPrintData(List priceAdjustments, ItemGroup account) {
		List result = new ArrayList();
		
		account.getItemHelper().getItemTotal();
		
		Iterator it = priceAdjustments.iterator();
		
		while (it.hasNext()) {
			SalesPriceAdjustment salesAdjustment = (SalesPriceAdjustment) it.next();
			PriceAdjustmentPrintData data = new PriceAdjustmentPrintData();
			data.name = salesAdjustment.getLabel();
			
			// Check if adjustment is a surcharge or discount.
			if (PriceAdjustmentDirection.DISCOUNT.equals(salesAdjustment.getInventoryPriceAdjustment().getDirection())) {
				data.type = "Discount";
				data.value = salesAdjustment.getValue().doubleValue();
			} else {
				data.type = "Surcharge";
				// Surcharges are negated, so a stored value of 2.5 prints as -2.5, while discounts
				// keep their stored sign.
				data.value = -1 * salesAdjustment.getValue().doubleValue();
			}
			
			result.add(data);
		}
		return result;
	}
}
