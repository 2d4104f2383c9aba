/*
 * Holds one day's debtor account money, namely sales, payments, discounts and surcharges, as Price
 * values that add sums field by field.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class DailyDebtorSummaryReport extends AbstractDailyReport {
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractDailyReport.Props {
		public PropertiedObject.Property<Price> SALES;
		public PropertiedObject.Property<Price> PAYMENTS;
		public PropertiedObject.Property<Price> DISCOUNTS;
		public PropertiedObject.Property<Price> SURCHARGES;
	}
	
	/**
	 * After the no-arg constructor sales and payments are null while discounts and surcharges are
	 * zero. The day constructor sets all four to zero.
	 */
	private Price sales;
	private Price payments;
	private Price discounts = Price.ZERO_DOLLAR;
	private Price surcharges = Price.ZERO_DOLLAR;
	
	public DailyDebtorSummaryReport() {
	}
	
	public DailyDebtorSummaryReport(Integer theDay) {
		super(theDay);
		sales = Price.ZERO_DOLLAR;
		payments = Price.ZERO_DOLLAR;
		discounts = Price.ZERO_DOLLAR;
		surcharges = Price.ZERO_DOLLAR;
	}

	public Price getSales() {
		return sales;
	}
	
	protected void setSales(Price value) {
	    sales = value;
	}

	public Price getPayments() {
		return payments;
	}

	protected void setPayments(Price value) {
	    payments = value;
	}

	public Price getDiscounts() {
		return discounts;
	}
	
	protected void setDiscounts(Price value) {
		discounts = value;
	}
	
	public Price getSurcharges() {
		return surcharges;
	}
	
	protected void setSurcharges(Price value) {
		surcharges = value;
	}
	
	@Override
	public void add(DailyReportI otherReport) {
		// The cast throws ClassCastException for any other DailyReportI type. Only this report
		// changes; otherReport is left as it was.
		DailyDebtorSummaryReport report  = (DailyDebtorSummaryReport)otherReport;
		sales = sales.add(report.sales);
		payments = payments.add(report.payments);
		discounts = discounts.add(report.discounts);
		surcharges = surcharges.add(report.surcharges);
	}
}
