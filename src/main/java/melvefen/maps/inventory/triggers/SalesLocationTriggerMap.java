/*
 * Maps a sales-location trigger under the parent map with one foreign-key column,
 * FK_config_sales_location, which refers to a SalesLocation through a cached reference.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.inventory.triggers.SalesLocationTrigger;

public class SalesLocationTriggerMap extends AbstractSubClassMap {
	
    /**
     * The trailing comma is allowed in Java array initialisers and leaves the array at one entry.
     * The table-group, terminal-location and trading-day maps use the same layout.
     */
    private ColumnPropertyMapping[] maps = {
    		new ReferenceMapping(SalesLocationTrigger.Properties.LOCATION, "FK_config_sales_location", new CachedFKReference(SalesLocation.class)),
	};

    public SalesLocationTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, SalesLocationTrigger.TYPE, SalesLocationTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
