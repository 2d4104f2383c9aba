/*
 * Accumulates one timesheet report row for a payroll, user and department. Callers create it with
 * those keys, then add hours and pay through the add methods, and the Props handles expose the
 * keys and totals to the report.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class TimesheetReportSummary implements PropertiedObject
{
	public static class Props extends PropertiedObject.Props
	{

		public Property<String> PAYROLL;

		public Property<String> USER;

		public Property<String> DEPARTMENT;

		public Property<Double> TOTAL_HOURS;

		public Property<Price> TOTAL_PAY;
	};

	public static final Props Properties = new Props();

	private String payroll;

	private String user;

	private String department;

	private Double totalHours;

	private Price totalPay;

	public TimesheetReportSummary(String payroll, String userName, String department) {
		this.payroll = payroll;
		this.user = userName;
		this.department = department;
		// Totals start at zero, so the add methods can be called straight away; pay starts from
		// the unrounded zero price.
		totalHours = new Double(0d);
		totalPay = Price.ZERO_NO_ROUND;

	}

	/**
	 * Builds a new Double rather than changing the old one, so a value returned earlier by
	 * getTotalHours keeps its old total; for example, 7.5 then 2 gives 9.5.
	 */
	public void addTotalHours(double totalhrs) {
		totalHours = new Double(totalHours.doubleValue()
				+ totalhrs);
	}

	public void addTotalPay(Price totalPay) {
		this.totalPay = this.totalPay.add(totalPay);
	}

	public final String getUser() {
		return user;
	}

	public final String getDepartment() {
		return department;
	}

	public final Double getTotalHours() {
		return totalHours;
	}

	public final Price getTotalPay() {
		return totalPay;
	}

	public Props getProperties() {
		return Properties;
	}

	public <T> T getPropertyValue(Property<T> prop) {
		return PropsHelper.getPropertyValue(this, prop);
	}

	/**
	 * @return the payroll
	 */
	public String getPayroll() {
		// A null payroll is reported as an empty string, so callers never get null here.
		return payroll == null ? "" : payroll;
	}

	/**
	 * @param payroll the payroll to set
	 */
	protected void setPayroll(String payroll) {
		this.payroll = payroll;
	}

}
