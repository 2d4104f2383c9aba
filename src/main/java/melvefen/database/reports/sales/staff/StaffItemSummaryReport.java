/*
 * A staff sales row for one item unit, with its size and portion. Its formatted label joins the
 * item label with the size and portion, and its static getSummaryQuery returns the same staff item
 * summary query as the parent's.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffItemReportQueries;

public class StaffItemSummaryReport extends AbstractStaffSoldReport {

	public static class Props extends AbstractStaffSoldReport.Props {
		public PropertiedObject.Property<InventoryItemUnit> INVENTORY_ITEM_UNIT;
		public PropertiedObject.Property SIZE;
		public PropertiedObject.Property PORTION;
	}
	public static final Props Properties = new Props();
	
	/**
	 * The item unit is held through a Reference built from INVENTORY_ITEM_UNIT, unlike size and
	 * portion, which are plain strings.
	 */
	private Reference<InventoryItemUnit> inventoryItemUnit = createReference(Properties.INVENTORY_ITEM_UNIT);
	private String size;
	private String portion;

	
	/**
	 * Hides the parent's static method, returning the same staff item summary query.
	 */
	protected static ObjectQuery getSummaryQuery() {
		return StaffItemReportQueries.staffItemSummaryQuery();
	}
	
	// In Abstract Report will return this Object Name plus Portion ie: Chicken Parma (4 PIECES, FULL SERVE)
	public InventoryItemUnit getInventoryItemUnit() {
		return inventoryItemUnit.get();
	}
	
	public void setInventoryItemUnit(InventoryItemUnit unit) {
		this.inventoryItemUnit.set(unit);
	}
	
	public String getSize() {
		return size;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public String getPortion() {
		return portion;
	}
	
	public void setPortion(String portion) {
		this.portion = portion;
	}

	@Override
	public String getFormattedLabel() {
		StringBuilder SB = new StringBuilder();
		// Gives "label (size, portion)", e.g. "Parma", "LARGE", "FULL" gives "Parma (LARGE,
		// FULL)"; an item unit must be set first.
		SB.append(this.getInventoryItemUnit().getItemLabel()).append(" (").append(this.getSize()).append(", ").append(this.getPortion()).append(")");
		return SB.toString();
	}
	
}
