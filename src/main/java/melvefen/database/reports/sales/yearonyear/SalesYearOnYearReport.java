/*
 * Holds one period's sales value and its difference from the previous period's row, and derives a
 * percentage change and a raw BigDecimal of the sales value for display and charting.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

public class SalesYearOnYearReport extends PersistentSummaryObject {
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<Date> PERIOD;
		public PropertiedObject.Property<Price> SALES_VALUE;
		public PropertiedObject.Property<Price> DIFF_TO_PREVIOUS;
		public PersistentObject.DerivedProperty<String> DIFF_TO_PREVIOUS_PC = new PersistentObject.DerivedProperty<>(SalesYearOnYearReport.class, "diffToPreviousPercent");
		public PersistentObject.DerivedProperty SALES_VALUE_RAW = new PersistentObject.DerivedProperty<>(SalesYearOnYearReport.class, "salesValueRaw");

	}

	public static final Props Properties = new Props();

	private Date period;
	private Price salesValue = Price.ZERO_DOLLAR;
	private Price diffToPrevious;

	public Date getPeriod() {
		return period;
	}

	public void setPeriod(Date year) {
		this.period = year;
	}

	/**
	 * A null sales value reads as zero, so the difference and percentage arithmetic below never
	 * starts from null.
	 */
	public Price getSalesValue() {
		if (this.salesValue == null) {
			return Price.ZERO_DOLLAR;
		}
		return salesValue;
	}

	public Price getDiffToPrevious() {
		return diffToPrevious;
	}

	public void setDiffToPrevious(Price diffToPrevious) {
		this.diffToPrevious = diffToPrevious;
	}

	/**
	 * With no previous row the whole current value becomes the difference: current 150 and
	 * previous 100 give 50, while current 150 with no previous row gives 150.
	 */
	public void setDiffToPrevious(SalesYearOnYearReport previous) {
		if (previous == null) {
			diffToPrevious = this.getSalesValue();
			return;
		}
		diffToPrevious = this.getSalesValue().subtract(previous.getSalesValue());
	}


	public String getDiffToPreviousPercent() {
		if (diffToPrevious == null) {
			return null;
		}

		Price diff = this.getDiffToPrevious();

		if (diff == null || diff.isZero()) {
			return null;
		}

		// Last period's sales are rebuilt as current minus difference, 150 - 50 = 100, so 50 / 100
		// * 100 gives 50 followed by %; with no previous row this gives zero and the method
		// returns null.
		Price lastYearsSales = this.getSalesValue().subtract(diff);
		if (lastYearsSales.equals(Price.ZERO_DOLLAR)) {
			return null;
		}
		return diffToPrevious.divide(lastYearsSales).multiply(100).toString(false) + "%";
	}

	public BigDecimal getSalesValueRaw() {
		return this.getSalesValue().toBigDecimal();
	}
}
