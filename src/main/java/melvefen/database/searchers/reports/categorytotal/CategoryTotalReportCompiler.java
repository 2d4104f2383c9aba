/*
 * Gathers category total reports for every trading day whose date lies between from and to. Days
 * with no close date get freshly built reports that are never saved here. For closed days, the
 * stored reports are found with a CategoryTotalReportSearcher whose only active filter is the
 * trading day. If their count no longer matches the current number of inventory categories, they
 * are deleted and rebuilt, and the rebuilt ones are saved only when the compiler was created with
 * saveOnCreate true.
 */
package melvefen.database.searchers.reports.categorytotal;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.categorytotal.CategoryTotalReport;
import melvefen.database.reports.categorytotal.CategoryTotalReportCreator;

/**
 * Generate the category totals for a given date range
 */
public class CategoryTotalReportCompiler {

    /**
     * Governs saving only for reports rebuilt for closed days; reports built for open days are
     * returned unsaved either way.
     */
    private boolean canSave;

    public CategoryTotalReportCompiler(boolean saveOnCreate) {
        canSave = saveOnCreate;
    }

    public List<CategoryTotalReport> compile(Date from, Date to) {
        List<CategoryTotalReport> reports = new ArrayList<>();
        CategoryTotalReportSearcher searcher = new CategoryTotalReportSearcher();
        // The key-category restriction is cleared so every category's report is found, which keeps
        // the count comparison against getCategories meaningful.
        searcher.getKeyCategorySearchFilter().clearSearch();

        IRangedQuerySearchFilter<Date> dateFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP);
        // The date range is given in TradingDay dates, and the adapter turns it into a restriction
        // on the TradingDay select built on the next lines.
        IRangedQuerySearchFilter<Date> dateAdapter = new TradingDayDateRangeFilterAdapter(dateFilter);
        dateFilter.setStart(from);
        dateFilter.setEnd(to);
        List<TradingDay> days = PersistenceManager.getObjectList(TradingDay.class, dateAdapter.addQueryRestriction(Query.select(TradingDay.class)).toString(), null);

        // With the date range cleared, each search below is limited only by the trading day set in
        // the loop.
        searcher.getDateRangeFilter().clearSearch();

        List<InventoryCategory> categories = getCategories();

        List<CategoryTotalReport> newReports;

        for (TradingDay day : days) {
            // An open day's totals can still change, so its reports are always rebuilt and never
            // read from storage.
            if (day.getCloseDate() == null) {
                newReports = buildNew(day);
            } else {
                // The same searcher is reused, and its trading-day value is replaced on every
                // pass.
                searcher.getTradingDaySearch().setSearchValue(day);
                newReports = searcher.search();

                // The number of categories has changed since this report was created
                if (newReports.size() != categories.size()) {
                    // Delete existing reports
                    for (CategoryTotalReport nextReport : newReports) {
                        // Stored reports are deleted before rebuilding so the day does not keep
                        // stale rows. For example, 10 stored reports against 12 categories means
                        // all 10 are deleted and 12 new ones are built.
                        nextReport.delete();
                    }

                    newReports = buildNew(day);

                    if (canSave) {
                        for (CategoryTotalReport nextReport : newReports) {
                            nextReport.save();
                        }
                    }
                }
            }

            // Reports from each day are appended in trading-day order.
            for (CategoryTotalReport nextReport : newReports) {
                reports.add(nextReport);
            }
        }

        return reports;
    }

    /**
     * Protected hooks for the category list and report building.
     */
    protected List<InventoryCategory> getCategories() {
        return InventoryCategory.getAllCategories();
    }

    protected List<CategoryTotalReport> buildNew(TradingDay day) {
        return new CategoryTotalReportCreator().getReportsForTradingDay(day);

    }

}
