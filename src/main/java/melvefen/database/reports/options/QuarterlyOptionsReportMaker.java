/*
 * Registers the quarter-based variant of the options-sold report. It is tagged with
 * SQLPeriodFunction.QUARTER and inherits the parent's provider creation. The override only
 * supplies a searcher carrying the QUARTER period adapter.
 */
package melvefen.database.reports.options;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Quarterly Options Sold",
        description = "Menu Options sold in a given quarter, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        period = SQLPeriodFunction.QUARTER,
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Option Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class QuarterlyOptionsReportMaker extends OptionsReportMaker {
    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // With a non-null period, the provider formats the subtitle range via QUARTER from the
        // filter's start and end and the adapter's end.
        return new OptionSoldReportSearcher(PeriodReportAdapter.QUARTER);
    }
}
