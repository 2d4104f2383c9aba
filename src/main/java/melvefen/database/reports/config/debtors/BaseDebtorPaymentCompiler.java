/*
 * Plugs BaseDebtorPaymentSearcher into the array-object report compiler for the debtor payment
 * report, and passes the report's date range into the searcher's trading-day filter.
 */
package melvefen.database.reports.config.debtors;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseDebtorPaymentCompiler extends ArrayObjectReportCompiler<BaseDebtorPaymentSearcher> {
    @Override
    protected void applyFilters() {
        // The start and end dates bound the trading-day date. The searcher must already exist,
        // because getSearcher supplies the filter object that was registered in its constructor.
        getSearcher().getTradingDayDateRangeFilter().setStart(getStartDate());
        getSearcher().getTradingDayDateRangeFilter().setEnd(getEndDate());
    }

    @Override
    public List<String> getDirectColumns() {
        // Extra selects come first, followed by the static and per-group columns.
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());

        return cols;
    }

    @Override
    protected BaseDebtorPaymentSearcher createSearcher() {
        return new BaseDebtorPaymentSearcher();
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.DebtorPayment;
    }
}
