/*
 * Maps MeasureUnit to config_measure_unit. Each row holds a system state, a unit scale, a value, a
 * label stored in the column "name", and a suffix.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.units.UnitScales;

public class MeasureUnitMap extends AbstractQueryableColumnClassMap{
    /**
     * Public so other code can use the table name without an instance.
     */
    public static final String TABLE_NAME = "config_measure_unit";

    private ColumnPropertyMapping[] colMaps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(melvefen.database.config.MeasureUnit.Properties.SYSTEM_STATE, "system_state"),
            new EnumMapping(melvefen.database.config.MeasureUnit.Properties.UNIT_SCALE, "scale",false,
                    PersistentEnumeration.buildRegister(UnitScales.values())),
            new InstanceVarMapping(melvefen.database.config.MeasureUnit.Properties.VALUE,"value"),
            new InstanceVarMapping(melvefen.database.config.MeasureUnit.Properties.LABEL, "name"),
            new InstanceVarMapping(melvefen.database.config.MeasureUnit.Properties.SUFFIX,"suffix"),
    };

    public MeasureUnitMap() {
        super(TABLE_NAME, melvefen.database.config.MeasureUnit.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return colMaps;
    }
}
