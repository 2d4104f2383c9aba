/*
 * Maps daily per-category sales totals to the report_daily_cat_total table: an ID, a total amount,
 * a sold count, the report date, and cached links to an inventory category and a trading day.
 * Unlike the totals map, this one extends the queryable base and names its table. Its mappings
 * also omit the trailing null argument that the other report maps pass.
 */
package melvefen.maps.reports.categorytotal;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.categorytotal.CategoryTotalReport;

public class CategoryTotalReportMap extends AbstractQueryableColumnClassMap {

    /**
     * Neither final nor static, so each instance builds its own array after super() returns.
     * getRawMappings hands back that same array, not a copy.
     */
    private ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new PriceMapping(CategoryTotalReport.Properties.TOTAL, "total", 0.01),
            new InstanceVarMapping(CategoryTotalReport.Properties.SOLD, "sold"),
            new DateMapping(CategoryTotalReport.Properties.REPORT_DATE, "report_date"),
            new ReferenceMapping(CategoryTotalReport.Properties.CATEGORY, "fk_inventory_category", new CachedFKReference(InventoryCategory.class)),
            new ReferenceMapping(CategoryTotalReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference(TradingDay.class))
    };

    public CategoryTotalReportMap() {
        super("report_daily_cat_total", CategoryTotalReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
