/*
 * Groups six daily summary searchers (sales, debtor, productivity, reconciliation, patrons by
 * account and vouchers) behind one snapshot parameter object built from the given day parts. Each
 * searcher is created in the constructor and handed that same parameter object. The getters return
 * those same instances and never build new ones.
 */
package melvefen.database.searchers.reports.snapshot;

import java.util.List;

import melvefen.database.misc.DayPart;
import melvefen.database.searchers.reports.dailysummary.DailyDebtorSummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyNumPatronsByAccountSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyProductivitySummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyReconciliationSummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailySalesSummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportByAccountType;
import melvefen.database.searchers.reports.dailysummary.DailyVoucherSummaryReportSearcher;

public class SnapshotReportSearcher {
	
	private final SnapshotReportParameters params;
	
	private final DailySalesSummaryReportSearcher salesSearcher;
	private final DailyDebtorSummaryReportSearcher debtorSearcher;
	private final DailyProductivitySummaryReportSearcher productivitySearcher;
	private final DailyReconciliationSummaryReportSearcher reconciliationSearcher;
	private final DailyNumPatronsByAccountSearcher numPatronsSearcher;
    private final DailyVoucherSummaryReportSearcher voucherSearcher;
	
	public SnapshotReportSearcher(List<DayPart> parts){

        // The date range defaults to the last month, as set in SnapshotReportParameters.
        this.params = new SnapshotReportParameters(parts);

		this.salesSearcher = new DailySalesSummaryReportSearcher();
		this.debtorSearcher = new DailyDebtorSummaryReportSearcher();
		this.productivitySearcher = new DailyProductivitySummaryReportSearcher();
		this.reconciliationSearcher = new DailyReconciliationSummaryReportSearcher();
		this.numPatronsSearcher = new DailyNumPatronsByAccountSearcher();
        this.voucherSearcher = new DailyVoucherSummaryReportSearcher();
		
		// All six searchers receive the one params instance; this class gives none of them a
		// separate copy.
		this.salesSearcher.setSearchParameters(this.params);
		this.debtorSearcher.setSearchParameters(this.params);
		this.productivitySearcher.setSearchParameters(this.params);
		this.reconciliationSearcher.setSearchParameters(this.params);
		this.numPatronsSearcher.setSearchParameters(this.params);
        this.voucherSearcher.setSearchParameters(this.params);
	}

	public SnapshotReportParameters getParams() {
		// Every call installs a new DailySummaryReportByAccountType on the shared parameters
		// before returning them. Any report type set elsewhere is therefore replaced whenever this
		// getter is used.
		params.setReportType(new DailySummaryReportByAccountType());
		return this.params;
	}

	public DailySalesSummaryReportSearcher getSalesSearcher() {
		return this.salesSearcher;
	}

	public DailyDebtorSummaryReportSearcher getDebtorSearcher() {
		return this.debtorSearcher;
	}

	public DailyProductivitySummaryReportSearcher getProductivitySearcher() {
		return this.productivitySearcher;
	}

	public DailyReconciliationSummaryReportSearcher getReconciliationSearcher() {
		return this.reconciliationSearcher;
	}
	
	public DailyNumPatronsByAccountSearcher getPatronsByAccountSearcher() {
		return this.numPatronsSearcher;
	}

    public DailyVoucherSummaryReportSearcher getVoucherSearcher() {
        return this.voucherSearcher;
    }
}
