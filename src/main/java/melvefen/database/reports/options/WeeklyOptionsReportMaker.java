/*
 * Registers the week-based variant of the options-sold report. SQLPeriodFunction.WEEK is paired
 * here with the WEEK_ENDING adapter, and the parent's provider creation is reused unchanged.
 */
package melvefen.database.reports.options;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Weekly Options Sold",
        description = "Menu Options sold for week, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        period = SQLPeriodFunction.WEEK,
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Option Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class WeeklyOptionsReportMaker extends OptionsReportMaker {
    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // WEEK_ENDING becomes the searcher's period, so the provider builds the subtitle range
        // through that adapter instead of the plain displayable date.
        return new OptionSoldReportSearcher(PeriodReportAdapter.WEEK_ENDING);
    }
}
