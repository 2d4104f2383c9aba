/*
 * Registers the month-based variant of the options-sold report. It is tagged with
 * SQLPeriodFunction.MONTH and reuses the parent's provider wiring. Only the searcher's period
 * adapter differs from the daily and other period variants.
 */
package melvefen.database.reports.options;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Monthly Options Sold",
        description = "Menu Options sold in a given month, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        period = SQLPeriodFunction.MONTH,
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Option Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class MonthlyOptionsReportMaker extends OptionsReportMaker {

    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // Because the period is MONTHLY, the provider formats the subtitle date range through it,
        // passing the filter's start and end and the adapter's end.
        return new OptionSoldReportSearcher(PeriodReportAdapter.MONTHLY);
    }
}
