/*
 * Builds a detailed timesheet report whose rows are grouped and subtotalled either by user or by
 * trading day, as chosen by the grouping field. getDataSource first sets the searcher's sort order
 * to match the grouping, then runs the search and wraps the results as a bean data source.
 * getReport takes its layout from getBuilder, which creates one ReportBuilder per grouping on
 * first use and caches it. JasperReports starts a new group each time the group value changes
 * between rows, so setGrouping must be called before both getDataSource and getReport, so that the
 * row order and the group layout agree.
 */
package melvefen.database.reports.timesheet;

import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public class TimesheetsSummaryGroupingReportProvider extends AbstractReportProvider {
	
	/**
	 * Each constant holds the timesheet property that rows are grouped and subtotalled by. That
	 * same property is also placed as the first report column.
	 */
	public enum Grouping {
		User(FinanceTimesheet.Properties.USER),
		Date(FinanceTimesheet.Properties.TRADING_DAY);
		
		private final PropertiedObject.Property groupingProperty;
		
		private Grouping(PropertiedObject.Property groupingProperty) {
			this.groupingProperty = groupingProperty;
		}
		
		public PropertiedObject.Property getGroupingProperty() {
			return groupingProperty;
		}
	}

	/**
	 * Maps each property to its column title. Being a LinkedHashMap, it keeps the insertion order
	 * from the constructor, and createBuilder uses that order for every column after the grouping
	 * column.
	 */
	private Map<PropertiedObject.Property, String> columns = new LinkedHashMap<PropertiedObject.Property, String>();

	/**
	 * Replaced on every getDataSource call with the list handed to the data source.
	 */
	private List<FinanceTimesheet> currentReportItems;
	private DynamicReport report;

	protected Grouping grouping;
	/**
	 * Sort order used for the Date grouping, so that all timesheets of one trading day sit next to
	 * each other.
	 */
	private Comparator<FinanceTimesheet> dateFirstComparator;
	/**
	 * Holds at most one builder per Grouping, filled lazily by getBuilder. Switching the grouping
	 * back later reuses the builder made earlier instead of building a new one.
	 */
	private HashMap<Grouping, ReportBuilder> builders = new HashMap<Grouping, ReportBuilder>();
	private FinanceTimesheetSearcher searcher;

	public TimesheetsSummaryGroupingReportProvider(FinanceTimesheetSearcher yourSearcher) {
		// The no-arg constructor supplies the column map, the default grouping and the date-first
		// comparator; after that the searcher is stored.
		this();
		this.searcher = yourSearcher;
	}
	
	public TimesheetsSummaryGroupingReportProvider() {		
		this.grouping = Grouping.User;
		
		this.columns.put(FinanceTimesheet.Properties.PAYROLLID, "Payroll ID");
		this.columns.put(FinanceTimesheet.Properties.USER, "Name");
		this.columns.put(FinanceTimesheet.Properties.DEPARTMENT, "Department");
		this.columns.put(FinanceTimesheet.Properties.TRADING_DAY, "Date");
		this.columns.put(FinanceTimesheet.Properties.REPORTING_TIME_IN, "Start Date");
		this.columns.put(FinanceTimesheet.Properties.TIME_IN_HOUR_MIN, "Start Time");
		this.columns.put(FinanceTimesheet.Properties.REPORTING_TIME_OUT, "End Date");
		this.columns.put(FinanceTimesheet.Properties.TIME_OUT_HOUR_MIN, "End Time");
		this.columns.put(FinanceTimesheet.Properties.HOURS, "Hours");
		this.columns.put(FinanceTimesheet.Properties.TOTAL_PAY, "Pay");
		
		// The comparators are listed as trading day, then the user's payroll ID, then the user's
		// name. The last two read their property through the USER path held in props.
		List<Comparator> comps = new ArrayList<Comparator>();
		List props = Collections.singletonList(FinanceTimesheet.Properties.USER);
		comps.add(new PropertyComparator(FinanceTimesheet.Properties.TRADING_DAY));
		comps.add(new PropertyComparator(props, User.Properties.PAYROLL_ID));
		comps.add(new PropertyComparator(props, User.Properties.NAME));
		this.dateFirstComparator = new SequentialComparator<FinanceTimesheet>(comps);
	}
	
	/**
	 * Only stores the value; it takes effect on the next getDataSource and getBuilder calls.
	 */
	public void setGrouping(Grouping grouping) {
		this.grouping = grouping;
	}

	public JRRewindableDataSource getDataSource() {
		// Must run before the search so the searcher returns rows already in group order.
		updateReportOrder(grouping);

		this.currentReportItems = getFilteredObjectListForReport(searcher.search());
		// A search with no results is served as an empty data source instead of a bean collection.
		if (currentReportItems.isEmpty()) return new JREmptyDataSource();
		else return new JRBeanCollectionDataSource(currentReportItems);
	}

	/**
	 * A new DynamicReport is built from the cached builder on every call. The subtitle is set
	 * again here so it reflects the searcher's current filters rather than those in place when the
	 * builder was created.
	 */
	protected DynamicReport getReport() throws BuilderException{
		report = getBuilder().buildJasperReport();
		report.setTitle("Detailed Timesheet Report");
		report.setSubtitle(getSubtitle());

		return report;
	}

	public ReportBuilder getBuilder() throws BuilderException{
		// addSubtotals runs only when a builder is first created, so each cached builder receives
		// its group exactly once.
		if(!builders.containsKey(grouping)) {
			builders.put(grouping, createBuilder(grouping));
			addSubtotals(builders.get(grouping), grouping);
		}
		return builders.get(grouping);
	}
	
	/**
	 * User restores the searcher's own default comparator, and Date installs dateFirstComparator.
	 * A null grouping matches neither branch and leaves the comparator as it is.
	 */
	protected void updateReportOrder(Grouping groupingToUse) {
		if(groupingToUse == Grouping.User) {
			getSearcher().setComparator(getSearcher().getDefaultComparator());			
		} else if(groupingToUse == Grouping.Date) {
			getSearcher().setComparator(dateFirstComparator);
		}
	}
	
	private synchronized ReportBuilder createBuilder(Grouping groupingToUse) throws BuilderException {		
		ReportBuilder builder = new ReportBuilder(ReportBuilder.TemplateFormat.A4Landscape);
		builder.addBusinessLogoDetailHeaderAndFooterTemplate();
		//Table Header
		getParameters().putAll(new HeaderSubReport().getParamsMap());
		builder.setTitle("Detailed Timesheet Report");

		builder.setSubtitle(getSubtitle());

		Style detailRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle());
		Style headerRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnHeaderStyle());
		Style headerLeftAlign = JasperReportHelper.leftAlignStyle(builder.getStyles().getColumnHeaderStyle());
		Style detailCenterAlign = JasperReportHelper.centerAlignStyle(builder.getStyles().getColumnDetailStyle());

		//the grouping column comes first, the rest keep their order
		builder.addReportColumn(groupingToUse.getGroupingProperty(), columns.get(groupingToUse.getGroupingProperty()), null);

		// Properties are compared by reference to skip the grouping column already added. For
		// example, with Date the order becomes Date, Payroll ID, Name, Department, Start Date, and
		// so on.
		for(Map.Entry<PropertiedObject.Property, String> column : columns.entrySet()) {
			if(column.getKey() != groupingToUse.getGroupingProperty()) {
				builder.addReportColumn(column.getKey(), column.getValue(), null);
			}
		}

		//fields that exist, but may not be shown on the report itself.
		builder.addInvisibleField(FinanceTimesheet.Properties.ALTERED);
		AbstractColumn columnAltered = ColumnBuilder.getNew()
		.setStyle(detailCenterAlign)
		.setTitle("Time Punch Altered")
		.setColumnProperty(builder.getPropertyColumn(FinanceTimesheet.Properties.ALTERED).getColumnProperty())
		.setCustomExpression(new CustomExpression() {
			// Looks the field up under the column's name in lower case. True gives "yes", while
			// false or a missing value gives "no".
			public Object evaluate(Map fields, Map variables, Map parameters) {
				Boolean columnValue = (Boolean) fields.get(builder.getPropertyColumn(FinanceTimesheet.Properties.ALTERED).getName().toLowerCase());
				if(columnValue != null && columnValue) {
					return "yes";
				} else {
					return "no";
				}	
			}
			// Tells Jasper the expression yields a String, matching the "yes"/"no" values.
			public String getClassName() {
				return String.class.getName();
			}
		})
		.build();

		// Added straight to the underlying builder, so this column lands after all the property
		// columns.
		builder.getReportBuilder().addColumn(columnAltered);

		//right-align the date and time columns together with their headers
		builder.getPropertyColumn(FinanceTimesheet.Properties.REPORTING_TIME_IN).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.REPORTING_TIME_IN).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.REPORTING_TIME_OUT).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.REPORTING_TIME_OUT).setHeaderStyle(headerRightAlign);		
		builder.getPropertyColumn(FinanceTimesheet.Properties.TIME_IN_HOUR_MIN).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TIME_IN_HOUR_MIN).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TIME_OUT_HOUR_MIN).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TIME_OUT_HOUR_MIN).setHeaderStyle(headerRightAlign);

		builder.getPropertyColumn(FinanceTimesheet.Properties.TRADING_DAY).setHeaderStyle(headerLeftAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TRADING_DAY).setWidth(60);

		builder.getPropertyColumn(FinanceTimesheet.Properties.PAYROLLID).setHeaderStyle(headerLeftAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.PAYROLLID).setWidth(40);
		builder.getPropertyColumn(FinanceTimesheet.Properties.DEPARTMENT).setHeaderStyle(headerLeftAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.USER).setHeaderStyle(headerLeftAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS).setStyle(detailRightAlign);
		// Hours are shown with two decimals, so 7.5 prints as 7.50; pay uses "$0.00", so 12 prints
		// as $12.00.
		builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS).setPattern("0.00");
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setPattern("$0.00");


		// The grand total row carries the Hours and Pay sums registered just below.
		builder.setUseGrandTotal(true);
		builder.getReportBuilder().setGrandTotalLegend("Grand Total");

		builder.addFooterCalculation(builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS), Double.class, DJCalculation.SUM);
		builder.addFooterCalculation(builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY), Double.class, DJCalculation.SUM);
		return builder;
	}
	
	/**
	 * Groups the report on the grouping property and puts sums of Hours and Pay in each group
	 * footer, labelled "Total: ".
	 */
	private void addSubtotals(ReportBuilder builder, Grouping groupingToUse) {
		ReportBuilder.PropertyCalculation sumHrs = new ReportBuilder.PropertyCalculation(FinanceTimesheet.Properties.HOURS, DJCalculation.SUM);
		ReportBuilder.PropertyCalculation sumPay = new ReportBuilder.PropertyCalculation(FinanceTimesheet.Properties.TOTAL_PAY, DJCalculation.SUM);

		DJGroup group = builder.addGroupBy(groupingToUse.getGroupingProperty(), Arrays.asList(sumHrs, sumPay));
		DJGroupLabel footerLabel = new DJGroupLabel("Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
		group.setFooterLabel(footerLabel);

		// Right-aligns the subtotal values so they line up with the right-aligned Hours and Pay
		// detail cells.
		for(DJGroupVariable var : (List<DJGroupVariable>) group.getFooterVariables()){
			var.setStyle(JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle()));
		}

		//move the grouping column to the left edge
		builder.getPropertyColumn(groupingToUse.getGroupingProperty()).setPosX(0);
	}

	/**
	 * Returns a new list holding the search results in the same order. When the input is empty,
	 * the input list itself is returned instead.
	 */
	private List<FinanceTimesheet> getFilteredObjectListForReport(List<FinanceTimesheet> rawList) {
		List<FinanceTimesheet> result = new ArrayList<FinanceTimesheet>();
		if (rawList.isEmpty()) result = rawList;
		else for (FinanceTimesheet timesheet : rawList) {
			result.add(timesheet);
		}
		return result;
	}

	public FinanceTimesheetSearcher getSearcher() {
		return searcher;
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
