/*
 * Registers the Driver Manifest report with its description, category, permission and column
 * settings, and creates the searcher and provider that produce it.
 */
package melvefen.database.reports.driver;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.driver.DriverManifestReportSearcher;

/**
 * The Driver column is locked in as the first grouping, and the Item Sold and Total Cost columns
 * are marked to be totaled.
 */
@MakesReport(value = "Driver Manifest", description = "Shows drivers and their times across a period.", category = "General", columnMetaData = {
	@ReportConfigureColumnMetaData(name = "Driver", grouped = 0, locked = true),
	@ReportConfigureColumnMetaData(name = "Item Sold", totaled = true),
	@ReportConfigureColumnMetaData(name = "Total Cost", totaled = true) }, permission = "Access Driver Manifest")
public class DriverManifestReportMaker extends
		ConfigurableReportMaker<DriverManifestReportSearcher, DriverManifestReportProvider>
{

	@Override
	protected DriverManifestReportSearcher createSearchFilter()
	{
		return new DriverManifestReportSearcher();
	}

	// The provider receives the searcher that supplies both its filters and its rows.
	@Override
	protected DriverManifestReportProvider createReportProvider(final DriverManifestReportSearcher yourSearcher)
	{
		return new DriverManifestReportProvider(yourSearcher);
	}
}
