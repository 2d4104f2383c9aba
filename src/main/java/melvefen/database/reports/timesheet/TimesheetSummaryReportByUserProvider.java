/*
 * Turns the compiled per-user summary rows into a DynamicJasper report. getDataSource wraps the
 * compiler's list as a bean data source, so every call reruns the search. getBuilder lays out five
 * columns, groups rows by user with hour and pay subtotals, and adds grand totals. The searcher is
 * shared with the compiler, so the same date range filters the data and appears in the subtitle.
 */
package melvefen.database.reports.timesheet;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class TimesheetSummaryReportByUserProvider extends
	AbstractReportProvider {

    private TimesheetSummaryReportByUserCompiler compiler;
    private FinanceTimesheetSearcher searcher;

    public TimesheetSummaryReportByUserProvider(FinanceTimesheetSearcher yourSearcher) {

	this.searcher = yourSearcher;
	// The compiler gets the same searcher instance, keeping the data and the title's date range in
	// step.
	this.compiler = new TimesheetSummaryReportByUserCompiler(searcher);
    }

    @Override
    public JRRewindableDataSource getDataSource() {
	return new JRBeanCollectionDataSource(this.compiler.getResults());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
	return getBuilder().buildJasperReport();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ReportBuilder getBuilder() throws BuilderException {

	ReportBuilder builder = new ReportBuilder(
		new MelveFenOmorphosReportStyle());

	// The parameters returned by the logo header and footer template are merged into this
	// provider's parameter map, so the report can resolve them when it is filled.
	getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

	builder.setTitle("Timesheet Summary by User");
	builder.setSubtitle(getDateRangeForTitle());
	
	// Properties and labels pair up by position, from USER with Name through to TOTAL_PAY with
	// Pay. Reordering one list means reordering the other.
	builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[] {
		TimesheetSummaryReport.Properties.USER,
		TimesheetSummaryReport.Properties.PAYROLLID,
		TimesheetSummaryReport.Properties.DEPARTMENT,
		TimesheetSummaryReport.Properties.TOTAL_HOURS,
		TimesheetSummaryReport.Properties.TOTAL_PAY }), "Name", "Payroll", "Department", "Hours",
		"Pay");
	
	ReportBuilder.PropertyCalculation sumHrs = new ReportBuilder.PropertyCalculation(
		TimesheetSummaryReport.Properties.TOTAL_HOURS,
		DJCalculation.SUM);
	
	ReportBuilder.PropertyCalculation sumPay = new ReportBuilder.PropertyCalculation(
		TimesheetSummaryReport.Properties.TOTAL_PAY,
		DJCalculation.SUM);

	// The group breaks on USER and sums hours and pay in its footer after the "Total: " label.
	// This relies on the compiler's sort putting each user's rows next to each other.
	DJGroup group = builder.addGroupBy(TimesheetSummaryReport.Properties.USER, 
		Arrays.asList(new ReportBuilder.PropertyCalculation[]{ sumHrs, sumPay }));
	DJGroupLabel footerLabel = new DJGroupLabel("Total: ",
		builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
	group.setLayout(GroupLayout.DEFAULT_WITH_HEADER);
	group.setFooterLabel(footerLabel);
	builder.setUseGrandTotal(true);
	builder.getReportBuilder().setGrandTotalLegend("Grand Total");
	// These footer sums run over the whole report as Double values and sit beside the "Grand
	// Total" legend.
	builder.addFooterCalculation(builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_HOURS), Double.class, DJCalculation.SUM);
	builder.addFooterCalculation(builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY), Double.class, DJCalculation.SUM);
	
	Style groupedColumnStyle = builder.getStyles()
		.getGroupedDetailStyle();

	PropertyColumn groupCol = builder
		.getPropertyColumn(TimesheetSummaryReport.Properties.USER);
	groupCol.setHeaderStyle(groupedColumnStyle);
	
	group.setReprintHeaderOnEachPage(Boolean.TRUE);
	group.setAllowHeaederSplit(false);
	group.setAllowFooterSplit(false);
	group.setHeaderHeight(15);
	
	// The pattern prints pay with a dollar sign and two decimals; for example, 12.5 shows as
	// $12.50.
	builder.getPropertyColumn(TimesheetSummaryReport.Properties.TOTAL_PAY).setPattern("$0.00");	
	builder.getReportBuilder().setAllowDetailSplit(true);
	
	return builder;
    }

    /**
     * Casts the date range adapter's start and end to Date and formats both, giving a subtitle of
     * the form "From start to end".
     */
    private String getDateRangeForTitle() {

	return "From "
		+ DateTimeUtils.formatDateForDisplay((Date) this.searcher
			.getTradingDayDateRangeAdapter().getStart())
		+ " to "
		+ DateTimeUtils.formatDateForDisplay((Date) this.searcher
			.getTradingDayDateRangeAdapter().getEnd());

    }
    
    @Override
    protected String getAdditionalFooterText() {
	// Returning null adds no extra footer text to this report.
	return null;
    }

}
