/*
 * Groups the item-sold rows produced by the compiler into one summary per inventory group name.
 * Every summary is then given the same grand total of raw sales value across all rows. getDataList
 * runs the compile and returns the summaries in the HashMap's iteration order, which is not fixed.
 */
package melvefen.database.reports.itemsold;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;
import melvefen.database.reports.sales.general.itemsold.ItemSoldSummaryReport;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;
import melvefen.reports.impl.ListDataSourceProvider;

public class ItemSoldSummaryDataProvider extends ListDataSourceProvider {

    private ItemSoldReportCompiler compiler;

    public ItemSoldSummaryDataProvider(ItemSoldReportCompiler theCompiler) {
        compiler = theCompiler;
    }

    /**
     * The first row seen for a group name creates that group's summary, and later rows with the
     * same name are added to it. For example, rows A(10), B(5) and A(3) give two summaries, A
     * holding two rows and B holding one, and both receive a total of 18.
     */
    private Map<String, ItemSoldSummaryReport> coalesceReports(List<ItemSoldReport> reports) {
        Map<String, ItemSoldSummaryReport> map = new HashMap<String, ItemSoldSummaryReport>();

        double total = 0;
        for (ItemSoldReport report : reports) {
            String groupName = report.getInventoryGroupName();
            ItemSoldSummaryReport summary;
            if (!map.containsKey(groupName)) {
                summary = new ItemSoldSummaryReport(groupName);
            } else {
                summary = map.get(groupName);
            }
            summary.addItemSoldReport(report);
            total += report.getSalesValueRaw();
            map.put(groupName, summary);
        }
        // The Price is built only after every row has been summed, and this single instance is
        // handed to every summary.
        Price totalSales = new Price(total, 0.00001);
        for (ItemSoldSummaryReport summary : map.values()) {
            summary.setTotalSales(totalSales);
        }
        return map;
    }

    @Override
    protected List getDataList() {
        List<ItemSoldReport> reports = compiler.compile();
        // An empty compile returns an empty list without building the map.
        if (reports.isEmpty()) {
            return new ArrayList();
        }
        Map<String, ItemSoldSummaryReport> map = coalesceReports(reports);
        List<ItemSoldSummaryReport> summaries = new ArrayList<ItemSoldSummaryReport>(map.values());

        return summaries;
    }
}
