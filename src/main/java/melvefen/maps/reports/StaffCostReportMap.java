/*
 * Maps staff cost report rows: the range-in and range-out timestamps, the user reference and the
 * pay rate.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.StaffCostReport;
import melvefen.database.users.User;

public class StaffCostReportMap extends AbstractColumnClassMap {

	public StaffCostReportMap() {
		super(StaffCostReport.class);
	}

	/**
	 * The pay rate mapping is the only one here given a string, "finance_timesheet", in the
	 * position where the others pass null. Java assigns this field after super(...) returns, so it
	 * is null during the superclass constructor.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			new TimestampMapping(StaffCostReport.Properties.RANGE_IN, "range_in", null),
			new TimestampMapping(StaffCostReport.Properties.RANGE_OUT, "range_out", null),
			new ReferenceMapping(StaffCostReport.Properties.USER, "fk_config_user", new CachedFKReference(User.class), null),
			new PriceMapping(StaffCostReport.Properties.PAY_RATE, "pay_rate", "finance_timesheet", 0.01d)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the one array built for this instance.
		return maps;
	}

}
