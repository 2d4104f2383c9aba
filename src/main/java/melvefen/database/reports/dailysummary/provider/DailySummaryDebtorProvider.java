/*
 * Builds the daily debtor activity section from three result sets: payments from the debtor
 * searcher's own search, and sales and adjustments from the queries it supplies, run through the
 * persistence layer. A compiler merges them into column names and rows. These are stored as a
 * table data source in the parent's shared parameter map, and the concatenated sub-report is
 * registered under the same key so it reads that data when filled.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.dailysummary.DailyDebtorSummaryReport;
import melvefen.database.reports.dailysummary.DailyDebtorSummaryReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailyDebtorSummaryReportSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

class DailySummaryDebtorProvider  extends AbstractDailySubReportProvider {
	/**
	 * Key shared by the parameter map entry and the concatenated sub-report; both uses must stay
	 * equal or the sub-report gets no data.
	 */
	private static final String DEBTOR_SUMMARY = "DAILY_DEBTOR_ACTIVITY";

	DailySummaryDebtorProvider(DailySummaryReportProvider me) {
		super(me);
	}

	@Override
	void addReport(ReportBuilder superBuilder) {
		addDebtorSubReport(superBuilder);
	}

	private void addDebtorSubReport(ReportBuilder superBuilder) {
		DailyDebtorSummaryReportSearcher debtorSearcher = superProvider.getSearcher().getDebtorSearcher();
		List<DailyDebtorSummaryReport> paymentsReports = debtorSearcher.search();
		List<DailyDebtorSummaryReport> salesReports = PersistenceManager.getObjectList(DailyDebtorSummaryReport.class,
				debtorSearcher.getSalesQuery().toString());
		List<DailyDebtorSummaryReport> adjustmentsReports = PersistenceManager.getObjectList(DailyDebtorSummaryReport.class,
				debtorSearcher.getAdjustmentsQuery().toString());

		// The compiler's column names feed both the table model and the sub-report layout, which
		// keeps the columns and the data aligned.
		DailyDebtorSummaryReportCompiler compiler = new DailyDebtorSummaryReportCompiler(paymentsReports, salesReports,
				adjustmentsReports);
		superProvider.getParameters().put(DEBTOR_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));

		try {
			superBuilder.getReportBuilder().addConcatenatedReport(
					this.createSubReportBuilder("Daily Debtor Activity", false, compiler.getColumnNames())
							.buildJasperReport(),
					new ClassicLayoutManager(), DEBTOR_SUMMARY, 0, 10);
		} catch (DJBuilderException ex) {
			// The failure is logged and not rethrown, so the rest of the summary still builds,
			// only without this section.
			MelveFen.LOG.error("Cannot instantiate debtor sales/payments subreport :", ex);
		}
	}
}
