/*
 * Builds the aggregate sales-history query that yields TotalsReport rows. It sums unit price times
 * quantity as total and unit tax times quantity as total_tax, and counts distinct accounts. A
 * trading-day date range filter restricts the rows, and an optional grouping splits them by store,
 * trading day or sales location. Callers set the grouping and the filter's start and end before
 * searching, because getBaseQuery reads the grouping field each time it builds the query.
 */
package melvefen.database.reports.config.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;

import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class BaseSalesHistorySearcher extends PropertySearcher<TotalsReport> {

	/**
	 * Date range filter on the account's trading day, registered with the searcher in the
	 * constructor; callers reach it through getTradingDayFilter to set start and end.
	 */
	private IRangedQuerySearchFilter<Date> dayFilter;
	private BaseReportGrouping groupBy = BaseReportGrouping.None;

	public BaseSalesHistorySearcher() {
		super(TotalsReport.class);
		addSearchFilter(dayFilter = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(Account.Properties.TRADING_DAY));
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// MAX of the component ID gives each aggregated row an ID. Day part is always null and
		// mod_count always 0, so these rows fill those report columns with constants and not with
		// stored values.
		ObjectQuery baseQuery = Query.selectFunc("MAX(sales_component.ID) as ID")
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total")
				.sumMultiplication(SalesComponent.Properties.UNIT_TAX_AMOUNT, SalesItemQuantity.Properties.QUANTITY, "total_tax")
				.select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location")
				.selectFunc("COUNT(DISTINCT " + SalesItem.Properties.ACCOUNT + ") AS count").select(TradingDay.Properties.DATE, "total_date")
				.selectFunc("null as fk_config_day_part").selectFunc("0 as mod_count")
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesItem.Properties.ACCOUNT)
				.linkUsing(Account.Properties.TRADING_DAY);

		addGroupBy(baseQuery);
		return baseQuery;
	}

	/**
	 * With grouping None no GROUP BY is added, so the SUM and COUNT aggregates collapse into a
	 * single row for the whole date range.
	 */
	private void addGroupBy(ObjectQuery baseQuery) {
		if (BaseReportGrouping.StoreId.equals(groupBy)) {
			baseQuery.groupBy(SalesComponent.Properties.STORE_ID);
		} else if (BaseReportGrouping.TradingDay.equals(groupBy)) {
			baseQuery.groupBy(TradingDay.Properties.DATE);
		} else if (BaseReportGrouping.SalesLocation.equals(groupBy)) {
			baseQuery.groupBy(SalesItemQuantity.Properties.SALES_LOCATION);
		}
	}

	public void setGroupBy(BaseReportGrouping groupBy) {
		this.groupBy = groupBy;
	}

	public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
		return dayFilter;
	}

}
