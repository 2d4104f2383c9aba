/*
 * Maps CustomParameter entries onto config_store_custom_parameter. Each entry is a category, name
 * and value plus a system_state.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.CustomParameter;

public class CustomParameterMap extends AbstractQueryableColumnClassMap {

    public CustomParameterMap() {  super("config_store_custom_parameter", CustomParameter.class);   }

    /**
     * The constructor passes its own copy of this literal rather than the constant, so the two are
     * kept equal by hand.
     */
    public static final String TABLE_NAME  ="config_store_custom_parameter";

    /**
     * category and name are separate columns, and nothing in this map makes a pair unique.
     */
    private final ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new InstanceVarMapping(CustomParameter.Properties.CATEGORY, "category"),
        new InstanceVarMapping(CustomParameter.Properties.NAME, "name"),
        new InstanceVarMapping(CustomParameter.Properties.VALUE, "value"),
        new InstanceVarMapping(CustomParameter.Properties.SYSTEM_STATE, "system_state")
    };

    @Override public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
