/*
 * A staff sales row grouped by inventory combo, whose formatted label is the combo's label.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.inventory.combos.InventoryCombo;

public class StaffComboSoldReport extends AbstractStaffSoldReport {
	
	public static class Props extends AbstractStaffSoldReport.Props {
		public PropertiedObject.Property<InventoryCombo> COMBO;
	}
	public static final Props Properties = new Props();
	/**
	 * Held through a Reference built from COMBO, read with get and written with set.
	 */
	private Reference<InventoryCombo> combo = createReference(Properties.COMBO);

	public InventoryCombo getCombo() {
		return combo.get();
	}

	protected void setCombo(InventoryCombo value) {
		this.combo.set(value);
	}
	
	@Override
	public String getFormattedLabel() {
		// Requires a combo to be set, or the label call has nothing to read from.
		return this.getCombo().getLabel();
	}

}
