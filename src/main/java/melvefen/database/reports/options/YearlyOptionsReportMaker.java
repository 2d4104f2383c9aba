/*
 * Registers the year-based variant of the options-sold report. It is tagged with
 * SQLPeriodFunction.YEAR and inherits the parent's provider wiring. The only change is the
 * searcher's YEAR period adapter.
 */
package melvefen.database.reports.options;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Yearly Options Sold",
        description = "Menu Options sold in a given year, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        period = SQLPeriodFunction.YEAR,
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Option Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class YearlyOptionsReportMaker extends OptionsReportMaker {
    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // Being non-null, YEAR drives the provider's subtitle formatting of the trading-day range.
        return new OptionSoldReportSearcher(PeriodReportAdapter.YEAR);
    }
}
