/*
 * Binds SalesLocation entities to config_sales_location with three mappings: the id, the name
 * column holding the label, and system_state as an enumeration.
 */
package melvefen.maps.config.location;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.dbconstants.SystemState;

public class SalesLocationMap extends AbstractQueryableColumnClassMap {

    public SalesLocationMap() {
        super("config_sales_location", SalesLocation.class);
    }

    /**
     * system_state resolves through SystemState.defaultRegister, while the other SystemState enum
     * columns in these maps use defaultEditableSystemStates; keep that difference in mind when
     * editing.
     */
    private final ColumnPropertyMapping[] maps = {

            new IDMapping(),
            new InstanceVarMapping(SalesLocation.Properties.LABEL, "name"),
            new EnumMapping(SalesLocation.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister)
    };

    public ColumnPropertyMapping[] getRawMappings() {
        return this.maps;
    }

}
