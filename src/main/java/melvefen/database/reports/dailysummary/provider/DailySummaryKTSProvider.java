/*
 * Adds the KTS statistics sections to the daily summary. When the search parameters hold more than
 * one day part, one sub-report per day part is added first, followed by a whole-day report titled
 * as the total. With zero or one day part, only the whole-day report appears, under the plain
 * title. Each section stores its table data in the parent's parameter map under a key that its
 * concatenated sub-report also uses, and every search is narrowed through the KTS searcher's
 * day-part filter.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import java.util.List;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.DailyKTSReport;
import melvefen.database.reports.dailysummary.DailyKTSReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailyKTSReportSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

class DailySummaryKTSProvider extends AbstractDailySubReportProvider {
	private static final String KTS_SUMMARY = "DAILY_KTS_STATISTICS";

	public DailySummaryKTSProvider(DailySummaryReportProvider yourProvider) {
		super(yourProvider);
	}

	@Override
	void addReport(ReportBuilder superBuilder) {
		List<DayPart> parts = superProvider.getSearcher().getParams().getDayParts();
		// A null, empty or single-element list counts as no split; for example, one day part gives
		// just the plain-titled whole-day report.
		boolean dayParts = (parts != null && parts.size() > 1);

		if (dayParts) {
			doDayParts(superBuilder, parts);
		}
		doFullReport(superBuilder, dayParts);
	}

	private void doDayParts(ReportBuilder superBuilder, List<DayPart> parts) {
		for (DayPart dayPart : parts) {
			DailyKTSReportSearcher ktsSearcher = superProvider.getSearcher().getKTSSearcher();
			// The filter is set to this day part before searching, so each iteration's results
			// cover only that part.
			ktsSearcher.getDayPartFilter().setDayPart(dayPart);
			List<DailyKTSReport> reports = ktsSearcher.search();

			DailyKTSReportCompiler compiler = new DailyKTSReportCompiler(reports);
			// The key is the constant followed by the day part's string form, so day parts with
			// distinct string forms get distinct entries, and the identical key is passed to the
			// sub-report below.
			superProvider.getParameters().put(KTS_SUMMARY + dayPart,
					new JRTableModelDataSource(
							new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));

			try {
				superBuilder.getReportBuilder()
						.addConcatenatedReport(createSubReportBuilder("Daily KTS Statistics - " + dayPart, false,
								compiler.getColumnNames()).buildJasperReport(),
								new ClassicLayoutManager(), KTS_SUMMARY + dayPart, 0, 10);
			} catch (DJBuilderException ex) {
				// The failure is logged and the loop carries on with the next day part.
				MelveFen.LOG.error("Cannot instantiate kts subreport :", ex);
			}
		}
	}

	private void doFullReport(ReportBuilder superBuilder, boolean asTotal) {
		String title = "";
		if (asTotal) {
			title = "Daily KTS Statistics - Total";
		} else {
			title = "Daily KTS Statistics";
		}
		DailyKTSReportSearcher ktsSearcher = superProvider.getSearcher().getKTSSearcher();
		// Clearing the day part and selecting all day makes this search cover the whole day,
		// whatever part was set on the filter before.
		ktsSearcher.getDayPartFilter().setDayPart(null);
		ktsSearcher.getDayPartFilter().setAllDay(true);
		List<DailyKTSReport> reports = ktsSearcher.search();

		DailyKTSReportCompiler compiler = new DailyKTSReportCompiler(reports);
		superProvider.getParameters().put(KTS_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));
		try {
			superBuilder.getReportBuilder().addConcatenatedReport(
					this.createSubReportBuilder(title, false, compiler.getColumnNames()).buildJasperReport(),
					new ClassicLayoutManager(), KTS_SUMMARY, 0, 10);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate kts subreport :", ex);
		}
	}

}
