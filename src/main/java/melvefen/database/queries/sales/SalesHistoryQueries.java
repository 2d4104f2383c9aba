/*
 * Builds ObjectQuery aggregates of sales value for period reports. The base query follows item
 * quantities up through line item, sales item and account to the trading day, and sums quantity
 * times saved unit price. addGroupBy then groups by date parts chosen from the period, so it runs
 * after the base query is built.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLPeriodFunction;

import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class SalesHistoryQueries implements DomainQueries {

	public static ObjectQuery salesByPeriodQuery(PeriodReportAdapter period){
		ObjectQuery query = salesByPeriodBaseQuery();
		addGroupBy(query, period);
		return query;
	}
	
	public static ObjectQuery salesByPeriodBaseQuery(){
		// Each row carries an account ID, the latest trading-day date in its group as last_sale,
		// and the summed value as sales_value.
		ObjectQuery query = new ObjectQuery()
			.select(Account.Properties.ID, "ID")
			.max(TradingDay.Properties.DATE, "last_sale")
			.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.SAVED_UNIT_PRICE, "sales_value")
			.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
					.linkUsing(SalesLineItem.Properties.ACCOUNT)
						.linkUsing(Account.Properties.TRADING_DAY);
		return query;
	}
	
	public static void addGroupBy(ObjectQuery query, PeriodReportAdapter period){
		if (period == PeriodReportAdapter.DAILY){
			// If daily, we don't care about the week, year etc as each day is a unique group.
			query.groupBy(TradingDay.Properties.DATE);
		} else {
			// Group by year plus the period of the period adapter
			query.groupBy(SQLPeriodFunction.YEAR, TradingDay.Properties.DATE);
			// Year is grouped first so that, for MONTHLY, March of two different years stays in
			// separate groups.
			if (period != PeriodReportAdapter.YEAR) { // If the year is the grouping, we don't need to group by it twice.
				query.groupBy(getTradingDayGroupByFunction(period), TradingDay.Properties.DATE);
			}
		}
	}
	
	/**
	 * Throws IllegalArgumentException for any period not listed; addGroupBy never reaches the
	 * DAILY branch here, since it groups daily reports by date itself.
	 */
	public static SQLPeriodFunction getTradingDayGroupByFunction(PeriodReportAdapter period){
		if (period == PeriodReportAdapter.MONTHLY) return SQLPeriodFunction.MONTH;
		else if (period == PeriodReportAdapter.QUARTER) return SQLPeriodFunction.QUARTER;
		else if (period == PeriodReportAdapter.WEEK_ENDING) return SQLPeriodFunction.WEEK;
		else if (period == PeriodReportAdapter.DAILY) return SQLPeriodFunction.DAY;
		else if (period == PeriodReportAdapter.YEAR) return SQLPeriodFunction.YEAR;
		else throw new IllegalArgumentException("Unsupported PeriodReportAdapter. Please specify the grouping function for " + period);
	}
	
}
