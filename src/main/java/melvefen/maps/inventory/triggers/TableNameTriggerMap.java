/*
 * Registers table-name triggers under the parent map, storing the TABLE_NAME property in the
 * table_name column.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.inventory.triggers.TableNameTrigger;

public class TableNameTriggerMap extends AbstractSubClassMap{
	
    /**
     * One InstanceVarMapping with an explicit column name. Unlike the property-trigger mappings,
     * it passes no third argument.
     */
    private ColumnPropertyMapping[] maps = {
            new InstanceVarMapping(TableNameTrigger.Properties.TABLE_NAME, "table_name")
    };

    public TableNameTriggerMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, TableNameTrigger.TYPE, TableNameTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
