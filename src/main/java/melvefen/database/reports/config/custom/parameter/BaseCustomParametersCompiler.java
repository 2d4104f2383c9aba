/*
 * Plugs BaseCustomParametersSearcher into the array-object report compiler for the custom
 * parameters base report.
 */
package melvefen.database.reports.config.custom.parameter;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseCustomParametersCompiler extends ArrayObjectReportCompiler<BaseCustomParametersSearcher> {
    /**
     * No filters are set, so the date range has no effect on this report.
     */
    @Override
    protected void applyFilters() {

    }

    @Override
    public List<String> getDirectColumns() {
        // Extra selects come first, followed by the searcher's columns. getExtraSelects must
        // return a mutable list because addAll is called on it.
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());

        return cols;
    }

    @Override
    protected BaseCustomParametersSearcher createSearcher() {
        return new BaseCustomParametersSearcher();
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.CustomParameters;
    }
}
