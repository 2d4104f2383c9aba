/*
 * Reports combo sales per staff member by running two queries and merging them row by row. The
 * first query, built through getBaseQuery, joins each sub item to its parent combo sales item and
 * sums the totals, with quantity fixed at 0.0. The second query, built in createQuantityReport,
 * reads the combo sales items directly, with a zero total and a summed quantity. isQtyReport
 * switches the reference column between the two queries. mergeReports copies the quantities into
 * the total rows by index, so both queries must return the same rows in the same order.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffComboSoldReport;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

/**
 * 
 * Measures quantity sold and total sales for staff for combos in a given
 * time range.
 *
 */
public class StaffComboReportSearcher extends AbstractStaffSoldReportSearcher<StaffComboSoldReport> {

	/**
	 * Combos are searched with two queries: the first sums the totals over the
	 * combo sub items, the second counts the quantities. This is <i>true</i> while
	 * the quantity query is being built, so the combo column of the sales item is
	 * referenced directly instead of the joined combo item.
	 */
	private boolean isQtyReport;
	
	/**
	 * Its property string is reset before each of the two queries, so it targets a different
	 * column in each.
	 */
	private MultiOptionSearchFilter comboTypeFilter = new MultiOptionSearchFilter<InventoryCombo>(SalesCombo.Properties.COMBO);

	public StaffComboReportSearcher() {
		super(StaffComboSoldReport.class);
		addSearchFilter(comboTypeFilter);
	}

	@Override
	protected String getReferenceColumn() {
		// The total query takes the combo ID from the parent row aliased as combo; the quantity
		// query reads the combo column of the sales item itself.
		if (isQtyReport)
			return SalesCombo.Properties.COMBO.toString();
		else
			return "combo.fk_inventory_combo";
	}

	@Override
	protected void addOrdering(ObjectQuery query) {
		query.orderBy(InventoryCombo.Properties.LABEL);
		super.addOrdering(query);
	}

	@Override
	protected void addSelects(ObjectQuery query) {
		query.lastFrom("sales_item").select(InventoryCombo.Properties.LABEL, StaffReportColumn.NAME.col);
	}

	@Override
	protected void addLinking(ObjectQuery query) {
		// Each sub item's fk_sales_combo points at its parent combo sales item, aliased combo,
		// whose inventory combo supplies the label. These joins are added before the base links.
		query.joinFunction("JOIN sales_item combo ON combo.ID = sales_item.fk_sales_combo ");
		query.joinFunction("JOIN inventory_combo ON combo.FK_inventory_combo = inventory_combo.id ", InventoryCombo.class);

		super.addLinking(query);
		query.linkUsing(SalesItem.Properties.ACCOUNT);
	}

	/**
	 * Zero out the per item count.
	 */
	@Override
	protected void addSelectQuantity(ObjectQuery query) {
		// Quantity in the total query is always 0.0; mergeReports overwrites it with the value
		// from the quantity query.
		query.selectFunc("0.0 as " + StaffReportColumn.QUANTITY.col);
	}

	@Override
	public List<StaffComboSoldReport> search() {
		// Totals come from the first query, quantities from the second
		isQtyReport = false;
		// The combo filter is pointed at the alias column so it matches the join added in
		// addLinking.
		comboTypeFilter.setPropertyString("combo.fk_inventory_combo");
		final List<StaffComboSoldReport> firstList = super.search();

		final List<StaffComboSoldReport> secondList = createQuantityReport();
		// Restores the total-query form after createQuantityReport set the flag to true, so a
		// later getBaseQuery call uses the parent-combo column again.
		isQtyReport = false;
		return mergeReports(firstList, secondList);
	}

	protected List<StaffComboSoldReport> createQuantityReport() {
		isQtyReport = true;
		comboTypeFilter.setPropertyString(null);
		ObjectQuery query = createInitialQuery();
		// A zero total keeps the same result columns as the first query; mergeReports ignores it.
		query.selectFunc("0.0 as total");
		super.addSelectQuantity(query);
		addSelects(query);
		// Joins inventory_combo and the quantities through the sales item's own combo column, and
		// keeps only sales items whose combo is not null.
		query.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).linkUsing(SalesItemQuantity.Properties.USER).linkUsing(SalesItem.Properties.ACCOUNT)
				.joinFunction("JOIN inventory_combo ON sales_item.FK_inventory_combo = inventory_combo.id ", InventoryCombo.class)
				.joinFunction("JOIN sales_item_quantity ON sales_item.ID = sales_item_quantity.fk_sales_item ", SalesItemQuantity.class).not()
				.isNull(SalesCombo.Properties.COMBO);

		addOrdering(query);
		addGrouping(query);
		// The query is built by hand rather than through getBaseQuery, so the registered filters
		// are applied here explicitly.
		addSearchFilterRestrictions(query);
		List<StaffComboSoldReport> secondList = PersistenceManager.getObjectList(StaffComboSoldReport.class, query.toString());
		return secondList;
	}

	protected List<StaffComboSoldReport> mergeReports(List<StaffComboSoldReport> totalList, List<StaffComboSoldReport> qtyList) {
		// Rows pair up by position, and both queries share the same ordering and grouping. For
		// example, total rows [A/Ann, B/Ann] and quantity rows [A/Ann 4, B/Ann 2] give A/Ann 4 and
		// B/Ann 2. Lists of different sizes throw IllegalStateException.
		if (totalList.size() != qtyList.size())
			throw new IllegalStateException("We should have exactly the same number of rows.");
		for (int i = 0; i < qtyList.size(); i++) {
			final StaffComboSoldReport report = totalList.get(i);
			report.setQuantity(qtyList.get(i).getQuantity());
		}
		return totalList;
	}

	@FilterConfig(name = "Combo", dataType = InventoryCombo.class, nullAllowed = true, plural = FilterConfig.Plural.Multiple, priority = true, sequence = 3)
	public MultiOptionSearchFilter getComboTypeFilter() {
		return comboTypeFilter;
	}
}
