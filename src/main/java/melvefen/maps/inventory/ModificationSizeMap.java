/*
 * Maps ModificationSize objects to the inventory_add_remove_type table and supplies fixed SQL that
 * selects rows by type and by name.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.ModificationSizeType;

public class ModificationSizeMap extends AbstractQueryableColumnClassMap {

    public ModificationSizeMap() {
        super("inventory_add_remove_type", ModificationSize.class);
    }

    /**
     * The type column goes through an enum mapping built from ModificationSizeType's register. The
     * queries below compare that column to literal texts, so they match only rows whose stored
     * type is exactly one of those words.
     */
    private final ColumnPropertyMapping[]
            maps = new ColumnPropertyMapping[] {
        new IDMapping(),
        new InstanceVarMapping(ModificationSize.Properties.NAME, "name"),
        new InstanceVarMapping(ModificationSize.Properties.ABBREVIATED_NAME, "abbreviated_name"),
        new InstanceVarMapping(ModificationSize.Properties.MULTIPLIER, "multiplier"),
        new EnumMapping(ModificationSize.Properties.TYPE, "type", false, ModificationSizeType.getRegister()),
        new InstanceVarMapping(ModificationSize.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(ModificationSize.Properties.MASTER_ID, "masterId"),
		new InstanceVarMapping(ModificationSize.Properties.SEQUENCE, "sequence")
    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

	/**
	 * Rows of type ALL are returned both here and by the removes query below, and only rows whose
	 * system_state is ACTIVE are included.
	 */
	public static final String QUERY_GET_ALL_ADDS = "SELECT * FROM inventory_add_remove_type WHERE (type = 'ADD' OR type = 'ALL') AND system_state = 'ACTIVE'";

	public static final String QUERY_GET_ALL_REMOVES = "SELECT * FROM inventory_add_remove_type WHERE (type = 'REMOVE' OR type = 'ALL') AND system_state = 'ACTIVE'";

    /**
     * Unlike the two queries above, this one has no type or system_state filter, so every row
     * named Single is returned, including inactive ones.
     */
    public static final String QUERY_GET_DEFAULT = "SELECT * FROM inventory_add_remove_type WHERE name = 'Single'";


}
