/*
 * Persistent docket sorting: a label plus up to five sort keys, looked up by label through
 * getSortingFor and saved, deleted or change-checked by delegating to PersistenceManager.
 * DocketGrouping.createSortingStrategy builds one by copying its five group keys into sort1 to
 * sort5. The static property accessor vendor is built on first request with the same three
 * SalesItem property chains that DocketGrouping registers.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.propertyaccessor.DefaultPropertyAccessorVendor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessorVendor;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

public class DocketSorting extends PersistentObject implements Saveable {

	private static PropertyAccessorVendor vendor;
	public static class Props extends PersistentObject.Props{
		public Property<String> LABEL;
		public Property<String> SORT_1;
		public Property<String> SORT_2;
		public Property<String> SORT_3;
		public Property<String> SORT_4;
		public Property<String> SORT_5;
	}
	public static final Props Properties = new Props();

	private String label;
	private String sort1;
	private String sort2;
	private String sort3;
	private String sort4;
	private String sort5;

	/**
	 * Leaves the label null, so toString reports "No Label" until setLabel is called.
	 */
	@Deprecated
	public DocketSorting() {
		super();
	}

	public DocketSorting(String label) {
		super();
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String value) {
		this.label = value;
	}

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String value) {
		sort1 = value;
	}

	public String getSort2() {
		return sort2;
	}

	public void setSort2(String sort2) {
		this.sort2 = sort2;
	}

	public String getSort3() {
		return sort3;
	}

	public void setSort3(String sort3) {
		this.sort3 = sort3;
	}

	public String getSort4() {
		return sort4;
	}

	public void setSort4(String sort4) {
		this.sort4 = sort4;
	}

	public String getSort5() {
		return sort5;
	}

	public void setSort5(String sort5) {
		this.sort5 = sort5;
	}
	
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
		PersistenceManager.delete(this);
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		return label == null ? "No Label" : label;
	}

	/**
	 * Built on first use and cached in the static field; the parent combo path and the two
	 * component-to-inventory-item paths (menu group, category) are added before the vendor is
	 * stored, and later calls return the same instance.
	 */
	public static PropertyAccessorVendor getVendor() {
		if (vendor == null) {
			final DefaultPropertyAccessorVendor newVendor = new DefaultPropertyAccessorVendor();
			newVendor.addPath(SalesItem.Properties.PARENT_COMBO, SalesCombo.Properties.COMBO);
			newVendor.addPath(SalesItem.Properties.COMPONENTS, SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.MENU_GROUP);
			newVendor.addPath(SalesItem.Properties.COMPONENTS, SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.CATEGORY);
			vendor = newVendor;
		}

		return vendor;
	}

	/**
	 * Selects sortings whose LABEL equals the given label and returns what
	 * PersistenceManager.getObject yields for that query.
	 */
	public static DocketSorting getSortingFor(String label) {
		return PersistenceManager.getObject(DocketSorting.class,
				Query.select(DocketSorting.class).equals(Properties.LABEL, label).toString());
	}
}
