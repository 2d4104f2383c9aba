/*
 * Holds one staff-cost summary. StaffCostReportHelper fills it through the protected setters and
 * callers read it through the public getters. The labour percentage is stored as a fraction and
 * scaled when read. getTimeRange renders the start and end as clock times.
 */
package melvefen.database.reports;

import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StaffCostReportSummary implements Serializable {

	private Date        startTime;
	private Date        endTime;
	private double      labourPercentage;
	private Price       staffCost;
	private Price       totalPeriodSales;
	private Price       salesPerLabourHour;
	private double totalLabourHours;

	/**
	 * SimpleDateFormat is not thread-safe, and each summary keeps its own; "h:mma" renders a time
	 * such as 9:30AM.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("h:mma");

	public Date getStartTime() {

		return startTime;
	}

	@Override
	public String toString() {

		// getLabourPercentage already returns the scaled value, so a stored 0.25 prints as 25.
		return "Labour: " + getStaffCost() + ", " + FinanceUtils.formatAsPercentage(getLabourPercentage())
				+ ", " + getSalesPerLabourHour() + "/Labour Hr";
	}

	protected void setStartTime(Date startTime) {

		this.startTime = startTime;
	}

	public Date getEndTime() {

		return endTime;
	}

	protected void setEndTime(Date endTime) {

		this.endTime = endTime;
	}

	public double getLabourPercentage() {

		// Stored as a fraction, returned as a percentage: 0.25 becomes 25.
		return labourPercentage * 100;
	}

	protected void setLabourPercentage(double labourPercentage) {

		this.labourPercentage = labourPercentage;
	}

	public Price getStaffCost() {

		return staffCost;
	}

	protected void setStaffCost(Price staffCost) {

		this.staffCost = staffCost;
	}

	public Price getTotalPeriodSales() {

		return totalPeriodSales;
	}

	protected void setTotalPeriodSales(Price totalPeriodSales) {

		this.totalPeriodSales = totalPeriodSales;
	}

	public Price getSalesPerLabourHour() {

		return salesPerLabourHour;
	}

	protected void setSalesPerLabourHour(Price salesPerLabourHour) {

		this.salesPerLabourHour = salesPerLabourHour;
	}

	public String getTimeRange() {

		// Both start and end times must be set before calling.
		return format.format(getStartTime()) + "-" + format.format(getEndTime());
	}

	public double getTotalLabourHours() {

		return totalLabourHours;
	}

	protected void setTotalLabourHours(double hours) {

	    totalLabourHours = hours;
    }
}
