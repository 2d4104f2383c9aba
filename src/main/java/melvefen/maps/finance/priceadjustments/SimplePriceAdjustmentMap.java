/*
 * Registers a price adjustment subclass under a TriggeredPriceAdjustmentMap parent. It adds no
 * columns of its own, and takes its discriminator value and object class from one
 * PriceAdjustmentType constant.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

public class SimplePriceAdjustmentMap extends AbstractSubClassMap {
    /**
     * Defaults the type to PriceAdjustmentType.NORMAL.
     */
    public SimplePriceAdjustmentMap(TriggeredPriceAdjustmentMap superClassMap) {
        this(superClassMap, PriceAdjustmentType.NORMAL);
    }

    public SimplePriceAdjustmentMap(TriggeredPriceAdjustmentMap superClassMap, PriceAdjustmentType type) {
        // The discriminator value and the class both come from the same enum constant, so they
        // stay paired.
        super(superClassMap, type, type.getTypeClass());
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        // A new empty array on each call, since this subclass maps no extra columns.
        return new ColumnPropertyMapping[0];
    }
}
