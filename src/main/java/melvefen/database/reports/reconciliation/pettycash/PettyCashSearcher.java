/*
 * Finds petty cash entries for a trading-day date range and, optionally, one configured shift. The
 * base query joins each entry up through its cashdrawer reconciliation, shift reconciliation and
 * shift to the trading day. That lets the two filters test columns on the shift and the trading
 * day. Results are ordered by parent reconciliation, then by purchase, then by creation time.
 */
package melvefen.database.reports.reconciliation.pettycash;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.reconciliation.entries.PettyCashEntry;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;

public class PettyCashSearcher extends PropertySearcher<PettyCashEntry> {
	/**
	 * The filter tests the shift's CONFIG_SHIFT. That condition only resolves because the base
	 * query joins in the shift.
	 */
	private ObjectSearchFilter<ConfigShift> shiftFilter = new ObjectSearchFilter<ConfigShift>(Shift.Properties.CONFIG_SHIFT);
	private DateRangeSearchFilter dateRangeFilter = new DateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE);

	public PettyCashSearcher() {
		super(PettyCashEntry.class);
		addSearchFilter(shiftFilter);
		addSearchFilter(dateRangeFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// Each join links a child's parent reference to that parent's ID, going entry to
		// cashdrawer reconciliation to shift reconciliation to shift to trading day.
		return Query.select(PettyCashEntry.class).linkUsing(PettyCashEntry.Properties.PARENT, CashdrawerReconciliation.Properties.ID)
				.linkUsing(CashdrawerReconciliation.Properties.PARENT, ShiftReconciliation.Properties.ID)
				.linkUsing(ShiftReconciliation.Properties.SHIFT, Shift.Properties.ID).linkUsing(Shift.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.orderBy(PettyCashEntry.Properties.PARENT)
				.orderBy(PettyCashEntry.Properties.PURCHASE)
				.orderBy(PettyCashEntry.Properties.CREATED);
	}

	/**
	 * The date range is required and shown first. Shift is optional and shown second.
	 */
	@FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
	public DateRangeSearchFilter getDateRangeFilter() {
		return dateRangeFilter;
	}

	@FilterConfig(name = "Shift", dataType = ConfigShift.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 2)
	public SingleValueSearchFilter<ConfigShift> getShiftFilter() {
		return shiftFilter;
	}
}
