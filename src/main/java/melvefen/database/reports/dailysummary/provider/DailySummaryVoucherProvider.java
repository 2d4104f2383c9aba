/*
 * Adds the "Daily Voucher Activity" sub report to the daily summary report. It gathers four
 * voucher lists: top ups from the searcher's search(), and top up reversals, redeems and redeem
 * reversals by running the searcher's query strings through PersistenceManager. The compiler
 * combines these four lists into column names and rows. Those are wrapped as a table model data
 * source under VOUCHER_SUMMARY in the shared parameters, and a sub report built from the same
 * column names is then concatenated under that key.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.dailysummary.DailyVoucherSummaryReport;
import melvefen.database.reports.dailysummary.DailyVoucherSummaryReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailyVoucherSummaryReportSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

class DailySummaryVoucherProvider extends AbstractDailySubReportProvider {

	/**
	 * Shared key between the parameter map entry and the concatenated sub report; both must match.
	 */
	private static final String VOUCHER_SUMMARY = "DAILY_VOUCHER_ACTIVITY";

	DailySummaryVoucherProvider(final DailySummaryReportProvider me) {
		super(me);
	}

	@Override
	void addReport(final ReportBuilder superBuilder) {
		addVoucherSubReport(superBuilder);
	}

	private void addVoucherSubReport(final ReportBuilder superBuilder) {
		final DailyVoucherSummaryReportSearcher voucherSearcher = superProvider.getSearcher().getVoucherSearcher();
		final List<DailyVoucherSummaryReport> topupsReports = voucherSearcher.search();
		final List<DailyVoucherSummaryReport> topupReversalsReports = PersistenceManager
				.getObjectList(DailyVoucherSummaryReport.class, voucherSearcher.getTopupReversalsQuery().toString());
		final List<DailyVoucherSummaryReport> redeemsReports = PersistenceManager.getObjectList(
				DailyVoucherSummaryReport.class, voucherSearcher.getRedeemsQuery().toString());
		final List<DailyVoucherSummaryReport> redeemReversalsReports = PersistenceManager
				.getObjectList(DailyVoucherSummaryReport.class, voucherSearcher.getRedeemReversalsQuery().toString());
		// The four lists are passed by position: top ups, top up reversals, redeems, redeem
		// reversals.
		final DailyVoucherSummaryReportCompiler compiler = new DailyVoucherSummaryReportCompiler(topupsReports,
				topupReversalsReports, redeemsReports, redeemReversalsReports);

		superProvider.getParameters().put(VOUCHER_SUMMARY,
				new JRTableModelDataSource(
						new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));

		// If building the sub report fails, the error is logged and the data source is left in the
		// parameters.
		try {
			superBuilder.getReportBuilder()
					.addConcatenatedReport(
							createSubReportBuilder("Daily Voucher Activity", false, compiler.getColumnNames())
									.buildJasperReport(),
							new ClassicLayoutManager(), VOUCHER_SUMMARY, 0, 10);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate voucher top ups/redeems subreport :", ex);
		}
	}
}
