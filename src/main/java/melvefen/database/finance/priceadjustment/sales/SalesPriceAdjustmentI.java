/*
 * Sales price adjustment contract that extends PriceAdjustmentI with the computed value and the
 * linked inventory price adjustment.
 */
package melvefen.database.finance.priceadjustment.sales;

import au.com.melvefen.util.Price;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentI;

public interface SalesPriceAdjustmentI extends PriceAdjustmentI {
    public Price getValue();
    public InventoryPriceAdjustment getInventoryPriceAdjustment();
}
