/*
 * Produces a summary with one row per user. getDataSource runs the searcher and merges its
 * timesheets into TimesheetSummaryReport rows keyed by user ID, summing seconds and pay. getReport
 * lays out payroll ID, name, hours and pay with grand totals. A single builder is filled in on
 * first use, and the built report is cached while its title and subtitle are refreshed on each
 * call.
 */
package melvefen.database.reports.timesheet;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.persistence.PropertiedObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public class TimesheetsSummaryReportProvider extends AbstractReportProvider {
	
	private FinanceTimesheetSearcher searcher;
	private List<TimesheetSummaryReport> currentReportItems;
	private DynamicReport report;
	
	/**
	 * Starts out empty; getBuilder treats a column count of zero as "not yet initialised".
	 */
	private final ReportBuilder builder = new ReportBuilder();

	public TimesheetsSummaryReportProvider(FinanceTimesheetSearcher timesheetSearcher) {
		searcher = timesheetSearcher;
	}

	public JRRewindableDataSource getDataSource() {
		this.currentReportItems = getFilteredObjectListForReport(searcher.search());
		return new JRBeanCollectionDataSource(currentReportItems);
	}

	protected DynamicReport getReport() throws BuilderException{
		// Built only once; later calls reuse it and only reset the title and the subtitle.
		if(report == null) {
			report = getBuilder().buildJasperReport();
		}
		
		report.setTitle("Timesheet Summary Report");
		report.setSubtitle(getSubtitle());
		return report;
	}

	public ReportBuilder getBuilder() throws BuilderException{
		if(builder.getColumnCount() == 0) {
			initBuilder();
		}
		return builder;
	}
	
	private synchronized void initBuilder() throws BuilderException {		
		builder.addBusinessLogoDetailHeaderAndFooterTemplate();
		//Table Header
		getParameters().putAll(new HeaderSubReport().getParamsMap());
		builder.setTitle("Timesheet Summary Report");

		builder.setSubtitle(getSubtitle());		
		
		Style detailRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle());
		Style headerRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnHeaderStyle());
		Style headerLeftAlign = JasperReportHelper.leftAlignStyle(builder.getStyles().getColumnHeaderStyle());
		//Table Contents
		builder.addReportColumns(Arrays.<PropertiedObject.Property>asList(TimesheetSummaryReport.Properties.PAYROLLID, TimesheetSummaryReport.Properties.USER, TimesheetSummaryReport.Properties.TOTAL_HOURS, TimesheetSummaryReport.Properties.TOTAL_PAY),
				"Payroll ID", "Name", "Hours", "Pay");
		
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.PAYROLLID).setHeaderStyle(headerLeftAlign);
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.PAYROLLID).setWidth(40);		
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.USER).setHeaderStyle(headerLeftAlign);		
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_HOURS).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_HOURS).setStyle(detailRightAlign);
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_HOURS).setPattern("0.00");
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY).setStyle(detailRightAlign);
		builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY).setPattern("$0.00");
		
		builder.setUseGrandTotal(true);
		builder.getReportBuilder().setGrandTotalLegend("Grand Total");

		builder.addFooterCalculation(builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_HOURS), Double.class, DJCalculation.SUM);
		builder.addFooterCalculation(builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY), Double.class, DJCalculation.SUM);
	}

	/**
	 * Merges timesheets by user. For example, two timesheets for one user of 3600 s/$20 and 1800
	 * s/$10 become one row of 5400 s/$30. Rows appear in order of each user's first timesheet, and
	 * the department comes from that first timesheet. Pay passes through doubleValue before
	 * becoming a BigDecimal.
	 */
	private List<TimesheetSummaryReport> getFilteredObjectListForReport(List<FinanceTimesheet> rawList) {
		List<TimesheetSummaryReport> result = new ArrayList<TimesheetSummaryReport>();
		for (FinanceTimesheet timesheet : rawList) {
			TimesheetSummaryReport ts = findUserInTimesheetList(result, timesheet.getUser());
			if(ts != null) {				
				ts.setTotalSeconds(ts.getTotalSeconds().add(BigDecimal.valueOf(timesheet.getTotalSeconds())));				
				ts.setTotalPay(ts.getTotalPay().add(BigDecimal.valueOf(timesheet.getTotalPay().doubleValue())));
			} else {
				ts = new TimesheetSummaryReport();
				ts.setUser(timesheet.getUser());
				ts.setDepartment(timesheet.getDepartment());
				ts.setTotalSeconds(BigDecimal.valueOf(timesheet.getTotalSeconds()));
				ts.setTotalPay(BigDecimal.valueOf(timesheet.getTotalPay().doubleValue()));
				result.add(ts);
			}			
		}
		return result;
	}

	private TimesheetSummaryReport findUserInTimesheetList(List<TimesheetSummaryReport> list,
			User user) {
		for (TimesheetSummaryReport timesheet : list) {
			// Matching on getID means different User instances with the same ID are merged into
			// one row. The search is linear, so each timesheet scans all rows built so far.
			if(timesheet.getUser().getID().equals(user.getID())) {
				return timesheet;
			}
		}
		return null;
	}

	/**
	 * Combines the trading-day date range with the department and user filters currently set on
	 * the searcher.
	 */
	private String getSubtitle() {
		StringBuilder SB = new StringBuilder();
		this.getHelper().appendDatedSubtitle(SB, searcher.getTradingDayDateRangeAdapter(), null);
		this.getHelper().appendSearchFilter(SB, "Departments", searcher.getDepartmentFilter());
		this.getHelper().appendSearchFilter(SB, "Users", searcher.getUserFilter());
		return SB.toString();
	}	

	@Override
	protected String getAdditionalFooterText() {
		return null;
	}	
}
