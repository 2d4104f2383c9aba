/*
 * Builds the gift voucher aggregate query, per location and trading day, over active voucher
 * transactions linked to their location, voucher and trading day. Each of the four sums splits the
 * amounts by sign and by whether fk_finance_gift_voucher_transaction is set. The compiler sets the
 * trading-day range filter.
 */
package melvefen.database.reports.config.voucher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.ArrayObjectSearcher;

public class BaseVoucherSearcher extends ArrayObjectSearcher {
	
	private RangeQuerySearchFilter<Date> dayFilter;
	
	public BaseVoucherSearcher() {
		super();
		addSearchFilter((dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE)));
	}
	
	public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return dayFilter;
	}
	
	@Override
	protected ObjectQuery createBaseQuery() {
		// sumClause ends in 'IS ', so each select appends NULL or NOT NULL, and replacing '<' with
		// '>' flips the sign test. For example, total_topup sums the amount when it is above 0
		// with a NULL reference. total_redeemed sums amounts below 0 with a NULL reference.
		String sumClause = "IF(finance_gift_voucher_transaction.amount < 0 "
			+ "AND finance_gift_voucher_transaction.fk_finance_gift_voucher_transaction IS ";
		String sumCondition = "finance_gift_voucher_transaction.amount, 0)) AS";
		ObjectQuery query = 
			Query.selectFunc("SUM(" + sumClause.replace("<", ">") + "NULL" + ", " + sumCondition + " 'total_topup'")
			.selectFunc("SUM(" + sumClause + "NOT NULL" + ", " + sumCondition + " 'total_topup_reversal'")
			.selectFunc("SUM(" + sumClause + "NULL" + ", " + sumCondition + " 'total_redeemed'")
			.selectFunc("SUM(" + sumClause.replace("<", ">") + "NOT NULL" + ", " + sumCondition + " 'total_redeem_reversal'");
		
		query.select(SalesLocation.Properties.LABEL, "location")
			.select(TradingDay.Properties.DATE, "trading_day");
		
		query.linkUsing(GiftVoucherTransaction.Properties.SALES_LOCATION)
			.linkUsing(GiftVoucherTransaction.Properties.GIFT_VOUCHER)
			.linkUsing(GiftVoucherTransaction.Properties.TRADING_DAY)
			.active(GiftVoucherTransaction.class);
		
		return query;
	}
	
	@Override
	protected List<String> createStaticColumns() {		
		// The four sums come first, in the same order as the selectFunc calls, followed by
		// location and trading day.
		return Arrays.asList(new String[] { "total_topup", "total_topup_reversal", "total_redeemed", "total_redeem_reversal", "location", "trading_day" });
	}
}
