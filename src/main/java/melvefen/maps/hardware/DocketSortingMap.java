/*
 * Maps DocketSorting rows in config_docket_sorting: an id, a label and five numbered sort columns.
 * The array is built once in the constructor and returned by getRawMappings. DocketGroupingMap
 * refers to this class for its default sorting.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.hardware.DocketSorting;

public class DocketSortingMap extends AbstractQueryableColumnClassMap {

	private final ColumnPropertyMapping[] cols;

	public DocketSortingMap() {
		super("config_docket_sorting", DocketSorting.class);
		// Plain InstanceVarMapping entries only, numbered sort_1 to sort_5 with no typed or
		// reference columns.
		cols = new ColumnPropertyMapping[] {
				new IDMapping(),
				new InstanceVarMapping(DocketSorting.Properties.LABEL, "label"),
				new InstanceVarMapping(DocketSorting.Properties.SORT_1, "sort_1"),
				new InstanceVarMapping(DocketSorting.Properties.SORT_2, "sort_2"),
				new InstanceVarMapping(DocketSorting.Properties.SORT_3, "sort_3"),
				new InstanceVarMapping(DocketSorting.Properties.SORT_4, "sort_4"),
				new InstanceVarMapping(DocketSorting.Properties.SORT_5, "sort_5")
		};
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
