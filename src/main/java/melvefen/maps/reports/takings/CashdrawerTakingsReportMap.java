/*
 * Maps cash drawer takings report rows. Each row refers to a CashDrawer and a FinanceUnit by
 * foreign key and carries a paid total and a tips total. getRawMappings is the only source of the
 * column list, and it builds that list again on every call.
 */
package melvefen.maps.reports.takings;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.reports.takings.CashdrawerTakingsReport;

public class CashdrawerTakingsReportMap extends AbstractColumnClassMap {

	public CashdrawerTakingsReportMap() {
		super(CashdrawerTakingsReport.class);
	}

	/**
	 * A new array, with new CachedFKReference objects for CashDrawer and FinanceUnit, is made on
	 * each call rather than kept in a field. The total column feeds PAID and total_tips feeds
	 * TIPS, both with .01 as the last PriceMapping argument.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return new ColumnPropertyMapping[] {
				new ReferenceMapping(CashdrawerTakingsReport.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class), null),
				new ReferenceMapping(CashdrawerTakingsReport.Properties.UNIT_TYPE, "fk_config_finance_unit", new CachedFKReference(FinanceUnit.class), null),
				new PriceMapping(CashdrawerTakingsReport.Properties.PAID, "total", null, .01),
				new PriceMapping(CashdrawerTakingsReport.Properties.TIPS, "total_tips", null, .01),
		};
	}

}
