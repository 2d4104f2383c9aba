/*
 * Maps KTSDocketDataSummary values from the columns size, highest, lowest, average_hold_time and
 * average_live_time. It extends AbstractColumnClassMap, passes only the class with no table name,
 * and has no IDMapping.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.hardware.physical.kts.KTSDocketDataSummary;

public class KTSDocketDataSummaryMap extends AbstractColumnClassMap {

	/**
	 * Each IntegerMapping takes null as its third argument. The columns highest and lowest carry
	 * the HIGHEST_TIME and LOWEST_TIME properties.
	 */
	private ColumnPropertyMapping[] cols = {
		new IntegerMapping(KTSDocketDataSummary.Properties.SIZE, "size", null),
		new IntegerMapping(KTSDocketDataSummary.Properties.HIGHEST_TIME, "highest", null),
		new IntegerMapping(KTSDocketDataSummary.Properties.LOWEST_TIME, "lowest", null),
		new IntegerMapping(KTSDocketDataSummary.Properties.AVERAGE_HOLD_TIME, "average_hold_time", null),
		new IntegerMapping(KTSDocketDataSummary.Properties.AVERAGE_LIVE_TIME, "average_live_time", null)
	};
	
	public KTSDocketDataSummaryMap() {
		super(KTSDocketDataSummary.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
