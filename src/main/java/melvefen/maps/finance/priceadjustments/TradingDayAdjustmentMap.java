/*
 * Registers TradingDayAdjustment as a subclass under a TriggeredPriceAdjustmentMap parent. It is
 * keyed by the DAILY type and adds no columns of its own.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.inventory.TradingDayAdjustment;

public class TradingDayAdjustmentMap extends AbstractSubClassMap {
    public TradingDayAdjustmentMap(TriggeredPriceAdjustmentMap superClassMap) {
        // Passes the discriminator as DAILY.toString() rather than the enum constant, and fixes
        // the class to TradingDayAdjustment instead of taking it from the type.
        super(superClassMap, PriceAdjustmentType.DAILY.toString(), TradingDayAdjustment.class);
    }
    /**
     * Empty, so every column comes from the parent maps.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{};
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
