/*
 * Produces a per-item EFTPOS sales export for the current store between the two dates and writes
 * it as CSV to a writer supplied by the caller.
 */
package melvefen.integration.eftpos.report;

import au.com.melvefen.MelveFenLog;

import java.io.Writer;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.StoreGroup;
import melvefen.integration.automatedsalesandvariance.ReportHelper;
import melvefen.integration.automatedsalesandvariance.SalesItemReport;

public class EftposDetailedReport implements WriteableReport {
	private final Date from;
	private final Date to;

	public EftposDetailedReport(Date from, Date to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public void writeReport(Writer output) {
		String storeName = StoreGroup.getInstance().getStoreName();
		String storeNumber = StoreGroup.getInstance().getStoreNumber();
		final SalesItemReport report = new SalesItemReport(from, to, storeNumber, storeName);
		final List<? extends SalesItemReport> reports = report.generateReport(SalesItemReport.SalesItemReportType.EftposSales);

		try {
			// A failure inside the CSV write is logged as a warning and not rethrown, so the log
			// entry is its only trace; failures in building the report above are not caught here.
			ReportHelper.writeCSVToFile(output, SalesItemReport.getHeadings(), reports);
		} catch (Exception ex) {
			MelveFenLog.LOG.warn("Cannot write eftpos export.", ex);
		}
	}
}
