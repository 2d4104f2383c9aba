/*
 * Binds the FinanceTimesheet entity to the finance_timesheet table for
 * AbstractQueryableColumnClassMap. The constructor gives the table name and entity class, and the
 * field array gives one ColumnPropertyMapping per column, each pairing a
 * FinanceTimesheet.Properties key with a column name. The trading day, user and department links
 * resolve through plain FKReference objects, not the CachedFKReference used by most other maps in
 * this package.
 */
package melvefen.maps.finance.timesheet;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.departments.Department;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

public class FinanceTimesheetMap extends AbstractQueryableColumnClassMap {

	/**
	 * Only the four timestamp mappings call setAllowNulls(true). total_pay and pay_rate both pass
	 * 0.01 to PriceMapping. Java assigns this field only after the superclass constructor returns,
	 * so it is still null if getRawMappings is reached from inside super(...).
	 */
	private final ColumnPropertyMapping[] columnMapping = {
			new IDMapping(),
			new TimestampMapping(FinanceTimesheet.Properties.TIME_IN, "time_IN").setAllowNulls(true),
			new TimestampMapping(FinanceTimesheet.Properties.TIME_OUT, "time_OUT").setAllowNulls(true),
			new TimestampMapping(FinanceTimesheet.Properties.TIME_IN_MOD, "mod_time_in").setAllowNulls(true),
			new TimestampMapping(FinanceTimesheet.Properties.TIME_OUT_MOD, "mod_time_out").setAllowNulls(true),
			new InstanceVarMapping(FinanceTimesheet.Properties.TOTAL_SECONDS, "total_seconds"),
			new PriceMapping(FinanceTimesheet.Properties.TOTAL_PAY, "total_pay", 0.01),
			new PriceMapping(FinanceTimesheet.Properties.PAY_RATE, "pay_rate", 0.01),
			new ReferenceMapping(FinanceTimesheet.Properties.TRADING_DAY, "fk_finance_trading_day", new FKReference(TradingDay.class)),
			new ReferenceMapping(FinanceTimesheet.Properties.USER, "fk_config_user", new FKReference(User.class)),
			new ReferenceMapping(FinanceTimesheet.Properties.DEPARTMENT, "fk_config_department", new FKReference(Department.class))
	};

	public FinanceTimesheetMap() {
		super("finance_timesheet", FinanceTimesheet.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the field itself rather than a copy, so a caller that writes into the array
		// changes the mapping for every later call.
		return columnMapping;
	}

}
