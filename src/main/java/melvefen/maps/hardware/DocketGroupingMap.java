/*
 * Maps DocketGrouping rows in config_docket_grouping: a label, five group slots, five header slots
 * and a default DocketSorting reference. The array is built in the constructor, not as a field
 * initialiser, so that all five header mappings can share one register made there from
 * GroupingHeaderType.values(). getRawMappings returns that array.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.Map;

import melvefen.database.hardware.DocketGrouping;
import melvefen.database.hardware.DocketSorting;
import melvefen.database.hardware.GroupingHeaderType;

public class DocketGroupingMap extends AbstractQueryableColumnClassMap {

	/**
	 * Final and assigned once in the constructor. Every call to getRawMappings returns this same
	 * array.
	 */
	private final ColumnPropertyMapping[] cols;

	public DocketGroupingMap() {
		super("config_docket_grouping", DocketGrouping.class);
		// A single lookup map built from all GroupingHeaderType values is passed to all five
		// EnumMapping entries, rather than one map per header.
		Map<String, GroupingHeaderType> headerTypeMap = PersistentEnumeration.buildRegister(GroupingHeaderType.values()); 
		// Groups 1 to 5 and headers 1 to 5 are parallel columns, and each header gets the same
		// false flag and register. The default sorting is a foreign key to DocketSorting with
		// collapseOnSerialize(true).
		cols = new ColumnPropertyMapping[] {
				new IDMapping(),
				new InstanceVarMapping(DocketGrouping.Properties.LABEL, "label"),
				new InstanceVarMapping(DocketGrouping.Properties.GROUP_1, "group_1"),
				new InstanceVarMapping(DocketGrouping.Properties.GROUP_2, "group_2"),
				new InstanceVarMapping(DocketGrouping.Properties.GROUP_3, "group_3"),
				new InstanceVarMapping(DocketGrouping.Properties.GROUP_4, "group_4"),
				new InstanceVarMapping(DocketGrouping.Properties.GROUP_5, "group_5"),
				new EnumMapping(DocketGrouping.Properties.HEADER_1, "header_1", false, headerTypeMap),
				new EnumMapping(DocketGrouping.Properties.HEADER_2, "header_2", false, headerTypeMap),
				new EnumMapping(DocketGrouping.Properties.HEADER_3, "header_3", false, headerTypeMap),
				new EnumMapping(DocketGrouping.Properties.HEADER_4, "header_4", false, headerTypeMap),
				new EnumMapping(DocketGrouping.Properties.HEADER_5, "header_5", false, headerTypeMap),
				new ReferenceMapping(DocketGrouping.Properties.DEFAULT_SORTING, "FK_config_docket_sorting", new CachedFKReference(DocketSorting.class).collapseOnSerialize(true))
		};
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
