/*
 * Keeps running totals for one staff member over deleted-item rows. The name constructor starts
 * the price total and the quantity at zero, and each addReport call adds one row's total and
 * quantity. RAW_TOTAL exposes the price total as a Double.
 */
package melvefen.database.reports.sales.staff;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

public class StaffDeletedItemsReportSummary extends PersistentSummaryObject {
	
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property FULL_NAME;
		public PropertiedObject.Property TOTAL_QTY;
		public PropertiedObject.Property TOTAL_TOTALS;
		public PersistentObject.DerivedProperty<Double> RAW_TOTAL = new PersistentObject.DerivedProperty<Double> (StaffDeletedItemsReportSummary.class, "rawTotal");
	}
	public static final Props Properties = new Props();
	
	private String fullName;
	private BigDecimal totalQty;
	private Price totalTotals;

	/**
	 * Leaves both totals null, so setTotalTotals and setTotalQty must be called before addReport
	 * or getRawTotal.
	 */
	public StaffDeletedItemsReportSummary() {}
	
	public StaffDeletedItemsReportSummary(String fullName) {
		this.fullName = fullName;
		this.totalTotals = new Price(0.0,0.01);
		this.totalQty = new BigDecimal(0);
	}
	
	public void addReport(StaffDeletedItemsReport report) {
		this.totalTotals = this.totalTotals.add(report.getTotal());
		// Quantities are added as int values, so the sum is always a whole number; for example, 3
		// and 2 give 5.
		this.totalQty = new BigDecimal(this.totalQty.intValue() + report.getQuantity().intValue());
	}
	
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public BigDecimal getTotalQty() {
		return totalQty;
	}
	public void setTotalQty(BigDecimal totalQty) {
		this.totalQty = totalQty;
	}
	
	public Price getTotalTotals() {
		return totalTotals;
	}
	public void setTotalTotals(Price totalTotals) {
		this.totalTotals = totalTotals;
	}
	
	public Double getRawTotal() {
		// Feeds RAW_TOTAL, and requires totalTotals to be set.
		return this.totalTotals.doubleValue();
	}
}
