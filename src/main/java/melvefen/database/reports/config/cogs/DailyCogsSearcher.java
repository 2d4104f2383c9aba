/*
 * Builds the aggregate COGS query behind DailyCogsReport rows. It sums ingredient cost times
 * quantity across sales components, joined through sales items and accounts to trading days, and
 * narrows the result with a trading-day date range and a shift filter. The caller sets the date
 * bounds through getDateRangeFilter and the grouping through setGrouping before searching, and
 * getBaseQuery reads the grouping field when it builds the query.
 */
package melvefen.database.reports.config.cogs;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class DailyCogsSearcher extends PropertySearcher<DailyCogsReport> {

	/**
	 * Bounds are set on this inner filter, but the adapter wrapping it is what gets registered
	 * with the searcher.
	 */
	private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP);
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
	
	private BaseReportGrouping grouping;
	
	/**
	 * The options are all configured shift names, matched by joining an account's shift to its
	 * config shift and then to that shift's label.
	 */
	private MultiOptionJoinSearchFilter<String> shiftFilter = 
			new MultiOptionJoinSearchFilter<String>(ConfigShift.getAllConfigShiftsNames(), Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.LABEL);
	
	public DailyCogsSearcher() {
		super(DailyCogsReport.class);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(shiftFilter);
	}
	
	public void setGrouping(BaseReportGrouping grouping) {
		this.grouping = grouping;
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
		// Each alias matches a DailyCogsReport column name. The trading day serves as the row ID,
		// and mod_count is the constant 0.
		ObjectQuery query = Query.
				<Account, DailyCogsReport>select(Account.Properties.TRADING_DAY, "ID").
				sumMultiplication(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, SalesItemQuantity.Properties.QUANTITY, "cogs").
				select(TradingDay.Properties.DATE, "report_date").
				select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location").
				selectFunc("0 as mod_count").
				linkUsing(SalesComponent.Properties.SALES_ITEM).
				linkUsing(SalesItem.Properties.ACCOUNT).
				linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
				linkUsing(Account.Properties.TRADING_DAY);
		
		// With no matching grouping, null included, no GROUP BY is added, so the SUM collapses
		// everything into the single row that groupByNone expects.
		if (BaseReportGrouping.TradingDay.equals(grouping)) {
			query.groupBy(Account.Properties.TRADING_DAY);			
		} else if (BaseReportGrouping.SalesLocation.equals(grouping)) {
			query.groupBy(SalesItemQuantity.Properties.SALES_LOCATION);
		} else if (BaseReportGrouping.StoreId.equals(grouping)) {
			query.groupBy(Account.Properties.STORE_ID);
		}
		
		return query;
	}

	/**
	 * Returns the inner filter, not the registered adapter.
	 */
	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return dateRangeFilter;
	}
	

}
