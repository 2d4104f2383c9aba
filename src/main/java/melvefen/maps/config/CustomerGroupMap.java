/*
 * Maps CustomerGroup to config_customer_group with an id, a system state and a label.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

public class CustomerGroupMap extends AbstractQueryableColumnClassMap{
    /**
     * Public so other code can use the table name without an instance.
     */
    public static final String TABLE_NAME = "config_customer_group";
    private ColumnPropertyMapping[] colMaps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(melvefen.database.config.CustomerGroup.Properties.SYSTEM_STATE, "system_state"),
            new InstanceVarMapping(melvefen.database.config.CustomerGroup.Properties.LABEL, "name"),
    };
    public CustomerGroupMap(){
        super(TABLE_NAME, melvefen.database.config.CustomerGroup.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return colMaps;
    }
}
