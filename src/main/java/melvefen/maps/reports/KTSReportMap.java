/*
 * Supplies the column mappings for KTS report objects: creation timestamp, sales account
 * reference, KTS name and live time.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.kts.KTSReport;
import melvefen.database.sales.Account;

public class KTSReportMap extends AbstractColumnClassMap {

	public KTSReportMap() {
		super(KTSReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// A fresh array, with fresh mapping and CachedFKReference objects, is built on every call,
		// unlike the maps that keep one array in a field. Because it is built here, it does not
		// depend on instance fields, which Java assigns only after the superclass constructor
		// returns. The name mapping passes a trailing true that the other entries here lack.
		return new ColumnPropertyMapping[] {
			new TimestampMapping(KTSReport.Properties.DATE_TIME, "created", null),
			new ReferenceMapping(KTSReport.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference(Account.class), null),
			new InstanceVarMapping(KTSReport.Properties.KTS_NAME, "kts_name", null, true),
			new IntegerMapping(KTSReport.Properties.TIME, "time_live", null)
		};
	}
}
