/*
 * Plugs BaseDebtorSalesSearcher into the array-object report compiler for the debtor sales report.
 * It passes query modifiers built from the report's query parts and subtype to the searcher, along
 * with the trading-day date range.
 */
package melvefen.database.reports.config.debtors;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseDebtorSalesCompiler extends ArrayObjectReportCompiler<BaseDebtorSalesSearcher> {
    @Override
    protected void applyFilters() {
        // The modifiers are rebuilt from the current queryParts and subType each time filters are
        // applied, so changes made after the searcher was created take effect.
        getSearcher().setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
        getSearcher().getTradingDayDateRangeFilter().setStart(getStartDate());
        getSearcher().getTradingDayDateRangeFilter().setEnd(getEndDate());
    }

    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());

        return cols;
    }

    @Override
    protected BaseDebtorSalesSearcher createSearcher() {
        BaseDebtorSalesSearcher searcher = new BaseDebtorSalesSearcher();
        // Modifiers are also set at creation, so the searcher has them before applyFilters first
        // runs.
        searcher.setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
        return searcher;
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.DebtorSales;
    }
}
