/*
 * Registers the day-based variant of the options-sold report. The annotation pairs
 * SQLPeriodFunction.DAY with a three-column layout, and the one override only changes which
 * searcher the inherited provider receives.
 */
package melvefen.database.reports.options;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Daily Options Sold",
        description = "Menu Options sold on a given day, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        period = SQLPeriodFunction.DAY,
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Option Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class DailyOptionsReportMaker extends OptionsReportMaker{
    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // A non-null period makes the provider build its subtitle through
        // PeriodReportAdapter.DAILY's range formatting rather than the plain displayable date.
        return new OptionSoldReportSearcher(PeriodReportAdapter.DAILY);
    }
}
