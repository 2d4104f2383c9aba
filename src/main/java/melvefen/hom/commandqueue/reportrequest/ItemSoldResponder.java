/*
 * Responder for item-sold reports that verifies seven summed totals: price, tax, quantity sold,
 * and the account and item discount and surcharge totals.
 */
package melvefen.hom.commandqueue.reportrequest;

import java.util.Collection;
import java.util.Date;

import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;

public class ItemSoldResponder extends AbstractTradingDayReportResponder<ItemSoldReport> {

    public ItemSoldResponder() {
        super(ItemSoldReport.Properties.TOTAL_PRICE, ItemSoldReport.Properties.TOTAL_TAX,
                ItemSoldReport.Properties.QUANTITY_SOLD, ItemSoldReport.Properties.ACCOUNT_DISCOUNT_TOTAL,
                ItemSoldReport.Properties.ACCOUNT_SURCHARGE_TOTAL, ItemSoldReport.Properties.ITEM_DISCOUNT_TOTAL,
                ItemSoldReport.Properties.ITEM_SURCHARGE_TOTAL);
    }

    @Override
    protected Class<ItemSoldReport> getVerifyingClazz() {
        return ItemSoldReport.class;
    }

    @Override
    protected Collection<ItemSoldReport> doFindReports(Date from, Date to) {
        ItemSoldReportCompiler compiler = new ItemSoldReportCompiler();
        // The range goes onto the searcher's trading-day date filter before compiling. The base
        // class has already filled in both ends, so neither is null here.
        compiler.getSearcher().getTradingDayDateRangeFilter().setStart(from);
        compiler.getSearcher().getTradingDayDateRangeFilter().setEnd(to);
        return compiler.compile(true);
    }
}
