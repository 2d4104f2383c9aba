/*
 * Maps a daily cost-of-goods total: the report date, the COGS amount, and a cached link to its
 * sales location. Only the class is passed to the base constructor.
 */
package melvefen.maps.reports.config.cogs;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.reports.config.cogs.DailyCogsReport;

public class DailyCogsReportMap extends AbstractColumnClassMap {

    public DailyCogsReportMap() {
        super(DailyCogsReport.class);
    }

    /**
     * Static, so it is built once when the class loads, and every instance returns the same array.
     */
    private static final ColumnPropertyMapping[] cols = {
        new DateMapping(DailyCogsReport.Properties.REPORT_DATE, "report_date", null),
        new PriceMapping(DailyCogsReport.Properties.COGS, "cogs", null, 0.0),
        new ReferenceMapping(DailyCogsReport.Properties.SALES_LOCATION, "fk_config_sales_location", new CachedFKReference(SalesLocation.class), null)
    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
