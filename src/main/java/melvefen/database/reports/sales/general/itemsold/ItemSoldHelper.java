/*
 * Builds the category-totals and sales-totals subreports that are appended to an item-sold report,
 * and fills the parameter-map entries that those subreports use as data sources. Each subreport is
 * tied to its data by a key name. addCategoryTotalsReport and addCategoryTotalsParams share
 * CATEGORY_TOTALS_PARAMS, and addSalesTotalReport and addSalesTotalsParams share
 * SALES_TOTALS_PARAMS, so the two sides of each pair must agree. Category totals group the
 * item-sold rows by category label and give each group the overall sales value so that percentages
 * can be shown. Sales totals sum discounts, surcharges, sales value and tax into a single row.
 */
package melvefen.database.reports.sales.general.itemsold;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.SubReportBuilder;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.reports.ReportLoader;
import au.com.melvefen.util.Price;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.reports.CategorySalesReport;
import melvefen.database.reports.SalesTotalsHolder;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.printing.PrintUtilities;

public class ItemSoldHelper
{

    /**
     * Key under which addCategoryTotalsParams stores the category rows; addCategoryTotalsReport
     * names the same key as the subreport data source, so both must change together.
     */
    private static final String CATEGORY_TOTALS_PARAMS = "categoryTotalsSource";

    /**
     * Builds a standalone report with one row per CategorySalesReport showing name, count, value
     * and share; the percent formatter renders a share such as 0.253 as "25.3%", and the value
     * column takes its pattern from the localized PRICE_PATTERN literal.
     */
    public static final ReportBuilder createCategoryTotalsReport(boolean includeChart) throws BuilderException
    {
        ReportBuilder catBuilder = new ReportBuilder();
        catBuilder.setTitle("Category Totals:");

        catBuilder.addReportColumns(Arrays.asList(new PropertiedObject.Property[] {
                                                 CategorySalesReport.Properties.INVENTORY_CATEGORY_NAME,
                                                 CategorySalesReport.Properties.QUANTITY_SOLD,
                                                 CategorySalesReport.Properties.SALES_VALUE_RAW,
                                                 CategorySalesReport.Properties.PERC_OF_SALES }),
                                    "Category", "# Sales", "Value", "% of Sales");

        catBuilder.getPropertyColumn(CategorySalesReport.Properties.PERC_OF_SALES).setTextFormatter(
                                                                                                    new DecimalFormat("#0.0%"));

        catBuilder.getPropertyColumn(CategorySalesReport.Properties.SALES_VALUE_RAW).setPattern(
                                                                                                Internationalization.getLiteralFor(
                                                                                                                                   "PRICE_PATTERN"));
        catBuilder.getReportBuilder().setPrintColumnNames(true);
        catBuilder.addInvisibleField(CategorySalesReport.Properties.SALES_VALUE_RAW);

        // The pie slices come from the category name column and are sized by the raw sales value
        // column, so the chart is only as complete as the category rows supplied.
        if (includeChart)
        {
            catBuilder.createPieChart((byte) 2,
                                      catBuilder.getPropertyColumn(CategorySalesReport.Properties.INVENTORY_CATEGORY_NAME),
                                      catBuilder.getPropertyColumn(CategorySalesReport.Properties.SALES_VALUE_RAW));
        }

        return catBuilder;
    }

    /**
     * Compiles the category report, wraps it as a subreport that starts on a new page and sees the
     * parent's parameter map, then concatenates it onto the given builder; the returned value is
     * the inner category builder, not the parent passed in.
     */
    public static final ReportBuilder addCategoryTotalsReport(ReportBuilder builder, boolean includeChart) throws BuilderException
    {
        ReportBuilder catBuilder = createCategoryTotalsReport(includeChart);

        SubReportBuilder subBuilder = new SubReportBuilder();
        subBuilder.setDynamicReport(catBuilder.buildJasperReport(), new ClassicLayoutManager());
        subBuilder.setDataSource(0, 0, CATEGORY_TOTALS_PARAMS);
        subBuilder.setUserParentReportParameterMap(true);
        subBuilder.setStartInNewPage(true);

        try
        {
            builder.getReportBuilder().addConcatenatedReport(subBuilder.build());
        }
        catch (DJBuilderException ex)
        {
            // DynamicJasper's builder exception is rewrapped so callers only deal with
            // BuilderException.
            throw new BuilderException(ex);
        }
        return catBuilder;
    }

    /**
     * Report template loaded through ReportLoader with PrintUtilities as the anchor class.
     */
    private static final String SALES_TOTALS_FILE = "ItemSoldReportTotals.jrxml";

    /**
     * Package-visible so other code in this package can use the same data-source key as
     * addSalesTotalReport.
     */
    static final String SALES_TOTALS_PARAMS = "salesTotalSource";

