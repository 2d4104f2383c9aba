/*
 * Registers the weekday-by-hour report through its annotation and builds it in two steps. A fresh
 * searcher holds the user's filters, then a compiler runs over that searcher. The compiled results
 * are handed to a provider that lays out the report.
 */
package melvefen.database.reports.weekdaysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.weekdaysales.WeekdaySalesByHourReportCompiler;
import melvefen.database.searchers.reports.weekdaysales.WeekdaySalesByHourReportSearcher;

/**
 * The column list starts with an hour column that is locked in place. It is followed by seven day
 * columns, Monday through Sunday, each marked to be totalled.
 */
@MakesReport(
  value = "Weekday Sales By Hour",
  description = "An hourly breakdown of your weekday sales.",
  category = "Sales & Takings", columnMetaData = {
  @ReportConfigureColumnMetaData(name = "Hour Of Day", locked = true),
  @ReportConfigureColumnMetaData(name = "Monday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Tuesday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Wednesday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Thursday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Friday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Saturday", totaled = true),
  @ReportConfigureColumnMetaData(name = "Sunday", totaled = true)})
public class WeekdaySalesByHourReportMaker extends ConfigurableReportMaker<WeekdaySalesByHourReportSearcher, WeekdaySalesByHourReportProvider> {

	@Override
	protected WeekdaySalesByHourReportSearcher createSearchFilter() {
		return new WeekdaySalesByHourReportSearcher();
	}

	@Override
	protected WeekdaySalesByHourReportProvider createReportProvider(WeekdaySalesByHourReportSearcher yourSearcher) {
		WeekdaySalesByHourReportCompiler compiler = new WeekdaySalesByHourReportCompiler(yourSearcher);
		// Results are compiled before the provider is constructed, so the provider only reads data
		// that has already been compiled.
		compiler.compileResults();
		return new WeekdaySalesByHourReportProvider(compiler);
	}

}
