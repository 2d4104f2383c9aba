/*
 * Maps DayPart to config_day_part. Each part is a label and a start time, start_time goes through
 * TimeMapping, and no end column is mapped.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.misc.DayPart;

public class DayPartMap extends AbstractQueryableColumnClassMap {
	private ColumnPropertyMapping[] cols = {
	        new IDMapping(),
	        new InstanceVarMapping(DayPart.Properties.LABEL, "label"),
	        new TimeMapping(DayPart.Properties.START_TIME, "start_time")
	};

	public DayPartMap() {
		 super("config_day_part", DayPart.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the array field itself, which every caller shares.
		return cols;
	}
	
}
