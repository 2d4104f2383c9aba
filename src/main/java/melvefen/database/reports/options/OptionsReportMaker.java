/*
 * Base maker for the options-sold report, declaring four columns including a locked Option column.
 * createReportProvider wraps whichever searcher it is given in an OptionsReportProvider. The
 * period variants subclass this and override only createSearchFilter, so they inherit the same
 * provider.
 */
package melvefen.database.reports.options;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;

@MakesReport(value = "Options Sold",
        description = "Options sold on Items, including the Price and Quantity Sold.",
        category = "Sales & Takings",
        subcategory = "Options Sold",
        columnMetaData = {@ReportConfigureColumnMetaData(name = "Group And Size", grouped = 0),
                           @ReportConfigureColumnMetaData(name = "Option", locked = true),
                           @ReportConfigureColumnMetaData(name = "Qty Sold", totaled = true),
                           @ReportConfigureColumnMetaData(name = "Value Sold", totaled = true)})
public class OptionsReportMaker extends ConfigurableReportMaker<OptionSoldReportSearcher, OptionsReportProvider> {

    @Override
    protected OptionSoldReportSearcher createSearchFilter() {
        // No period adapter is passed here. If the searcher's period is null, the provider's
        // subtitle falls back to the adapter's displayable date.
        return new OptionSoldReportSearcher();
    }

    @Override
    protected OptionsReportProvider createReportProvider(OptionSoldReportSearcher yourSearcher) {
        return new OptionsReportProvider(yourSearcher);
    }
}
