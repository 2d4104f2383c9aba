/*
 * Contract for persistent items that carry sales price adjustments keyed by their inventory
 * definition; createSalesPriceAdjustment uses has, get and remove to replace an existing one
 * before adding.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistentObjectI;

import melvefen.database.EventContext;

public interface PriceAdjustable<T extends PersistentObjectI> extends PersistentObjectI {
    void addSalesPriceAdjustment(final SalesPriceAdjustment adjustment, EventContext context);
    boolean removePriceAdjustment(final SalesPriceAdjustment adjustment, EventContext context);
    boolean hasPriceAdjustment(final InventoryPriceAdjustment adjustment);
    SalesPriceAdjustment getPriceAdjustment(final InventoryPriceAdjustment adjustment);
    boolean isDiscounted();
}
