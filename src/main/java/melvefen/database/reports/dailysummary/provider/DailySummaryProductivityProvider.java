/*
 * Adds the daily productivity section. Its compiler is seeded with the parameters' start date. It
 * compiles the searcher's productivity rows together with two values the parent built earlier: the
 * patron list for all locations and the whole day, and the total sales recorded by the sales
 * section. The result is stored as a table data source in the shared parameter map and registered
 * as a concatenated sub-report under the same key.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import java.util.List;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.integration.labour.LabourIntegration;
import melvefen.database.reports.dailysummary.DailyProductivitySummaryReport;
import melvefen.database.reports.dailysummary.DailyProductivitySummaryReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailyProductivitySummaryReportSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

class DailySummaryProductivityProvider extends AbstractDailySubReportProvider {
	private static final String PRODUCTIVITY_SUMMARY = "DAILY_PRODUCTIVITY";

	DailySummaryProductivityProvider(DailySummaryReportProvider superProvider) {
		super(superProvider);
	}

	@Override
	void addReport(ReportBuilder superBuilder) {
		String title = "";
		// The title depends only on whether the labour integration reports itself active.
		if (LabourIntegration.getInstance().isActive()) {
			title = "Daily Productivity (ZUUS Data)";
		} else {
			title = "Daily Productivity";
		}

		DailyProductivitySummaryReportSearcher productivitySearcher = superProvider.getSearcher().getProductivitySearcher();
		List<DailyProductivitySummaryReport> reports = productivitySearcher.search();

		DailyProductivitySummaryReportCompiler compiler = new DailyProductivitySummaryReportCompiler(
				superProvider.getSearcher().getParams().getStart());
		// getPatrons(null, null) reads the entry that makePatronsSummary stores for no location
		// and no day part, and getTotalSales is set only once the sales section has run, so both
		// steps must come before this call.
		compiler.compile(reports, superProvider.getPatrons(null, null), superProvider.getTotalSales());
		superProvider.getParameters().put(PRODUCTIVITY_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));

		try {
			superBuilder.getReportBuilder()
					.addConcatenatedReport(
							this.createSubReportBuilder(title, false, compiler.getColumnNames()).buildJasperReport(),
							new ClassicLayoutManager(), PRODUCTIVITY_SUMMARY, 0, 10, true);
		} catch (DJBuilderException ex) {
			// The failure is logged and not rethrown, leaving the summary without this section.
			MelveFen.LOG.error("Cannot instantiate productivity subreport :", ex);
		}
	}
}
