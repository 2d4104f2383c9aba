/*
 * Adds gross sales, the sum of saved unit price times quantity, onto each report per trading day,
 * or per trading day and day part. An inner searcher builds the query, and the outer compiler's
 * flags pick both the grouping and whether the trading day comes from the sales item quantity or
 * from the account. Grouped results are read as raw rows; the others are mapped to PriceReport.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;
import java.util.Map;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class GrossSalesCompiler extends AbstractSATACompiler {
	private GrossSalesReportSearcher searcher = new GrossSalesReportSearcher();

	@Override
	public void populateMap(Map<Long, SATAReport> reportMap) {
		searcher.getTradingDayFilter().setStart(getFrom());
		searcher.getTradingDayFilter().setEnd(getTo());

		if (groupByDayParts) {
			ObjectQuery query = searcher.getObjectQuery();
			// Raw rows hold the trading day id, then the day part id, which must come back as a
			// String, then the summed price, following the select order in getBaseQuery.
			Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString());

			for (Object[] nextResult : results) {
				Long id = MathsUtils.cantorPair(((Number) nextResult[0]).intValue(), Integer.parseInt((String)nextResult[1]));

				reportMap.get(id).addGrossSales(new Price(((Number) nextResult[2]).doubleValue(), 0.01));
			}
		}
		else {
			List<PriceReport> reports = searcher.search();
			for (PriceReport report : reports) {
				reportMap.get(report.getID()).addGrossSales(report.getPrice());
			}
		}
	}

	/**
	 * Inner, not static, so getBaseQuery reads the compiler's siqTradingDay, groupByDayParts and
	 * salesLocations each time it builds the query.
	 */
	class GrossSalesReportSearcher extends PropertySearcher<PriceReport> {
		private RangeQuerySearchFilter<Date> tradingDayFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE,
				SQLDateType.TIMESTAMP);
		private MultiOptionSearchFilter salesLocationFilter;

		public GrossSalesReportSearcher() {
			super(PriceReport.class);

			addSearchFilter(new TradingDayDateRangeFilterAdapter(tradingDayFilter));

			addSearchFilter(salesLocationFilter = new MultiOptionSearchFilter<>(
					SalesItemQuantity.Properties.SALES_LOCATION));
		}

		@Override
		public ObjectQuery getBaseQuery() {
			ObjectQuery query;

			// The location filter is set here or cleared with clearSearch below as the query is
			// built, so its options follow siqTradingDay at each build.
			if (siqTradingDay) {
				query = Query.select(SalesItemQuantity.Properties.TRADING_DAY, "ID");

				if (groupByDayParts) {
					query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time"));
					query.groupBy("fk_config_day_part");
				}
				else {
					// Keeps the day part column at index 1 so both branches return rows of the
					// same shape.
					query.selectFunc("0 as fk_config_day_part");
				}

				query.selectFunc("SUM(" + SalesComponent.Properties.SAVED_UNIT_PRICE + " * " + SalesItemQuantity.Properties.QUANTITY
						+ ") AS 'Price' ")
						.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
						.linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
						.linkUsing(SalesComponent.Properties.SALES_ITEM)
						.groupBy(SalesItemQuantity.Properties.TRADING_DAY);

				salesLocationFilter.setSearchOptions(salesLocations);
			}
			else {
				salesLocationFilter.clearSearch();

				// The trading day here is the account's, and the day part is the constant 0.
				query = Query.select(Account.Properties.TRADING_DAY, "ID")
						.selectFunc("0 as 'fk_config_day_part'")
						.selectFunc("SUM(" + SalesComponent.Properties.SAVED_UNIT_PRICE + " * " + SalesItemQuantity.Properties.QUANTITY
								+ ") AS 'Price' ")
						.linkUsing(Account.Properties.TRADING_DAY)
						.linkUsing(SalesItem.Properties.ACCOUNT)
						.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
						.linkUsing(SalesComponent.Properties.SALES_ITEM)
						.groupBy(Account.Properties.TRADING_DAY);
			}

			return query;
		}

		RangeQuerySearchFilter<Date> getTradingDayFilter() {
			return this.tradingDayFilter;
		}

	}
}
