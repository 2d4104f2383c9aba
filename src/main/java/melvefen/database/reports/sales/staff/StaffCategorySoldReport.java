/*
 * A staff sales row grouped by inventory category, whose formatted label is that category's label.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.inventory.InventoryCategory;

public class StaffCategorySoldReport extends AbstractStaffSoldReport {
	
	public static class Props extends AbstractStaffSoldReport.Props {
		public PropertiedObject.Property<InventoryCategory> CATEGORY;
	}
	public static final Props Properties = new Props();
	/**
	 * The category is held through a Reference built from CATEGORY, so reads and writes go through
	 * get and set.
	 */
	private Reference<InventoryCategory> category = createReference(Properties.CATEGORY);
	
	public InventoryCategory getCategory() {
		return category.get();
	}
	
	public void setCategory(InventoryCategory value) {
		this.category.set(value);
	}

	@Override
	public String getFormattedLabel() {
		// Requires a category to be set before the label is asked for.
		return this.getCategory().getLabel();
	}

}
