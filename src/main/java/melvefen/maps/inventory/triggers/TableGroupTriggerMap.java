/*
 * Maps table-group triggers beneath the parent map, storing the chosen TableGroup as the
 * FK_config_table_group foreign key through a cached reference.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.TableGroupTrigger;
import melvefen.database.tables.TableGroup;

public class TableGroupTriggerMap extends AbstractSubClassMap {
	
    private ColumnPropertyMapping[] maps = {
    		new ReferenceMapping(TableGroupTrigger.Properties.TABLE_GROUP, "FK_config_table_group", new CachedFKReference(TableGroup.class)),
	};

    /**
     * Passes the parent map, the trigger's TYPE key and its class straight to AbstractSubClassMap.
     * The maps array is assigned only after this super call returns, so it is in place once
     * construction finishes.
     */
    public TableGroupTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, TableGroupTrigger.TYPE, TableGroupTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
