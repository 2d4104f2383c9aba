/*
 * Maps MeasureContainer to config_measure_container with an id, a system state and a label.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

public class MeasureContainerMap extends AbstractQueryableColumnClassMap{
    /**
     * Public so other code can use the table name without an instance.
     */
    public static final String TABLE_NAME = "config_measure_container";
    private ColumnPropertyMapping[] colMaps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(melvefen.database.config.MeasureContainer.Properties.SYSTEM_STATE, "system_state"),
            new InstanceVarMapping(melvefen.database.config.MeasureContainer.Properties.LABEL, "name"),
    };
    public MeasureContainerMap(){
        super(TABLE_NAME, melvefen.database.config.MeasureContainer.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return colMaps;
    }
}
