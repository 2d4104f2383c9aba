/*
 * Turns the searcher's refund rows into one RefundReportSummary per user name. Each getResults
 * call runs a fresh search and rebuilds the per-user map, so the summaries follow the searcher's
 * current filters.
 */
package melvefen.database.reports.refunds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.reports.RefundReportSummary;
import melvefen.database.reports.RefundsReport;
import melvefen.database.searchers.reports.RefundsReportSearcher;

public class RefundReportCompiler {

	private RefundsReportSearcher searcher;
	private Map<String, RefundReportSummary> cachedResults;

	public RefundReportCompiler(RefundsReportSearcher searcher) {
		this.searcher = searcher;
		cachedResults = new HashMap<String, RefundReportSummary>();
	}

	public List<RefundReportSummary> getResults() {
		// The map is cleared first so that a repeated call does not add the same refunds onto the
		// totals from the previous run.
		cachedResults.clear();
		List<RefundsReport> searchResults = searcher.search();

		for (RefundsReport refund : searchResults) {
			String user = refund.getUserName();

			if (cachedResults.get(user) == null) {
				cachedResults.put(user, new RefundReportSummary(user));
			}

			// For example, rows for A with quantities 1 and 2 and one row for B give two
			// summaries, and A's summary receives two addRefund calls.
			cachedResults.get(user).addRefund(refund.getQuantity().intValue(), refund.getTotal());

		}

		// The summaries come out in HashMap iteration order, not in search order.
		List<RefundReportSummary> toReturn = new ArrayList<RefundReportSummary>();
		toReturn.addAll(cachedResults.values());

		return toReturn;
	}

	public RefundsReportSearcher getSearcher() {
		return searcher;
	}

}
