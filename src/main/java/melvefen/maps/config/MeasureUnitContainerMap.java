/*
 * Maps MeasureUnitContainer to config_measure_unit_container. Each row links one MeasureContainer
 * and one MeasureUnit through foreign key columns, and adds a system state and the quantity per
 * container. Both references go through CachedFKReference with collapseOnSerialize(true).
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.MeasureContainer;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;

public class MeasureUnitContainerMap extends AbstractQueryableColumnClassMap{
    /**
     * Public so other code can use the table name without an instance.
     */
    public static final String TABLE_NAME = "config_measure_unit_container";

    private ColumnPropertyMapping[] colMaps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(melvefen.database.config.MeasureUnitContainer.Properties.SYSTEM_STATE, "system_state"),
            new InstanceVarMapping(melvefen.database.config.MeasureUnitContainer.Properties.QUANTITY_PER_CONTAINER,"qty_per_container"),
            new ReferenceMapping(melvefen.database.config.MeasureUnitContainer.Properties.MEASURE_CONTAINER,
                                "FK_config_measure_container",
                                new CachedFKReference(MeasureContainer.class).collapseOnSerialize(true)),
            new ReferenceMapping(MeasureUnitContainer.Properties.MEASURE_UNIT,
                                "FK_config_measure_unit",
                                new CachedFKReference(MeasureUnit.class).collapseOnSerialize(true)),
    };

    public MeasureUnitContainerMap() {
        super(TABLE_NAME, melvefen.database.config.MeasureUnitContainer.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return colMaps;
    }
}
