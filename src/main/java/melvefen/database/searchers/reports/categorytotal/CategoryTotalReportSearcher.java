/*
 * Finds stored category total reports by report date range, by trading day, and by whether the
 * report's category is a key category. The constructor registers all three filters, and each one
 * restricts the plain select from getBaseQuery. CategoryTotalReportCompiler clears the
 * key-category and date filters and sets the trading day for each search.
 */
package melvefen.database.searchers.reports.categorytotal;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.categorytotal.CategoryTotalReport;

public class CategoryTotalReportSearcher extends PropertySearcher<CategoryTotalReport> {
    /**
     * Matches on the report's own date, compared as a timestamp.
     */
    private final IRangedQuerySearchFilter<Date> dateRangeSearch = new OptimisedDateRangeSearchFilter(CategoryTotalReport.Properties.REPORT_DATE, SQLDateType.TIMESTAMP);
    private final ISingleValueSearchFilter<TradingDay> tradingDaySearch = new ObjectSearchFilter<>(CategoryTotalReport.Properties.TRADING_DAY);
    /**
     * Joins from the report to its category and matches the category's key-category flag.
     */
    private final ISingleValueSearchFilter<Boolean> keyCategoryFilter = new ObjectJoinSearchFilter<>(new PropertiedObject.Property[]{CategoryTotalReport.Properties.CATEGORY}, new ObjectSearchFilter(InventoryCategory.Properties.KEY_CATEGORY));


    public CategoryTotalReportSearcher() {
        super(CategoryTotalReport.class);
        addSearchFilter(dateRangeSearch);
        addSearchFilter(tradingDaySearch);
        addSearchFilter(keyCategoryFilter);
    }


    public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
        return dateRangeSearch;
    }

    public ISingleValueSearchFilter<TradingDay> getTradingDaySearch() {
        return tradingDaySearch;
    }

    public ISingleValueSearchFilter<Boolean> getKeyCategorySearchFilter() {
        return keyCategoryFilter;
    }

    /**
     * Selects every category total report before the registered filters add their restrictions.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        return Query.select(CategoryTotalReport.class);
    }
}
