/*
 * Supplies the category totals for a trading day. Stored rows are loaded first, ordered by ID, and
 * fresh rows are built from a category sales search only when none exist. Generated rows are one
 * zero row per category without sales plus one row per sales report, and they are returned without
 * being saved. Subclasses can swap the category list and the searcher through the two protected
 * factory methods.
 */
package melvefen.database.reports.categorytotal;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.CategorySalesReport;
import melvefen.database.searchers.reports.CategoryReportSearcher;

public class CategoryTotalReportCreator
{
    public List<CategoryTotalReport> getReportsForTradingDay(TradingDay day)
    {
        List<CategoryTotalReport> reports = PersistenceManager.getObjectList(CategoryTotalReport.class,
                (Query.select(CategoryTotalReport.class).equals(
                    CategoryTotalReport.Properties.TRADING_DAY, day)
                            .orderBy(CategoryTotalReport.Properties.ID).toString()), null);
        // A null or empty result means nothing is stored for this day, so the totals are generated
        // instead.
        if (reports == null || reports.isEmpty())
            reports = generateReports(day);
        return reports;
    }

    private List<CategoryTotalReport> generateReports(TradingDay day)
    {
        CategoryReportSearcher searcher = createCategoryReportSearcher();
        searcher.getTradingDayFilter().setSearchValue(day);
        List<CategorySalesReport> reports = searcher.search();
        List<CategoryTotalReport> totalReports = new ArrayList<CategoryTotalReport>();
        List<InventoryCategory> categories = getRequiredCategories();
        // categories without any sales still get a zero report
        for(InventoryCategory category : categories)
        {
            boolean found = false;
            for(CategorySalesReport report : reports)
            {
                // A category matches when its label equals the sales report's category name. A
                // category whose sales come under a different name still gets a zero row.
                if(category.getLabel().equals(report.getInventoryCategoryName()))
                    found = true;
            }
            if(!found)
            {
                totalReports.add(new CategoryTotalReport(day, Price.ZERO_DOLLAR, 0D, category));
            }
        }
        for(CategorySalesReport report : reports)
        {
            // The quantity is converted to a double to fit the sold column. The category is looked
            // up again by the report's name.
            totalReports.add(new CategoryTotalReport(day, report.getSalesValue(), report.getQuantitySold().doubleValue(),
                    InventoryCategory.getCategoryForName(report.getInventoryCategoryName())));
        }
        return totalReports;
    }

    protected List<InventoryCategory> getRequiredCategories()
    {
        return InventoryCategory.getAllCategories();
    }

    protected CategoryReportSearcher createCategoryReportSearcher()
    {
        return new CategoryReportSearcher();
    }

}
