/*
 * Derives reporting values from one sales combo supplied by a caller in the same package: the
 * price adjustment when the combo is an adjustment combo, a cached price adjustment summary, and
 * an identifier built from its items that does not depend on their order.
 */
package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.reports.Summary;

public class SalesComboHelper {
	
	private melvefen.database.sales.SalesCombo salesCombo;
	private Summary adjSummary;
	
	SalesComboHelper(melvefen.database.sales.SalesCombo combo){
		this.salesCombo = combo;
	}
	
	public InventoryPriceAdjustment getAppliedPriceAdjustment(){
		if(this.salesCombo instanceof SalesAdjustmentCombo){
			SalesAdjustmentCombo comboRef = (SalesAdjustmentCombo) this.salesCombo;
			return comboRef.getPriceAdjustment();
		}
		// Any other kind of combo yields null here.
		return null;
	}
	
	public Summary getPriceAdjustmentSummary(){
		// Built once and cached, so later changes to the combo's items or quantity are not
		// reflected.
		if(adjSummary == null){
			List items = this.salesCombo.getApportionableItems(new AtomicReference<Price>(Price.ZERO_DOLLAR));
	        long qty = 0;
	        for (Iterator itemIt = items.iterator(); itemIt.hasNext(); ) {
	            final SalesItem item = (SalesItem) itemIt.next();
	            qty += item.getQuantity().getValue().longValue();
	        }
	        // The quantity is the sum of the apportionable items' quantities; the amount is the
	        // per-combo discount times the combo quantity, negated, so a 2.00 discount on 3 combos
	        // gives -6.00.
	        adjSummary = new Summary(salesCombo.getCombo().getLabel(), SalesQuantity.valueOf(qty), salesCombo.getComboDiscount().multiply(salesCombo.getQuantity()).negate());
		}
		return adjSummary;
	}

	public String getComboIdentifier()
	{
	    List<String> components = new ArrayList<String>();
	    for (final SalesItem item : this.salesCombo.getSalesItems()) {
	        components.add(item.toString());
	    }
	    // Sorting the item strings gives the same identifier whatever order the items were added
	    // in.
	    Collections.sort(components);
	    return components.toString();
	}
}
