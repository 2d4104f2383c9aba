/*
 * Maps the inventory_trigger_price_level_link table, where each row joins one trigger to one price
 * level through two foreign-key columns resolved by cached references. PriceLevelMap's
 * TRIGGER_LINKS list finds these rows through the PRICE_LEVEL property mapped here.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.TriggerPriceLevelLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class TriggerPriceLevelLinkMap extends AbstractQueryableColumnClassMap {


    public TriggerPriceLevelLinkMap() {
        super("inventory_trigger_price_level_link", TriggerPriceLevelLink.class);
    }


    /**
     * Only the ID and the two foreign keys are mapped. The trigger column's reference is typed by
     * AbstractTrigger rather than by one concrete trigger class.
     */
    private final ColumnPropertyMapping[]
            maps = new ColumnPropertyMapping[] {
        new IDMapping(),
        new ReferenceMapping(TriggerPriceLevelLink.Properties.TRIGGER, "FK_inventory_trigger", new CachedFKReference(AbstractTrigger.class)),
        new ReferenceMapping(TriggerPriceLevelLink.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class))
    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

}
