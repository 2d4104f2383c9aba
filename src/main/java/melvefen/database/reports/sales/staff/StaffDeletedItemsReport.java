/*
 * Extends the staff sales row with details of one deleted order line: the item unit, size and
 * portion, the deletion date, the order time, the ordering and deleting users and an account
 * number. getFormattedLabel combines the item label with size and portion, and
 * getReportingDateDeleted turns the deletion date into display text. Its own static
 * getSummaryQuery selects the deleted-items query. StaffDeletedItemsReportSummary adds up the
 * totals and quantities of these rows.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.Date;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffItemReportQueries;

public class StaffDeletedItemsReport extends AbstractStaffSoldReport{
	
	/**
	 * FORMATTED_LABEL, FULLNAME and TOTAL_RAW_VALUE are declared again here, bound to this class;
	 * they hide the parent's fields of the same names when reached through this Props.
	 */
	public static class Props extends AbstractStaffSoldReport.Props {
		public PersistentObject.DerivedProperty<String> FORMATTED_LABEL = new PersistentObject.DerivedProperty<String> (StaffDeletedItemsReport.class, "formattedLabel");
		public PropertiedObject.Property<Date> DATE_DELETED;
		public PersistentObject.DerivedProperty<String> REPORTING_DATE_DELETED = new PersistentObject.DerivedProperty<String> (StaffDeletedItemsReport.class, "reportingDateDeleted");
		public PersistentObject.DerivedProperty<String> FULLNAME = new PersistentObject.DerivedProperty<String> (StaffDeletedItemsReport.class, "fullName");
		public PersistentObject.DerivedProperty<BigDecimal> TOTAL_RAW_VALUE = new PersistentObject.DerivedProperty<BigDecimal> (StaffDeletedItemsReport.class, "totalRawValue");
		public PropertiedObject.Property<InventoryItemUnit> INVENTORY_ITEM_UNIT;
		public PropertiedObject.Property SIZE;
		public PropertiedObject.Property PORTION;
		public PersistentObject.DerivedProperty<Long> ACCOUNT = new PersistentObject.DerivedProperty<Long> (StaffDeletedItemsReport.class, "account");		
		public PersistentObject.DerivedProperty<Date> ORDERED_TIME = new PersistentObject.DerivedProperty<Date> (StaffDeletedItemsReport.class, "orderedTime");
		public PersistentObject.DerivedProperty<String> ORDERED_USER = new PersistentObject.DerivedProperty<String> (StaffDeletedItemsReport.class, "orderedUser");
		public PersistentObject.DerivedProperty<String> DELETED_USER = new PersistentObject.DerivedProperty<String> (StaffDeletedItemsReport.class, "deletedUser");
	}
	/**
	 * Hides the parent's Properties, so StaffDeletedItemsReport.Properties exposes this wider set.
	 */
	public static final Props Properties = new Props();
	
	private Reference<InventoryItemUnit> inventoryItemUnit = createReference(Properties.INVENTORY_ITEM_UNIT);
	private String size;
	private String portion;
	private Date dateDeleted;
	private Date orderedTime;
	private String orderedUser;
	private String deletedUser;
	private Long account;

	public Long getAccount() {
		return account;
	}
	public void setAccount(Long account) {
		this.account = account;
	}

	public Date getOrderedTime() {
		return orderedTime;

	}
	public void setOrderedTime(Date orderedTime) {
		this.orderedTime = orderedTime;
	}

	public String getOrderedUser() {
		return orderedUser;
	}
	public void setOrderedUser(String orderedUser) {
		this.orderedUser = orderedUser;
	}

	public String getDeletedUser() {
		return deletedUser;
	}
	public void setDeletedUser(String deletedUser) {
		this.deletedUser = deletedUser;
	}

	public Date getDateDeleted() {
		return dateDeleted;
	}
	public void setDateDeleted(Date newDateDeleted) {
		this.dateDeleted =  newDateDeleted;
	}

	public String getReportingDateDeleted() {
		// Formats the same date twice, first with the 24-hour format and then with the long
		// format, joined by a space; a deletion date must be set.
		return DateTimeUtils.get24HFormat().format(getDateDeleted())+ " " + DateTimeUtils.getLongFormat().format(getDateDeleted());
	}
	
	/**
	 * A static method is hidden, not overridden, so the query used depends on the class it is
	 * called through; calling it here gives the deleted-items query.
	 */
	protected static ObjectQuery getSummaryQuery() {
		return StaffItemReportQueries.deletedItemsSummaryQuery();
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
		// Builds "label (size, portion)", e.g. label "Parma", size "LARGE", portion "FULL" gives
		// "Parma (LARGE, FULL)"; an unset size or portion prints as "null".
		SB.append(this.getInventoryItemUnit().getItemLabel()).append(" (").append(this.getSize()).append(", ").append(this.getPortion()).append(")");
		return SB.toString();
	}
	
}
