/*
 * Holds the persisted inventory adjustment stored under discriminator PRICE_LEVEL, whose
 * constructor fixes amount 0, the price-level unit, discount direction and item level. It is
 * turned into a sales adjustment that carries a chosen PriceLevel.
 */
package melvefen.database.finance.priceadjustment.inventory;

import java.util.Collections;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.PriceLevelSalesPriceAdjustment;
import melvefen.database.inventory.PriceLevel;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("PRICE_LEVEL")
@AccessType("property")
public class PriceLevelPriceInvAdjustment extends InventoryPriceAdjustment {

    /**
     * Typed query property holder; the empty Props subclass inherits every property, including
     * TYPE used by PriceAdjustmentType's lookup.
     */
    public static final PriceLevelPriceInvAdjustment.Props Properties = new PriceLevelPriceInvAdjustment.Props();

    public static class Props extends InventoryPriceAdjustment.Props {
    }

    public PriceLevelPriceInvAdjustment() {
        super(0, PriceAdjustmentUnit.PRICE_LEVEL_UNIT, PriceAdjustmentDirection.DISCOUNT, "Price Level Adjustment", PriceAdjustmentLevel.ITEM_LEVEL);
    }

    /**
     * Transient, so the type is derived from the class rather than read from a stored column.
     */
    @Override
    @Transient
    public PriceAdjustmentType getType() {
        return PriceAdjustmentType.PRICE_LEVEL;
    }

    /**
     * Wraps the single adjustable in a one-element list for the inherited factory, casts its
     * result to PriceLevelSalesPriceAdjustment, and then sets the price level on that sales
     * adjustment.
     */
    public PriceLevelSalesPriceAdjustment createSalesPriceAdjustment(PriceAdjustable adjustable, EventContext context, PriceLevel priceLevel) {
        PriceLevelSalesPriceAdjustment salesAdj = (PriceLevelSalesPriceAdjustment) createSalesPriceAdjustment(Collections.singletonList(adjustable), context);
        salesAdj.setPriceLevel(priceLevel);
        return salesAdj;
    }
}
