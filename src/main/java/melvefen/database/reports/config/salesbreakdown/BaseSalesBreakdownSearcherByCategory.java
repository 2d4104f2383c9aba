/*
 * Builds the query for sales totals per inventory category, in the SalesByCategoryReport shape. It
 * joins sales components through items and accounts to inventory categories and trading days.
 * Totals are unit price times quantity, limited by a trading-day date range filter. Rows are
 * always grouped by category label, after any optional store, trading-day or location grouping.
 */
package melvefen.database.reports.config.salesbreakdown;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.SalesByCategoryReport;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class BaseSalesBreakdownSearcherByCategory extends PropertySearcher<SalesByCategoryReport> {

	private IRangedQuerySearchFilter<Date> dayFilter;
	private BaseReportGrouping groupBy = BaseReportGrouping.None;

	public BaseSalesBreakdownSearcherByCategory() {
		super(SalesByCategoryReport.class);
		addSearchFilter(dayFilter = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(Account.Properties.TRADING_DAY));
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// The day part label is the constant empty string, so these reports carry no day part. The
		// compiler keys them only by category label.
		ObjectQuery baseQuery = Query.select(Account.Properties.CREATION_DATE_TIME, "date")
				.selectFunc("'' as day_part_label")
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total")
				.select(InventoryCategory.Properties.LABEL, "category")
				.selectFunc("0 as mod_count")
				.select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location")
				.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
				.linkUsing(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID)
				.linkUsing(TradingDay.Properties.ID, Account.Properties.TRADING_DAY);

		addGroupBy(baseQuery);
		// Category grouping is added after the optional grouping. For example, StoreId groups by
		// store ID, then category, giving one row per store and category.
		baseQuery.groupBy("category");
		return baseQuery;
	}

	/**
	 * Grouping None adds nothing here, so the only grouping is by category and there is one row
	 * per category.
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
