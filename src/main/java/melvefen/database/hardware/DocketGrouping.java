/*
 * Persistent docket grouping: a label, up to five group keys, a header style for each of the five
 * levels and a reference to a default DocketSorting. Instances are found by label through
 * getGroupingFor and are saved, deleted or change-checked by delegating to PersistenceManager.
 * createSortingStrategy turns the five group keys, in order, into the five sort keys of a new,
 * unsaved DocketSorting. A shared property accessor vendor, built on first request, registers
 * property chains that start at SalesItem.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.propertyaccessor.DefaultPropertyAccessorVendor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessorVendor;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

public class DocketGrouping extends PersistentObject implements Saveable {

	private static PropertyAccessorVendor vendor;
	/**
	 * Property descriptors for the persisted fields; the single shared Properties instance is what
	 * createReference and the label query use.
	 */
	public static class Props extends PersistentObject.Props{
		public Property<String> LABEL;
		public Property<String> GROUP_1;
		public Property<String> GROUP_2;
		public Property<String> GROUP_3;
		public Property<String> GROUP_4;
		public Property<String> GROUP_5;
		public Property<GroupingHeaderType> HEADER_1;
		public Property<GroupingHeaderType> HEADER_2;
		public Property<GroupingHeaderType> HEADER_3;
		public Property<GroupingHeaderType> HEADER_4;
		public Property<GroupingHeaderType> HEADER_5;
		public Property<DocketSorting> DEFAULT_SORTING;
	}
	public static final Props Properties = new Props();

	private String label;
	private String group1;
	private String group2;
	private String group3;
	private String group4;
	private String group5;
	private GroupingHeaderType header1;
	private GroupingHeaderType header2;
	private GroupingHeaderType header3;
	private GroupingHeaderType header4;
	private GroupingHeaderType header5;
	/**
	 * Held through a framework Reference built from DEFAULT_SORTING, so get and set go through it
	 * instead of a plain field.
	 */
	private Reference<DocketSorting> defaultSorting = createReference(Properties.DEFAULT_SORTING);

	/**
	 * Leaves the label null, so toString reports "No Label" until setLabel is called.
	 */
	@Deprecated
	public DocketGrouping() {
		super();
	}

	public DocketGrouping(String label) {
		super();
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getGroup1() {
		return group1;
	}

	public void setGroup1(String group1) {
		this.group1 = group1;
	}

	public String getGroup2() {
		return group2;
	}

	public void setGroup2(String group2) {
		this.group2 = group2;
	}

	public String getGroup3() {
		return group3;
	}

	public void setGroup3(String group3) {
		this.group3 = group3;
	}

	public String getGroup4() {
		return group4;
	}

	public void setGroup4(String group4) {
		this.group4 = group4;
	}

	public String getGroup5() {
		return group5;
	}

	public void setGroup5(String group5) {
		this.group5 = group5;
	}

	public GroupingHeaderType getHeader1() {
		return header1;
	}

	public void setHeader1(GroupingHeaderType header1) {
		this.header1 = header1;
	}

	public GroupingHeaderType getHeader2() {
		return header2;
	}

	public void setHeader2(GroupingHeaderType header2) {
		this.header2 = header2;
	}

	public GroupingHeaderType getHeader3() {
		return header3;
	}

	public void setHeader3(GroupingHeaderType header3) {
		this.header3 = header3;
	}

	public GroupingHeaderType getHeader4() {
		return header4;
	}

	public void setHeader4(GroupingHeaderType header4) {
		this.header4 = header4;
	}

	public GroupingHeaderType getHeader5() {
		return header5;
	}

	public void setHeader5(GroupingHeaderType header5) {
		this.header5 = header5;
	}

	public DocketSorting getDefaultSorting() {
		return defaultSorting.get();
	}
	
	public void setDefaultSorting(DocketSorting value) {
		defaultSorting.set(value);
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
	 * Built on the first call and cached in the static field, so later calls return the same
	 * vendor. The vendor gets all three paths before it is stored: the parent combo of a sales
	 * item, and the menu group and category reached through each component's inventory item.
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
	 * Returns what PersistenceManager.getObject yields for a query selecting groupings whose LABEL
	 * equals the given label.
	 */
	public static DocketGrouping getGroupingFor(String label) {
		return PersistenceManager.getObject(DocketGrouping.class,
				Query.select(DocketGrouping.class).equals(Properties.LABEL, label).toString());
	}

	/**
	 * The new sorting is labelled from this grouping, e.g. label "Bar" gives "Bar sorting", and a
	 * null label gives "null sorting". group1 to group5 become sort1 to sort5 in the same order.
	 * Header types and the default sorting are not copied, and the result is neither saved nor set
	 * as the default here.
	 */
	public DocketSorting createSortingStrategy(){
		DocketSorting sorting = new DocketSorting(getLabel()+" sorting");
		sorting.setSort1(group1);
		sorting.setSort2(group2);
		sorting.setSort3(group3);
		sorting.setSort4(group4);
		sorting.setSort5(group5);
		return sorting;
	}
}
