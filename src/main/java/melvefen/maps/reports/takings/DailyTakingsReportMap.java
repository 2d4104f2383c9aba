/*
 * Maps daily takings report rows onto DailyTakingsReport. Each row holds an id, references to its
 * trading day and day part, and a system takings and an actual takings amount. The column list is
 * one static array, shared by every instance and returned by getRawMappings.
 */
package melvefen.maps.reports.takings;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.takings.DailyTakingsReport;

public class DailyTakingsReportMap extends AbstractColumnClassMap {

	public DailyTakingsReportMap() {
		super(DailyTakingsReport.class);
	}
	
	/**
	 * Because this array is static, all instances return the same array and share the same
	 * CachedFKReference objects. Both takings columns pass 0.0 as the last PriceMapping argument,
	 * where the other report maps here pass .01.
	 */
	private static final ColumnPropertyMapping cols[] = new ColumnPropertyMapping[] {
			new IDMapping(null),
			new ReferenceMapping(DailyTakingsReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference(TradingDay.class), null),
			new ReferenceMapping(DailyTakingsReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference(DayPart.class), null),
			new PriceMapping(DailyTakingsReport.Properties.SYSTEM_TAKINGS, "system_takings", null, 0.0),
			new PriceMapping(DailyTakingsReport.Properties.ACTUAL_TAKINGS, "actual_takings", null, 0.0),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
