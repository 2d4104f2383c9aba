/*
 * Binds the fields of a totals report to its columns: a count, two price amounts, a timestamp, and
 * cached references to a sales location and a day part. The mapping array is built per instance
 * and handed to the persistence base class through getRawMappings. The public constructor passes
 * only the class, with no table name.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.misc.DayPart;

public class TotalsReportMap extends AbstractColumnClassMap {

    public TotalsReportMap() {
        super(TotalsReport.class);
    }

    /**
     * Lets a subclass map its own class while reusing this column list; the public constructor
     * fixes the class to TotalsReport.
     */
    protected TotalsReportMap(Class clazz) {
        super(clazz);
    }

    /**
     * Assigned only after the super constructor returns, as with any instance initializer, so the
     * field reads null until then. The two PriceMapping entries pass different fourth arguments.
     */
    private final ColumnPropertyMapping[] maps = {
            new InstanceVarMapping(TotalsReport.Properties.COUNT, "count", null),
            new PriceMapping(TotalsReport.Properties.TOTAL, "total", null, 0.00001),
            new PriceMapping(TotalsReport.Properties.TOTAL_TAX, "total_tax", null, 0.00),
            new TimestampMapping(TotalsReport.Properties.TOTAL_DATE, "total_date", null),
            new ReferenceMapping(TotalsReport.Properties.LOCATION, "fk_config_sales_location", new CachedFKReference(SalesLocation.class), null),
            new ReferenceMapping(TotalsReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference(DayPart.class), null)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
