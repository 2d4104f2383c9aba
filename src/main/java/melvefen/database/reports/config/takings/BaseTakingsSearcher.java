/*
 * Builds the aggregate query behind the takings report, one row per location and trading day. Each
 * row holds the paid total, a total per unit type, tips and cash out, plus a count and a rounded
 * total for each dynamic finance unit column. The constructor registers the trading-day date range
 * filter that the compiler fills in. The static column list names the fixed aliases that the base
 * query selects.
 */
package melvefen.database.reports.config.takings;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;

public class BaseTakingsSearcher extends DynamicColumnSearcher {
	
	private RangeQuerySearchFilter<Date> dayFilter;
	
	public BaseTakingsSearcher() {
		super();
		// The filter is assigned and registered in one step, so the getter returns the same
		// instance that the search applies.
		addSearchFilter((dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE)));
	}
	
	public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return dayFilter;
	}
	
	/*
	 * Sums the paid amounts per unit type, tips and cash out, and adds a count and
	 * a total column for each dynamic finance unit column.
	 */
	@Override
	protected ObjectQuery createBaseQuery() {
		ObjectQuery query = Query.sum(FinanceTransaction.Properties.PAID, "total_paid");
		
		query.select(SalesLocation.Properties.LABEL, "location")
			.select(TradingDay.Properties.DATE, "trading_day")
			.selectFunc("SUM(IF(finance_unit.unit_type = 'CASH', amount_paid, 0)) as total_CASH")
			.selectFunc("SUM(IF(finance_unit.unit_type = 'CREDIT', amount_paid, 0)) as total_CREDIT")
			.selectFunc("SUM(IF(finance_unit.unit_type = 'DEBIT', amount_paid, 0)) as total_DEBIT")
			.selectFunc("SUM(IF(finance_unit.unit_type = 'WEB', amount_paid, 0)) as total_WEB")
			.sum(FinanceTransaction.Properties.TIP, "tips")
			.sum(FinanceTransaction.Properties.CASH_OUT, "cashout");
		query.linkUsing(FinanceTransaction.Properties.SALES_LOCATION)
			.linkUsing(FinanceTransaction.Properties.TRADING_DAY)
			.linkUsing(FinanceTransaction.Properties.SUB_TYPE)
			.active(FinanceTransaction.class);
		
		// Each dynamic column is a key and alias pair, and the alias suffix picks the expression.
		// For example, key 7 with alias 'Cards_count' gives SUM(IF(finance_unit.id = 7, 1, 0)) as
		// `Cards_count`. An alias that ends in neither '_count' nor '_total' adds no select.
		for (Pair<Object, String> nextPair : getDynamicColumns()) {
			if(nextPair.value.endsWith("_count")) {
				StringBuilder SB = new StringBuilder("SUM(IF(finance_unit.id = ");
				SB.append(nextPair.key)
					.append(", 1, 0)) as `")
					.append(nextPair.value)
					.append("`");
				query.selectFunc(SB.toString());
			} else if(nextPair.value.endsWith("_total")) {
				// Totals are rounded to two decimals; counts are left as plain sums of ones.
				StringBuilder SB = new StringBuilder("ROUND(");
				SB.append("SUM(IF(finance_unit.id = ")
					.append(nextPair.key)
					.append(", amount_paid, 0)), 2) as `")
					.append(nextPair.value)
					.append("`");
				query.selectFunc(SB.toString());
			}
		}
		
		return query;
	}
	
	@Override
	protected List<String> createStaticColumns() {
		// Lists the fixed aliases in the order createBaseQuery selects them; the dynamic unit
		// columns are not included.
		return Arrays.asList(new String[] { "total_paid", "location", "trading_day", "total_CASH", "total_CREDIT", "total_DEBIT", "total_WEB", "tips", "cashout" });
	}
	
	@Override
	protected String getColumnNamePairSQL() {
		// Yields ID and Name pairs for active finance units only, ordered by unit type and then by
		// name.
		StringBuilder SB = new StringBuilder("SELECT ID, Name");
		SB.append(" FROM finance_unit unit where unit.system_state = 'ACTIVE'");
		SB.append(" ORDER BY unit.unit_type, unit.Name");
		return SB.toString();
	}
	
}
