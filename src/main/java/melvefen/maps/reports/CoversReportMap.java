/*
 * Maps covers report rows onto CoversReport objects, giving for each trading day, day part,
 * section and account type the total covers and total sales. getRawMappings builds a new array of
 * new mappings on every call rather than keeping one in a field.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.CoversReport;
import melvefen.database.sales.AccountType;

public class CoversReportMap extends AbstractColumnClassMap {

	public CoversReportMap() {
		super(CoversReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// The account type enum is resolved through AccountType.getRegister(), where the other
		// report maps read the AccountType.register field directly. Covers use IntegerMapping, and
		// total_sales is a PriceMapping with fourth argument 0.01.
		return new ColumnPropertyMapping[] {
				new ReferenceMapping(CoversReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference<TradingDay>(TradingDay.class), null),
				new ReferenceMapping(CoversReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference<DayPart>(DayPart.class), null),
				new InstanceVarMapping(CoversReport.Properties.SECTION_NAME, "section", null),
				new IntegerMapping(CoversReport.Properties.COVERS, "total_covers", null),
				new PriceMapping(CoversReport.Properties.TOTAL_SALES, "total_sales", null, 0.01),
				new EnumMapping(CoversReport.Properties.ACCOUNT_TYPE, "account_type", null, true, AccountType.getRegister()),
				};
	}

}
