/*
 * Describes the columns and trigger-link list that triggered price adjustments add on top of a
 * parent InventoryPriceAdjustmentMap. The mapping arrays are static, so every instance shares
 * them. Preloading first runs the parent's preload, then touches the trigger link list so that it
 * is loaded with the object.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.database.ParentedSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentTriggerLink;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

public class TriggeredPriceAdjustmentMap extends ParentedSuperClassMap {
    /**
     * Static and shared by all instances. The activation strategy enum is decoded through
     * StrategyRegister.getRegister(), which runs once, when the class is initialised.
     */
    private static ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new BooleanMapping(TriggeredPriceAdjustment.Properties.AUTOMATIC, "is_automatic"),
            new EnumMapping(TriggeredPriceAdjustment.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy", false, StrategyRegister.getRegister())
    };
    /**
     * Trigger links point back through PriceAdjustmentTriggerLink's INVENTORY_PRICE_ADJUSTMENT
     * property, and deleteOnRemove is set on them.
     */
    private static ListMapping[] lists = {
            new ListMapping(TriggeredPriceAdjustment.Properties.TRIGGER_LINK, new FKList<>(PriceAdjustmentTriggerLink.class, PriceAdjustmentTriggerLink.Properties.INVENTORY_PRICE_ADJUSTMENT).deleteOnRemove(true))
    };
    @Override
    public void preload(PersistentObjectI toLoad) {
        super.preload(toLoad);
        ((TriggeredPriceAdjustment)toLoad).getTriggerLink();//preload
    }
    /**
     * Passes the parent map, the shared static arrays and the mapped class to
     * ParentedSuperClassMap.
     */
    public TriggeredPriceAdjustmentMap(InventoryPriceAdjustmentMap parentMap) {
        super(parentMap, maps, lists, TriggeredPriceAdjustment.class);
    }
}
