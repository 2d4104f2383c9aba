/*
 * A staff sales row grouped by inventory group, whose formatted label is the group's label.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.inventory.InventoryGroup;

public class StaffGroupSoldReport extends AbstractStaffSoldReport {
	
	public static class Props extends AbstractStaffSoldReport.Props {
		public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
	}
	public static final Props Properties = new Props();
	/**
	 * Held through a Reference built from INVENTORY_GROUP and accessed with get and set.
	 */
	private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);

	public InventoryGroup getInventoryGroup() {
		return this.inventoryGroup.get();
	}
	
	public void setInventoryGroup(InventoryGroup group) {
		this.inventoryGroup.set(group);
	}

	@Override
	public String getFormattedLabel() {
		// Requires an inventory group to be set before the label is read.
		return this.getInventoryGroup().getLabel();
	}

}
