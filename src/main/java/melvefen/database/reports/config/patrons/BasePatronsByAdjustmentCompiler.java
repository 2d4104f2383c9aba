/*
 * Configures the patrons-by-adjustment report. It sets the trading-day range before searching and
 * lists the extra selects followed by the searcher's possible columns. It also creates a searcher
 * that carries modifiers built from the custom query parts for this base report and sub type.
 */
package melvefen.database.reports.config.patrons;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BasePatronsByAdjustmentCompiler extends ArrayObjectReportCompiler<BasePatronsByAdjustmentSearcher> {
    @Override
    protected void applyFilters() {
        getSearcher().getTradingDayFilter().setStart(getStartDate());
        getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected BasePatronsByAdjustmentSearcher createSearcher() {
        // Each call makes a new searcher, and the modifiers are attached before it is returned.
        BasePatronsByAdjustmentSearcher localSearcher = new BasePatronsByAdjustmentSearcher();
        localSearcher.setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, this.getBaseReport(), this.subType));
        return localSearcher;
    }

    public BaseReport getBaseReport() {
        return BaseReport.PatronsByAdjustment;
    }
}
