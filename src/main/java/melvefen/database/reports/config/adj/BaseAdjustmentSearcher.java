/*
 * Builds a query that counts price-adjustment usages and distinct adjustments, and sums saved
 * values by direction (discount or surcharge) and by level (account or item), with location and
 * trading day. It also adds one count or total column for each dynamic column pair. A pair's key
 * is an adjustment id and its value is the column alias. The constructor registers a trading-day
 * range filter, which the compiler bounds with the report's dates before the query runs.
 */
package melvefen.database.reports.config.adj;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class BaseAdjustmentSearcher extends DynamicColumnSearcher {

	/**
	 * The filter is created once in the constructor and registered with the searcher, so setting
	 * its bounds later changes the search.
	 */
	private RangeQuerySearchFilter<Date> dayFilter;

	public BaseAdjustmentSearcher() {
		dayFilter = new RangeQuerySearchFilter<>(TradingDay.Properties.DATE);
		addSearchFilter(dayFilter);
	}

	public RangeQuerySearchFilter<Date> getTradingDayFilter() {
		return dayFilter;
	}

	@Override
	protected ObjectQuery createBaseQuery() {
		// Query.count gives the number of usage rows as count_adj_use. count_adj counts distinct
		// adjustment ids, so an adjustment used on several rows counts once.
		ObjectQuery query = Query.count(SalesPriceAdjustmentUsage.class, "count_adj_use");
		query.selectFunc("COUNT(DISTINCT sales_price_adjustment.ID) as count_adj");
		query.select(SalesLocation.Properties.LABEL, "location");
		query.select(TradingDay.Properties.DATE, "trading_day");

		// Each sum adds saved_total_value only when the direction matches, and the level too where
		// one is given; otherwise it adds zero. A discount at Account Level therefore counts in
		// total_discounts and in account_discounts.
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT', saved_total_value, 0)) as `total_discounts`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT' AND sales_price_adjustment.level='Account Level', saved_total_value, 0)) as `account_discounts`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT' AND sales_price_adjustment.level='Item Level', saved_total_value, 0)) as `item_discounts`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE', saved_total_value, 0)) as `total_surcharges`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE' AND sales_price_adjustment.level='Account Level', saved_total_value, 0)) as `account_surcharges`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE' AND sales_price_adjustment.level='Item Level', saved_total_value, 0)) as `item_surcharges`");

		// These links join each adjustment to its terminal, the terminal's sales location and the
		// trading day, and join each usage to its adjustment. Those are the tables that the select
		// strings name.
		query
				.linkUsing(SalesPriceAdjustment.Properties.TERMINAL)
				.linkUsing(Terminal.Properties.SALES_LOCATION)
				.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT);
		

		// Comma-separated ids of the adjustments that get their own columns
		StringBuilder notIn = new StringBuilder();
		// The same pair list is read twice: once to build the exclusion list, and again to add the
		// per-adjustment columns.
		List<Pair<Object, String>> dynamicCols = getDynamicColumns();
		for(Pair<Object, String> pair : dynamicCols) {
			notIn.append(pair.key).append(",");
		}
		// Removes the trailing comma. For keys 5 and 9 the builder holds "5,9," and becomes "5,9".
		if (notIn.length() > 0) {
			notIn.replace(notIn.length() - 1, notIn.length(), "");
		}

		// Discounts and surcharges from adjustments whose id is not among the dynamic keys are
		// summed into these two unallocated columns.
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT' AND fk_inventory_price_adjustment NOT IN(" +
				notIn.toString() +
				"), saved_total_value, 0)) as `unallocated_discount`");
		query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE' AND fk_inventory_price_adjustment NOT IN(" +
				notIn.toString() +
				"), saved_total_value, 0)) as `unallocated_surcharge`");
		StringBuilder SB;
		for(Pair<Object, String> nextPair : dynamicCols) {
			// The alias suffix picks the aggregate. For key 7 with alias x_count, the column
			// counts distinct adjustment ids where fk_inventory_price_adjustment is 7.
			if(nextPair.value.endsWith("_count")) {
				SB = new StringBuilder("COUNT(DISTINCT CASE WHEN sales_price_adjustment.fk_inventory_price_adjustment = ");
				SB.append(nextPair.key).append(" THEN sales_price_adjustment.ID END) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			} else if(nextPair.value.endsWith("_total")) {
				SB = new StringBuilder("ROUND(SUM(IF(sales_price_adjustment.fk_inventory_price_adjustment = ");
				SB.append(nextPair.key).append(", saved_total_value, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
		}
		return query;
	}

	@Override
	protected List<String> createStaticColumns() {
		return Arrays.asList("count_adj_use", "count_adj","location","trading_day",
				"total_discounts", "account_discounts", "item_discounts",
				"total_surcharges", "account_surcharges", "item_surcharges", "unallocated_discount", "unallocated_surcharge");
	}

	@Override
	protected String getColumnNamePairSQL() {
		// Returns the id and name of each active, named adjustment that is not of type CUSTOM,
		// ordered by direction and then by name.
		return "SELECT ID, Name FROM inventory_price_adjustment ipa where ipa.system_state = 'ACTIVE' AND name IS NOT NULL AND name <> '' AND type <> 'CUSTOM' ORDER BY ipa.direction, ipa.Name";
	}

}
