/*
 * Runs the gift voucher report through a BaseVoucherSearcher. The compiler copies its start and
 * end dates into the searcher's trading-day range filter. It reports the extra selects followed by
 * the searcher's possible columns as the direct columns.
 */
package melvefen.database.reports.config.voucher;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseVoucherCompiler extends ArrayObjectReportCompiler<BaseVoucherSearcher> {
	
	@Override
	protected void applyFilters() {
		// Both bounds go to the filter that was registered when the searcher was built, limiting
		// rows to the compiler's period.
		getSearcher().getTradingDayDateRangeFilter().setStart(getStartDate());
		getSearcher().getTradingDayDateRangeFilter().setEnd(getEndDate());
	}
	
	@Override
	public List<String> getDirectColumns() {
		// The extra selects come first and the searcher's possible columns are appended after
		// them.
		List<String> cols = getExtraSelects();
		cols.addAll(getSearcher().getPossibleColumns());
		return cols;
	}
	
	@Override
	protected BaseVoucherSearcher createSearcher() {
		return new BaseVoucherSearcher();
	}
	
	@Override
	public BaseReport getBaseReport() {
		return BaseReport.Vouchers;
	}
}
