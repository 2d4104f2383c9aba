/*
 * Groups staff sales by inventory category. The reference column is the inventory item's category,
 * the name column holds the category label, and extra joins run from the sales component's unit to
 * its item and category and from the sales item to its account. Adds a multi-option category
 * filter.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffCategorySoldReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

/**
 * 
 * Measures quantity sold and total sales for staff per inventory category in a
 * given time range.
 *
 */
public class StaffCategoryReportSearcher extends AbstractStaffSoldReportSearcher<StaffCategorySoldReport> {

	/**
	 * Restricts rows by the inventory item's category. It is registered after the base constructor
	 * has added its own filters.
	 */
	private MultiOptionSearchFilter<InventoryCategory> catFilter = new MultiOptionSearchFilter<InventoryCategory>(InventoryItem.Properties.CATEGORY);

	public StaffCategoryReportSearcher() {
		super(StaffCategorySoldReport.class);
		addSearchFilter(catFilter);
	}
	
	@Override
	protected String getReferenceColumn() {
		return InventoryItem.Properties.CATEGORY.toString();
	}

	@Override
	protected void addSelects(ObjectQuery query) {
		query.select(InventoryCategory.Properties.LABEL, StaffReportColumn.NAME.col);
	}

	@Override
	protected void addOrdering(ObjectQuery query) {
		// Ordering by category label first keeps each category's staff rows together, with user
		// names from super as the tie-break.
		query.orderBy(InventoryCategory.Properties.LABEL);
		super.addOrdering(query);
	}

	@Override
	protected void addLinking(ObjectQuery query) {
		// Joins added here extend the base chain: sales component to unit, item unit to item, item
		// to category, and sales item to account.
		super.addLinking(query);
		query.linkUsing(InventoryItem.Properties.CATEGORY).linkUsing(InventoryItemUnit.Properties.ITEM).linkUsing(SalesComponent.Properties.UNIT)
				.linkUsing(SalesItem.Properties.ACCOUNT);
	}

	@FilterConfig(name = "Category", dataType = InventoryCategory.class, plural = FilterConfig.Plural.Multiple, priority = true, sequence = 6)
	public MultiOptionSearchFilter getCategoryFilter() {
		return catFilter;
	}
}