    /**
     * Attaches the sales-totals template as a concatenated subreport that reads the parent
     * parameter map; if the template cannot be loaded, only a warning is logged and the report is
     * built without totals, while a builder failure is still thrown.
     */
    public static final void addSalesTotalReport(ReportBuilder builder) throws BuilderException
    {
        try
        {
            SubReportBuilder subBuilder = new SubReportBuilder().setReport(
                                                                           ReportLoader.loadReport(PrintUtilities.class,
                                                                                                   SALES_TOTALS_FILE)).setUserParentReportParameterMap(
                                                                                                                                                       true);
            subBuilder.setDataSource(0, 0, SALES_TOTALS_PARAMS);
            builder.getReportBuilder().addConcatenatedReport(subBuilder.build());
        }
        catch (JRException ex)
        {
            MelveFen.LOG.warn("Could not load subreport, totals will not be displayed", ex);
        }
        catch (DJBuilderException ex)
        {
            throw new BuilderException(ex);
        }
    }

    /**
     * Map.put replaces any earlier value stored under the key, so calling this twice keeps only
     * the last list.
     */
    public static void addCategoryTotalsParams(Map<String, Object> map, List<ItemSoldReport> reports)
    {
        map.put(CATEGORY_TOTALS_PARAMS, getCategoryTotals(reports));
    }

    public static final void addSalesTotalsParams(Map<String, Object> map, List<ItemSoldReport> reports)
    {
        map.put(SALES_TOTALS_PARAMS, getSalesTotalParams(reports));
    }

    /**
     * Wraps one holder in a singleton list so the totals subreport receives exactly one row; the
     * constructor arguments go in the order discount, surcharge, grand total, tax.
     */
    private static final List<SalesTotalsHolder> getSalesTotalParams(List<ItemSoldReport> reports)
    {
        SalesTotalsHolder holder = new SalesTotalsHolder(getDiscountTotal(reports), getSurchargeTotal(reports), getGrandTotal(reports),
                                                         getTotalTax(reports));
        return Collections.singletonList(holder);
    }

    /**
     * Groups rows by category label, so rows whose categories share a label are merged, and rows
     * with no category are left out of both the groups and the overall total. With two "Drinks"
     * rows worth 30 and 10 and one "Food" row worth 60, the total is 100 and both groups receive
     * it, giving 40% and 60%. An empty input yields an empty list, and the result is ordered by
     * CategorySalesReport's natural ordering.
     */
    private static final List<CategorySalesReport> getCategoryTotals(List<ItemSoldReport> reports)
    {
        Map<String, CategorySalesReport> map = new HashMap<String, CategorySalesReport>();
        double totalSold = 0;

        for (ItemSoldReport report : reports)
        {
            InventoryCategory category = report.getInventoryCategory();

            if (category != null)
            {
                CategorySalesReport catReport = map.get(report.getInventoryCategory().getLabel());

                if (catReport == null)
                {
                    catReport = new CategorySalesReport(report.getInventoryCategory().getLabel());
                    map.put(report.getInventoryCategory().getLabel(), catReport);
                }

                catReport.addItemSoldReport(report);
                // Raw sales value is zero for loyalty-redeemed rows, so they count toward quantity
                // in their group but not toward the total.
                totalSold += report.getSalesValueRaw();
            }
        }

        Price total = new Price(totalSold, 1e-05);
        for (CategorySalesReport categorySalesReport : map.values())
        {
            categorySalesReport.setTotalSales(total);
        }

        List<CategorySalesReport> allSales = new ArrayList<CategorySalesReport>(map.values());
        Collections.sort(allSales);
        return allSales;
    }

    /**
     * Sums getSalesValue, so loyalty-redeemed rows add zero; an empty list gives zero.
     */
    private static final Price getGrandTotal(List<ItemSoldReport> reports)
    {
        Price total = new Price(0, 1e-05);
        for (ItemSoldReport report : reports)
        {
            total = total.add(report.getSalesValue());
        }
        return total;
    }

    /**
     * Tax is rebuilt as unit tax times quantity, where unit tax is total tax divided by quantity:
     * 4.50 tax over 3 units gives 1.50 × 3 = 4.50. A row with zero quantity contributes zero
     * because its unit tax is zero.
     */
    private static final Price getTotalTax(List<ItemSoldReport> reports)
    {
        Price total = new Price(0, 1e-05);
        for (ItemSoldReport report : reports)
        {
            total = total.add(report.getUnitTax().multiply(report.getQuantitySold().doubleValue()));
        }
        return total;
    }

    /**
     * Each row's discount is its item plus account discount; rows returning null are skipped
     * rather than added.
     */
    private static final Price getDiscountTotal(List<ItemSoldReport> reports)
    {
        Price total = new Price(0, 1e-05);
        for (ItemSoldReport report : reports)
        {
            if (report.getDiscountTotal() != null)
            {
                total = total.add(report.getDiscountTotal());
            }
        }
        return total;
    }

    /**
     * Same pattern as the discount total, using item plus account surcharges.
     */
    private static final Price getSurchargeTotal(List<ItemSoldReport> reports)
    {
        Price total = new Price(0, 1e-05);
        for (ItemSoldReport report : reports)
        {
            if (report.getSurchargeTotal() != null)
            {
                total = total.add(report.getSurchargeTotal());
            }
        }
        return total;
    }
}
