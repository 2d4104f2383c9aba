/*
 * Maps a limited-purchase trigger's own fields onto columns beneath a parent super-class map. A
 * count is stored in num_times, and a price-level reference is held through a cached foreign key
 * in FK_inventory_price_level.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.LimitedPurchaseTrigger;

public class LimitedPurchaseTriggerMap extends AbstractSubClassMap {
	
    /**
     * The price-level reference is the only one in these trigger maps that calls
     * collapseOnSerialize(true) on its CachedFKReference. The other reference mappings here do not
     * call it.
     */
    private ColumnPropertyMapping[] maps = {
    		new InstanceVarMapping(LimitedPurchaseTrigger.Properties.NUMBER_OF_TIMES, "num_times"),
			new ReferenceMapping(LimitedPurchaseTrigger.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class).collapseOnSerialize(true))
	};

    public LimitedPurchaseTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, LimitedPurchaseTrigger.TYPE, LimitedPurchaseTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
