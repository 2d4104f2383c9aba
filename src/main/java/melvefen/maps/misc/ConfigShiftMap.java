/*
 * Maps ConfigShift to config_shift. The label property is stored in the Name column, sequence goes
 * through IntegerMapping, and system_state and masterId are plain values.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.misc.ConfigShift;

public class ConfigShiftMap extends AbstractQueryableColumnClassMap {

    public ConfigShiftMap() {  super("config_shift", ConfigShift.class);   }

    /**
     * Holds the same text as the literal the constructor passes. The constructor does not read
     * this constant, so changing one leaves the other as it was.
     */
    public static final String TABLE_NAME  ="config_shift";

    private final ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new InstanceVarMapping(ConfigShift.Properties.LABEL, "Name"),
        new InstanceVarMapping(ConfigShift.Properties.SYSTEM_STATE, "system_state"),
        new IntegerMapping(ConfigShift.Properties.SEQUENCE, "sequence"),
        new InstanceVarMapping(ConfigShift.Properties.MASTER_ID, "masterId")
    };

    @Override public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
