/*
 * Builds the query for sales totals per day part. It joins the same tables as the category
 * searcher, with totals of unit price times quantity, limited by a trading-day date range filter.
 * A generated SQL expression turns each account's creation time into a day part label, and rows
 * are grouped by that label after any optional grouping. The day part list passed in decides both
 * the labels and the order in which they are tested.
 */
package melvefen.database.reports.config.salesbreakdown;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.SalesByCategoryReport;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class BaseSalesBreakdownSearcherByDayPart extends PropertySearcher<SalesByCategoryReport> {

	private IRangedQuerySearchFilter<Date> dayFilter;
	private BaseReportGrouping groupBy = BaseReportGrouping.None;
	/**
	 * Held by reference and read each time getBaseQuery builds the day part expression.
	 */
	private List<DayPart> dayParts;

	public BaseSalesBreakdownSearcherByDayPart(List<DayPart> parts) {
		super(SalesByCategoryReport.class);
		addSearchFilter(dayFilter = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(Account.Properties.TRADING_DAY));
		dayParts = parts;
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		ObjectQuery baseQuery = Query.select(Account.Properties.CREATION_DATE_TIME, "date")
				.selectFunc(selectDayPart())
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total")
				.select(InventoryCategory.Properties.LABEL, "category")
				.select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location")
				.selectFunc("0 as mod_count")
				.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
				.linkUsing(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID)
				.linkUsing(TradingDay.Properties.ID, Account.Properties.TRADING_DAY);

		addGroupBy(baseQuery);
		// Grouping by the computed label alias gives one row per day part, or one per day part and
		// grouping value.
		baseQuery.groupBy("day_part_label");
		return baseQuery;
	}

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

	// Builds a nested IF expression mapping the account creation time to a day part label.
	private String selectDayPart() {
		// With no day parts the label is null for every row, so grouping by it yields one row per
		// grouping value.
		if (dayParts.isEmpty()) {
			return "null as 'day_part_label'";
		}
		StringBuilder sb = new StringBuilder();
		for (DayPart part : dayParts) {
			// Each day part opens one IF that tests the creation time against that part's start
			// time. The first test that passes, in list order, picks the label.
			sb.append("IF(TIME(sales_account.creation_time) >= TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getStartTime())).append("'), '").append(escapeSqlLiteral(part.getLabel())).append("',\n	");
		}
		// The innermost fallback is the first part's label. For example, with parts starting at
		// 06:00 and 11:00, a sale at 05:00 passes neither test and gets the first label.
		sb.append("'").append(escapeSqlLiteral(dayParts.get(0).getLabel())).append("'");
		for (DayPart part : dayParts) {
			sb.append(")");
		}
		sb.append("as 'day_part_label'");
		return sb.toString();
	}

	private static String escapeSqlLiteral(String value) {
		// Doubles single quotes so a label such as Chef's becomes Chef''s and stays inside its SQL
		// string literal.
		return value == null ? null : value.replace("'", "''");
	}

}
