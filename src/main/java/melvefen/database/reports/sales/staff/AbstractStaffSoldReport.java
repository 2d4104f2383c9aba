/*
 * Holds one summarised row of a staff sales report: a label, a quantity, a Price total and the
 * staff member's first and last names, all set through plain setters. FULLNAME, TOTAL_RAW_VALUE
 * and FORMATTED_LABEL are derived properties whose values come from getters computed over these
 * fields. Subclasses attach the inventory record the row is grouped by and build the formatted
 * label from it. The static getSummaryQuery supplies the staff item summary query.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import melvefen.database.queries.sales.StaffItemReportQueries;

public abstract class AbstractStaffSoldReport extends PersistentSummaryObject {
	
	/**
	 * Property handles for the row's fields; each subclass extends this with the reference it
	 * adds.
	 */
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property LABEL;
		public PropertiedObject.Property QUANTITY;
		public PropertiedObject.Property TOTAL;
		public PropertiedObject.Property FIRSTNAME;
		public PropertiedObject.Property LASTNAME;
		public PersistentObject.DerivedProperty<String> FULLNAME = new PersistentObject.DerivedProperty<String> (AbstractStaffSoldReport.class, "fullName");
		public PersistentObject.DerivedProperty<BigDecimal> TOTAL_RAW_VALUE = new PersistentObject.DerivedProperty<BigDecimal> (AbstractStaffSoldReport.class, "totalRawValue");
		public PersistentObject.DerivedProperty<String> FORMATTED_LABEL = new PersistentObject.DerivedProperty<String> (AbstractStaffSoldReport.class, "formattedLabel");
	}
	
	public static final Props Properties = new Props();
	private String label;
	private BigDecimal quantity;
	private Price total;
	private String firstname;
	private String lastname;

	protected static ObjectQuery getSummaryQuery() {
		return StaffItemReportQueries.staffItemSummaryQuery();
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String value) {
		label = value;
	}

	public Price getTotal() {
		return total;
	}
	public void setTotal(Price price) {
		total = price;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	
	public String getFullName() {
		// Joins the names with one space; a missing part prints as "null", so first "Ann" with no
		// last name gives "Ann null".
		return (this.getFirstname() + " " + this.getLastname());
	}
	
	public BigDecimal getTotalRawValue() {
		// Requires total to be set, because toBigDecimal is called on it directly.
		return this.getTotal().toBigDecimal();
	}
	
	/**
	 * Each subclass builds this text from the inventory record it references.
	 */
	public abstract String getFormattedLabel();

}
