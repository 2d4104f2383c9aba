/*
 * Contract for inventory price adjustments that produce a sales price adjustment within an event
 * context, either for a single adjustable item or for a collection of them.
 */
package melvefen.database.finance.priceadjustment.inventory;

import java.util.Collection;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.PriceAdjustmentI;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

public interface InventoryPriceAdjustmentI extends PriceAdjustmentI {

	public SalesPriceAdjustment createSalesPriceAdjustment(PriceAdjustable adjustable, EventContext context);
	public SalesPriceAdjustment createSalesPriceAdjustment(Collection<? extends PriceAdjustable> adjustables, EventContext context);
}
