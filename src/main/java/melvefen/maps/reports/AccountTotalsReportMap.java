/*
 * Maps account totals report rows onto AccountTotalsReport objects: account state and type, a
 * count, totals for value, tax and adjustments, a date, a patron count and the sales location.
 * Unlike the resource maps, it extends AbstractColumnClassMap and gives the superclass only the
 * class, with no table name. There is no IDMapping, and every mapping is built with null as the
 * argument after the column name.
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
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.sales.AccountType;

public class AccountTotalsReportMap extends AbstractColumnClassMap {

	public AccountTotalsReportMap() {
		super(AccountTotalsReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	/**
	 * Assigned during construction, after the superclass constructor has returned. The
	 * PriceMapping entries pass different fourth arguments: 0.00001 for total and
	 * total_adjustments but 0.0 for total_tax. TOTAL_PATRONS goes through IntegerMapping, while
	 * COUNT uses InstanceVarMapping, and the location is a cached reference read from
	 * fk_config_sales_location.
	 */
	ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(AccountTotalsReport.Properties.ACCOUNT_STATE, "account_state", null),
			new EnumMapping(AccountTotalsReport.Properties.ACCOUNT_TYPE, "acc_type", null, true, AccountType.register),
			new InstanceVarMapping(AccountTotalsReport.Properties.COUNT, "count", null), new PriceMapping(AccountTotalsReport.Properties.TOTAL, "total", null, 0.00001),
			new PriceMapping(AccountTotalsReport.Properties.TOTAL_TAX, "total_tax", null, 0.0),
			new PriceMapping(AccountTotalsReport.Properties.TOTAL_ADJUSTMENTS, "total_adjustments", null, 0.00001),
			new TimestampMapping(AccountTotalsReport.Properties.TOTAL_DATE, "total_date", null),
			new IntegerMapping(AccountTotalsReport.Properties.TOTAL_PATRONS, "total_patrons", null),
			new ReferenceMapping(AccountTotalsReport.Properties.LOCATION, "fk_config_sales_location", new CachedFKReference<SalesLocation>(SalesLocation.class), null), };

}
