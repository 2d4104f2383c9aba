/*
 * Maps ConfigColorSet objects to config_colour_set, which holds only an id and a name. The colours
 * are attached through a list mapping rather than a column.
 */
package melvefen.maps.misc.colors;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.misc.colour.ConfigColorSet;
import melvefen.database.misc.colour.ConfigColorSetEntry;

public class ConfigColorSetMap extends AbstractQueryableColumnClassMap {

	private final ColumnPropertyMapping[] columnPropertyMappings = {
			new IDMapping(),
			new InstanceVarMapping(ConfigColorSet.Properties.NAME, "name")
	};

	public ConfigColorSetMap() {
		super("config_colour_set", ConfigColorSet.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return columnPropertyMappings;
	}

	/**
	 * AVAILABLE_COLOURS is filled with ConfigColorSetEntry rows whose COLOR_SET points to this
	 * set. Unlike the lists in ConfigActionMap and AbstractCustomerDisplayMap, deleteOnRemove is
	 * not set here. This array is static, while the column array is per instance.
	 */
	private static final ListMapping[] listMappings = {new ListMapping<>(ConfigColorSet.Properties.AVAILABLE_COLOURS,
			new FKList(ConfigColorSetEntry.class, ConfigColorSetEntry.Properties.COLOR_SET))};

	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}
}
