/*
 * Builds a query of open-price combo discounts by location and trading day, starting from the
 * query that AccountTotalsReportQuery supplies. For each dynamic column pair it adds a count or
 * total column, where the pair's key is a combo id and its value is the alias. The trading-day
 * range filter, bounded by the compiler, is registered in the constructor.
 */
package melvefen.database.reports.config.adj;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.reports.AccountTotalsReportQuery;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.SalesItemQuantity;

public class BaseComboAdjustmentSearcher extends DynamicColumnSearcher {

	private RangeQuerySearchFilter<Date> dayFilter;

	public BaseComboAdjustmentSearcher() {
		dayFilter = new RangeQuerySearchFilter<>(TradingDay.Properties.DATE);
		addSearchFilter(dayFilter);
	}

	public RangeQuerySearchFilter<Date> getTradingDayFilter() {
		return dayFilter;
	}

	@Override
	protected ObjectQuery createBaseQuery() {
		// The supplied query carries total_discount. Linking the trading day joins the table whose
		// date the range filter uses.
		ObjectQuery query = AccountTotalsReportQuery.getOpenPriceComboDiscounts("total_discount");
		query.linkUsing(SalesItemQuantity.Properties.TRADING_DAY);
		query.select(SalesItemQuantity.Properties.SALES_LOCATION, "location");
		query.select(SalesItemQuantity.Properties.TRADING_DAY, "trading_day");

		StringBuilder SB;
		for(Pair<Object, String> nextPair : getDynamicColumns()) {
			// A _count alias adds one for each row whose combo id equals the key, so it counts
			// rows, not distinct combos.
			if(nextPair.value.endsWith("_count")) {
				SB = new StringBuilder("SUM(IF(combo.fk_inventory_combo = ");
				SB.append(nextPair.key).append(", 1, 0)) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			} else if(nextPair.value.endsWith("_total")) {
				SB = new StringBuilder("ROUND(SUM(IF(combo.fk_inventory_combo = ");
				SB.append(nextPair.key).append(", sales_item_quantity.quantity * (sales_component.menu_price - sales_component.open_price), 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
		}

		return query;
	}

	@Override
	protected List<String> createStaticColumns() {
		// total_discount is the alias passed to getOpenPriceComboDiscounts. location and
		// trading_day are the aliases selected after it.
		return Arrays.asList("ID", "total_discount", "location", "trading_day");
	}

	@Override
	protected String getColumnNamePairSQL() {
		// Returns the id and name of each active combo that is not SimpleCombo,
		// SalesAdjustmentCombo or SalesItem, ordered by name.
		return "SELECT ID, Name FROM inventory_combo combo where combo.system_state = 'ACTIVE' " +
				"AND combo.type NOT IN ('SimpleCombo', 'SalesAdjustmentCombo', 'SalesItem') " +
				"ORDER BY combo.name";
	}
}
