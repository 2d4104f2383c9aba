/*
 * Stores the rows that tie a combo group to an inventory group, each with its own sequence, master
 * id and course. InventoryComboGroupMap reads these rows into a group's section links by matching
 * the COMBO_GROUP reference mapped here. getRawMappings returns the array built once per instance
 * by createMappings.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.misc.Course;

public class InventoryComboGroupSectionLinkMap extends AbstractQueryableColumnClassMap {

    public InventoryComboGroupSectionLinkMap() {
        super("inventory_combo_group_section_link", InventoryComboGroupSectionLink.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }

    /**
     * This initializer runs only after the superclass constructor has returned, so mappings is
     * still null during that constructor.
     */
    private ColumnPropertyMapping[] mappings = createMappings();

    private ColumnPropertyMapping[] createMappings() {
        // All six mappings read their property keys from this Props object.
        InventoryComboGroupSectionLink.Props props = InventoryComboGroupSectionLink.Properties;
        return new ColumnPropertyMapping[]{
            new IDMapping(),
            new IntegerMapping(props.SEQUENCE),
            new InstanceVarMapping(props.MASTER_ID),
            new ReferenceMapping(props.COURSE, "FK_config_course", new CachedFKReference(Course.class)),
            new ReferenceMapping(props.COMBO_GROUP, "FK_inventory_combo_group", new CachedFKReference(InventoryComboGroup.class)),
            new ReferenceMapping(props.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class))
        };
    }
}
