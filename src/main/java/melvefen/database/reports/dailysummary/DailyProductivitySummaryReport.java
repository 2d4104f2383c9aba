/*
 * Per-day productivity figures: a count, total and tax inherited from TotalsReport, plus patron
 * count, labour cost and hours, sales ex tax and an optional sales summary. The staff summary,
 * patron report and sales summary are applied to fill it, and add merges days into totals. The
 * ratios are worked out when read.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.reports.StaffCostReportSummary;

public class DailyProductivitySummaryReport extends TotalsReport implements DailyReportI {
	public static final Props Properties = new Props();
	
	public static class Props extends TotalsReport.Props {
		public PropertiedObject.Property<Integer> DAY_OF_WEEK;
		public PropertiedObject.Property<Integer> NUM_PATRONS;
		public PersistentObject.DerivedProperty<Price> SALES_PER_LABOUR_HOUR = new PersistentObject.DerivedProperty<>(DailyProductivitySummaryReport.class, "salesPerLabourHour");
		public PersistentObject.DerivedProperty<Double> COVERS_PER_LABOUR_HOUR = new PersistentObject.DerivedProperty<>(DailyProductivitySummaryReport.class, "coversPerLabourHour");
	}
	
	private Integer dayOfWeek;
	private Integer numPatrons = 0;
	private Price labourCost = Price.ZERO_DOLLAR;
	private Double labourHours = 0d;
	/**
	 * Null until applySalesSummary is called or add brings one in; while it is null
	 * getSalesPerLabourHour returns null.
	 */
	private DailySalesSummaryReport totalReport = null;
	private Price totalSalesEx = Price.ZERO_DOLLAR;
	
	public DailyProductivitySummaryReport() {
		
	}
	
	public DailyProductivitySummaryReport(Integer theDayOfWeek) {
		this.dayOfWeek = theDayOfWeek;
	}

	@Override
	public void add(DailyReportI otherReport) {
		DailyProductivitySummaryReport report = (DailyProductivitySummaryReport)otherReport;
		// The inherited count, total and tax are summed along with this class's own fields.
		setCount(getCount() + report.getCount());
		setTotal(getTotal().add(report.getTotal()));
		setTotalTax(getTotalTax().add(report.getTotalTax()));
		setNumPatrons(numPatrons + report.getNumPatrons());
		labourCost = labourCost.add(report.getLabourCost());
		labourHours = labourHours + report.getLabourHours();
		totalSalesEx = totalSalesEx.add(report.getTotalSalesEx());
		// When only the other report has a summary, a new DailySalesSummaryReport is built from it
		// rather than this report holding the other's reference. When neither has one, nothing
		// changes.
		if(totalReport != null && report.totalReport != null ) {
			totalReport.add(report.totalReport);
		} else if(report.totalReport != null){
			totalReport = new DailySalesSummaryReport(report.totalReport);
		}

	}

	@Override
	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	protected void setDayOfWeek(Integer value) {
		this.dayOfWeek = value;
	}

	public Integer getNumPatrons() {
		return numPatrons;
	}
	
	/**
	 * Patrons per counted item, e.g. 30 patrons over a count of 10 gives 3.0. A zero count returns
	 * 0 rather than dividing.
	 */
	public Double getPatronsPerService() {
		if(getCount() == 0) {
			return 0d;
		}
		return (double)getNumPatrons()/(double)getCount();
	}

	protected void setNumPatrons(Integer value) {
		this.numPatrons = value;
	}
	
	public Price getLabourCost() {
		return labourCost;
	}
	
	public Price getTotalSalesEx() {
		return totalSalesEx;
	}
	
	public void setTotalSalesEx(Price value) {
		totalSalesEx = value;
	}

	public Double getLabourHours() {
		return labourHours;
	}
	
	protected void setLabourHours(Double value) {
		labourHours = value;
	}
	
	protected void setLabourCost(Price value) {
		labourCost = value;
	}
	
	/**
	 * Gives a fraction, not a percentage: cost 300 over sales 1000 gives 0.3. It returns 1 when
	 * sales are null or zero.
	 */
	public Double getLabourPerc() {
		if(totalSalesEx != null && !totalSalesEx.equals(Price.ZERO_DOLLAR)) {
			return getLabourCost().doubleValue()/totalSalesEx.doubleValue();
		} else {
			return 1d;
		}
	}
	
	/**
	 * Cost per hour, e.g. 400 over 20 hours gives 20. It returns zero when hours are null or zero.
	 */
	public Price getAvgHourlyRate() {
		if(labourHours != null && labourHours != 0) {
			return labourCost.divide(labourHours);
		} else {
			return Price.ZERO_DOLLAR;
		}
	}

	/**
	 * Replaces labour cost and hours rather than adding to them.
	 */
	public void setStaffSummary(StaffCostReportSummary staffSummary) {
		labourCost = staffSummary.getStaffCost();
		labourHours = staffSummary.getTotalLabourHours();
	}
	
	/**
	 * Replaces the patron count.
	 */
	public void applyPatrons(DailyPatronsReport count) {
		this.numPatrons = count.getNumPatrons();
	}
	
	/**
	 * The summary reference is replaced, but its sales ex tax are added onto totalSalesEx, so each
	 * call adds more sales.
	 */
	public void applySalesSummary(DailySalesSummaryReport dailyReport) {
		totalReport = dailyReport;
		totalSalesEx = totalSalesEx.add(dailyReport.getSalesEx());
	}

	/**
	 * Sales ex tax per labour hour, e.g. 1200 over 40 hours gives 30. It returns null with no
	 * hours or before any sales summary is applied.
	 */
	public Price getSalesPerLabourHour() {
		if(labourHours != null && labourHours != 0 && totalReport != null ) {
			return totalSalesEx.divide(labourHours);
		} else {
			return null;
		}
	}
	
	/**
	 * Rounded with a 0.01 step, e.g. 45 patrons over 12 hours gives 3.75. It returns null when
	 * hours are zero or null, or when setNumPatrons has set a null count.
	 */
	public Double getCoversPerLabourHour() {
		if(labourHours != null && labourHours != 0 && numPatrons != null ) {
			return MathsUtils.roundDouble((double)numPatrons/labourHours, 0.01);
		} else {
			return null;
		}
	}
}
