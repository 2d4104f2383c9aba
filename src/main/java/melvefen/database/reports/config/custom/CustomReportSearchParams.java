/*
 * Holds the inputs for one custom report run: the report to run, a single non-null date filter on
 * the trading day date, and a period adapter. The date starts at the moment of construction and
 * the period at WEEK_ENDING until either is changed.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;

import java.util.Date;

import melvefen.database.misc.TradingDay;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class CustomReportSearchParams {
    /**
     * Filters on TradingDay's DATE property; CustomReportMaker reads its value as the report date
     * when it creates the provider.
     */
    private ObjectSearchFilter<Date> dateFilter = new ObjectSearchFilter<Date>(TradingDay.Properties.DATE);
    private CustomReport theReport;
    private PeriodReportAdapter period = PeriodReportAdapter.WEEK_ENDING;

    public CustomReportSearchParams(CustomReport report) {
        theReport = report;
        dateFilter.setSearchValue(new Date());
    }

    @FilterConfig(name = "Date", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Single, nullAllowed = false)
    public ObjectSearchFilter<Date> getDateFilter() {
        return dateFilter;
    }

    public CustomReport getCustomReport() {
        return theReport;
    }

    public void setCustomReport(CustomReport report) {
        theReport = report;
    }

    public PeriodReportAdapter getPeriod() {
        return period;
    }

    public void setPeriod(PeriodReportAdapter adapter) {
        period = adapter;
    }

}
