/*
 * Builds the SQL behind the cost-of-goods-sold report: one row per inventory item unit, with sold
 * quantity, cost, sales and gross profit summed over a date range. Profile, section, shift and
 * sales location are registered as ordinary search filters. The date range and the show-unsold
 * flag are applied inside getBaseQuery instead. initWebFilter must run after the date range is set
 * and before the query is built, because the truncated sqlFrom and sqlTo timestamps are written
 * straight into the join text. The show-unsold flag picks between inner links, which keep only
 * sold units, and left joins, which also keep active units with no sales.
 */
package melvefen.database.reports.cogs;

import static au.com.melvefen.oquery.search.annotation.FilterConfig.Plural.Multiple;
import static au.com.melvefen.oquery.search.annotation.FilterConfig.Plural.Ranged;
import static au.com.melvefen.oquery.search.annotation.FilterConfig.Plural.Single;
import static java.lang.Boolean.TRUE;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.sql.Timestamp;
import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.finance.Shift;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.ConfigShift;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class COGSReportSearcher extends PropertySearcher<COGSReport> {
	private final ISingleValueSearchFilter<InventoryProfile> profileFilter;
	private final ISingleValueSearchFilter<InventoryGroup> groupFilter;
	private final MultiOptionJoinSearchFilter<ConfigShift> shiftFilter;
	private final IRangedQuerySearchFilter<Date> dateRangeFilter;
	private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter;
	private final ISingleValueSearchFilter<Boolean> showUnsoldFilter;
	
	/**
	 * Copies of the range bounds truncated to whole seconds; they stay null until initWebFilter
	 * runs with a range set.
	 */
	private Timestamp sqlFrom;
	private Timestamp sqlTo;

	public COGSReportSearcher()  {
		super(COGSReport.class);
		
		profileFilter = new ObjectSearchFilter<InventoryProfile>(InventoryGroup.Properties.PROFILE);
		groupFilter = new ObjectSearchFilter<InventoryGroup>(InventoryItem.Properties.MENU_GROUP);
		shiftFilter = new MultiOptionJoinSearchFilter<ConfigShift>(Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
		// Has no property, so it filters nothing itself; getBaseQuery reads its value to choose
		// the join shape.
		showUnsoldFilter = new BooleanSearchFilter(null);
		dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
		salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);

		// Only these four filters are registered; the date range and show-unsold filters are
		// handled in getBaseQuery.
		addSearchFilter(profileFilter);
		addSearchFilter(groupFilter);
		addSearchFilter(shiftFilter);
		addSearchFilter(salesLocationFilter);
		
		// Defaults to false, so only sold units appear unless this is changed.
		showUnsoldFilter.setSearchValue(Boolean.FALSE);
	}

	public void initWebFilter() {
		if (dateRangeFilter.hasSearchValue()){
		    // Truncate the range bounds to whole seconds
		    this.sqlFrom = new Timestamp((dateRangeFilter.getStart().getTime() / 1000) * 1000);
		    // Integer division drops the milliseconds: 5999 ms becomes 5 × 1000 = 5000 ms.
		    this.sqlTo = new Timestamp((dateRangeFilter.getEnd().getTime() / 1000) * 1000);

		}
	}
	
	@FilterConfig(name = "Date Range", dataType = Date.class, plural = Ranged, nullAllowed = false, dateType = SQLDateType.DATE, priority = true, sequence = 1)
	public IRangedSearchFilter<Date> getDateRangeFilter() {
		return dateRangeFilter;
	}
	
	public ISingleValueSearchFilter<InventoryProfile> getProfileFilter() {
		return profileFilter;
	}
	
	@FilterConfig(name = "Section", dataType = InventoryGroup.class, plural = Single, nullAllowed = true, priority = true, sequence = 3)
	public ISingleValueSearchFilter<InventoryGroup> getGroupFilter() {
		return groupFilter;
	}
	
	@FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = Multiple, nullAllowed = true, priority = true, sequence = 4)
	public MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
		return shiftFilter;
	}
	
	@FilterConfig(name = "Show Unsold", dataType = Boolean.class, plural = Single, nullAllowed = false, priority = true, sequence = 2)
	public ISingleValueSearchFilter<Boolean> getShowUnsoldFilter() {
		return showUnsoldFilter;
	}
	
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionSearchFilter getSalesLocationFilter() {
		return salesLocationFilter;
	}
	
	public boolean isShowUnsold() {
		// Unboxes the stored Boolean; the constructor's FALSE default keeps it non-null unless it
		// is later set to null.
		return showUnsoldFilter.getSearchValue();
	}

	public void setShowUnsold(boolean showUnsold) {
		showUnsoldFilter.setSearchValue(showUnsold);
	}
	
	@Override
	public boolean hasSearchValues() {
		// Depends only on the truncated bounds, so it stays false until initWebFilter has seen a
		// date range; other filters don't count.
		return sqlFrom != null && sqlTo != null;
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
		// Per unit: Sales = price×qty, COGS = cost×qty, SalesExTax = (price − tax)×qty, GPValue =
		// (price − tax − cost)×qty, GPPercent = GPValue×100/SalesExTax. With price 11, tax 1, cost
		// 4 and qty 2 these are 22, 8, 20, 12 and 60.
		ObjectQuery query = Query.select(InventoryItem.Properties.LABEL)
				.select(InventoryItemUnit.Properties.ID)
				.select(InventoryItemUnit.Properties.SYSTEM_STATE)
				.select(InventoryItemSize.Properties.LABEL)
				.select(InventoryItemPortion.Properties.LABEL)
				.select(InventoryGroup.Properties.LABEL)
				.select(PriceLevel.Properties.LABEL)
				.sum(SalesItemQuantity.Properties.QUANTITY, "QtySold")
				.sumMultiplication(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, SalesItemQuantity.Properties.QUANTITY, "COGS")
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "Sales")
				.selectFunc("SUM((" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT + " - " + SalesComponent.Properties.INGREDIENT_COST_EX_TAX + ") * " + SalesItemQuantity.Properties.QUANTITY + ") AS GPValue")
				.selectFunc("SUM((" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT + " - " + SalesComponent.Properties.INGREDIENT_COST_EX_TAX + ") * " + SalesItemQuantity.Properties.QUANTITY + ") * 100 / SUM((" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT + ") * " + SalesItemQuantity.Properties.QUANTITY + ") AS GPPercent")
				.selectFunc("SUM((" + SalesComponent.Properties.SAVED_UNIT_PRICE + " - " + SalesComponent.Properties.UNIT_TAX_AMOUNT + ") * " + SalesItemQuantity.Properties.QUANTITY + ") AS SalesExTax")
				.from("inventory_item_unit", null)
				.linkUsing(InventoryItemUnit.Properties.SIZE, InventoryItemSize.Properties.ID)
				.linkUsing(InventoryItemUnit.Properties.PORTION, InventoryItemPortion.Properties.ID)
				.linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID)
				.linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID);

		// Sold-only mode uses inner links from sales components back to the unit, so units without
		// a sale in the range drop out, and HAVING removes zero totals.
		if (!TRUE.equals(showUnsoldFilter.getSearchValue())) {
			query.havingFunction("QtySold > 0");
			query.linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
					.linkUsing(SalesComponent.Properties.PRICE_LEVEL, PriceLevel.Properties.ID)
					.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
					.joinFunction("JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item_quantity.creation_time >= '" + sqlFrom + "' AND sales_item_quantity.creation_time <= '" + sqlTo + "' ", SalesItemQuantity.class);
		} else {
			// Show-unsold mode uses left joins, with the date test kept in the LEFT JOIN's ON
			// clause. Units with no sales in range survive with null sums, and HAVING keeps them
			// only if the unit is ACTIVE.
			query.havingFunction("QtySold > 0 OR inventory_item_unit.system_state = 'ACTIVE'");
			query.joinLeft(SalesComponent.class, SalesComponent.Properties.UNIT)
					.joinLeft(PriceLevel.class, SalesComponent.Properties.PRICE_LEVEL)
					.joinLeft(SalesItem.class, SalesComponent.Properties.SALES_ITEM)
					.joinFunction("LEFT JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item_quantity.creation_time >= '" + sqlFrom + "' AND sales_item_quantity.creation_time <= '" + sqlTo + "' ", SalesItemQuantity.class)
					.lastFrom("inventory_item_unit");
		}
		
		// The account, shift and config shift links are added only when shifts are chosen, because
		// the shift filter matches through that chain.
		if (getShiftFilter().hasSearchValue()) {
			query.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(Account.Properties.SHIFT, Shift.Properties.ID)
				.linkUsing(Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
		}
		
		// Grouping by unit ID yields one row per unit, with every SUM taken over that unit's
		// matching sale quantities.
		query.groupBy(InventoryItemUnit.Properties.ID);
		query.orderBy(InventoryGroup.Properties.LABEL)
			.orderBy(InventoryItem.Properties.LABEL, false);
		return query;
	}
}
