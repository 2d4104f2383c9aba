/*
 * Produces a landscape detailed timesheet report with one row per FinanceTimesheet returned by the
 * searcher, grouped by user or by trading day, with subtotals of hours and pay per group and grand
 * totals at the end. getDataSource first sets the searcher's sort order for the current grouping
 * and then searches, so rows reach the report already in group order. getReport takes a builder
 * from a cache keyed by grouping, building it on first use, and stamps the current title and
 * subtitle on the result. setGrouping changes which order and builder later calls use.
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
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.ReportBuilder.PropertyCalculation;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public class TimesheetsDetailReportProvider extends AbstractReportProvider {

	/**
	 * Each constant names the property whose column is moved to the left edge and whose value
	 * changes start a new group.
	 */
	public static enum Grouping {
		User(FinanceTimesheet.Properties.USER), Date(FinanceTimesheet.Properties.TRADING_DAY);

		private final Property groupingProperty;

		private Grouping(Property groupingProperty) {
			this.groupingProperty = groupingProperty;
		}

		public Property getGroupingProperty() {
			return groupingProperty;
		}

	}

	/**
	 * Insertion order is the column order; keys are the properties shown and values their header
	 * titles.
	 */
	private Map<Property, String> columns = new LinkedHashMap<Property, String>();
	private List<FinanceTimesheet> currentReportItems;
	private DynamicReport report;
	protected Grouping grouping = Grouping.User;
	/**
	 * Orders by trading day, then the user's payroll ID, then the user's name, so all rows of one
	 * day sit together as the Date grouping needs.
	 */
	private Comparator<FinanceTimesheet> dateFirstComparator;
	/**
	 * One builder per grouping, created once and reused, so column layout and subtotals are not
	 * rebuilt on later runs.
	 */
	private HashMap<Grouping, ReportBuilder> builders = new HashMap<Grouping, ReportBuilder>();
	protected FinanceTimesheetSearcher searcher;

	public TimesheetsDetailReportProvider(FinanceTimesheetSearcher yourSearcher) {
		// Runs the no-argument constructor first so columns and the comparator exist before the
		// searcher is set.
		this();
		this.searcher = yourSearcher;
	}

	/**
	 * The searcher stays null here; getDataSource, updateReportOrder and getSubtitle use it, so a
	 * subclass must assign the protected field before those run.
	 */
	public TimesheetsDetailReportProvider() {
		columns.put(FinanceTimesheet.Properties.PAYROLLID, "Payroll ID");
		columns.put(FinanceTimesheet.Properties.USER, "Name");
		columns.put(FinanceTimesheet.Properties.DEPARTMENT, "Department");
		columns.put(FinanceTimesheet.Properties.TRADING_DAY, "Date");
		columns.put(FinanceTimesheet.Properties.REPORTING_TIME_IN, "Start Date");
		columns.put(FinanceTimesheet.Properties.TIME_IN_HOUR_MIN, "Start Time");
		columns.put(FinanceTimesheet.Properties.REPORTING_TIME_OUT, "End Date");
		columns.put(FinanceTimesheet.Properties.TIME_OUT_HOUR_MIN, "End Time");
		columns.put(FinanceTimesheet.Properties.HOURS, "Hours");
		columns.put(FinanceTimesheet.Properties.TOTAL_PAY, "Pay");

		List<Comparator> comps = new ArrayList<Comparator>();
		// Path from a timesheet to its user, so the next two comparators compare the user's
		// payroll ID and name.
		final List<Property> props = Collections.singletonList(FinanceTimesheet.Properties.USER);
		comps.add(new PropertyComparator<FinanceTimesheet>(FinanceTimesheet.Properties.TRADING_DAY));
		comps.add(new PropertyComparator<FinanceTimesheet>(props, User.Properties.PAYROLL_ID));
		comps.add(new PropertyComparator<FinanceTimesheet>(props, User.Properties.NAME));
		dateFirstComparator = new SequentialComparator<FinanceTimesheet>(comps);
	}

	/**
	 * Takes effect on the next getDataSource and getBuilder calls; both should run after a change
	 * so row order and grouping agree.
	 */
	public void setGrouping(Grouping grouping) {
		this.grouping = grouping;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// The order must be set before searching; a group breaks each time its value changes, so
		// unsorted rows would split one user or day into several groups.
		updateReportOrder(grouping);
		this.currentReportItems = this.getFilteredObjectListForReport(searcher.search());
		// With no rows, JREmptyDataSource gives a single record whose fields read as null, so the
		// report still renders instead of holding a zero-row collection.
		if (currentReportItems.isEmpty()) {
			return new JREmptyDataSource();
		} else {
			return new JRBeanCollectionDataSource(currentReportItems);
		}
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		// The cached builder holds the subtitle from when it was created, so title and subtitle
		// are set again here to reflect the searcher's current filters.
		this.report = getBuilder().buildJasperReport();
		report.setTitle("Detailed Timesheet Report");
		report.setSubtitle(getSubtitle());
		return report;
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		// Subtotals are added only when the builder is first made; adding them on every call would
		// stack duplicate groups.
		if (!builders.containsKey(grouping)) {
			builders.put(grouping, createBuilder(grouping));
			addSubtotals(builders.get(grouping), grouping);
		}
		return builders.get(grouping);
	}

	protected void updateReportOrder(Grouping groupingToUse) {
		if (groupingToUse == Grouping.User) {
			getSearcher().setComparator(getSearcher().getDefaultComparator());
		} else if (groupingToUse == Grouping.Date) {
			getSearcher().setComparator(dateFirstComparator);
		}
	}

	private synchronized ReportBuilder createBuilder(final Grouping groupingToUse) throws BuilderException {

		// set styles and page layout etc
		final ReportBuilder builder = new ReportBuilder(ReportBuilder.TemplateFormat.A4Landscape);
		builder.addBusinessLogoDetailHeaderAndFooterTemplate();
		// Header subreport parameters are merged into this provider's shared parameter map each
		// time a builder is built.
		getParameters().putAll(new HeaderSubReport().getParamsMap());

		builder.setTitle("Detailed Timesheet Report");
		builder.setSubtitle(getSubtitle());

		final Style detailRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle());
		final Style headerRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnHeaderStyle());
		final Style headerLeftAlign = JasperReportHelper.leftAlignStyle(builder.getStyles().getColumnHeaderStyle());
		final Style detailCenterAlign = JasperReportHelper.centerAlignStyle(builder.getStyles().getColumnDetailStyle());

		// The grouping column is added first so it is leftmost; for Date grouping "Date" comes
		// first, then Payroll ID, Name and the rest, with the loop skipping the grouping property.
		builder.addReportColumn(groupingToUse.getGroupingProperty(), columns.get(groupingToUse.getGroupingProperty()), null);
		for (Entry<Property, String> column : columns.entrySet()) {
			if (column.getKey() != groupingToUse.getGroupingProperty()) {
				// Start and end dates are kept as raw Date fields and shown through an expression
				// that formats them as day without padding, two-digit month and two-digit year.
				if (column.getKey() == FinanceTimesheet.Properties.REPORTING_TIME_IN || column.getKey() == FinanceTimesheet.Properties.REPORTING_TIME_OUT) {
					final DateFormat dateFormat = new SimpleDateFormat("d/MM/yy");
					final Property prop = column.getKey();
					// Registering the field puts its value in the expression's fields map under
					// the property name, which evaluate reads below.
					builder.addInvisibleField(prop);
					AbstractColumn dateColumn = ColumnBuilder.getNew().setStyle(detailRightAlign).setHeaderStyle(headerRightAlign).setTitle(column.getValue())
							.setColumnProperty(builder.getPropertyColumn(prop).getColumnProperty()).setCustomExpression(new CustomExpression() {

								public Object evaluate(Map fields, Map variables, Map parameters) {
									final Date columnValue = (Date) fields.get(prop.getName());
									// A missing date prints as an empty cell rather than failing.
									return columnValue != null ? dateFormat.format(columnValue) : "";
								}

								@SuppressWarnings({ "unchecked", "rawtypes" })
								public String getClassName() {
									// Declares String because evaluate returns the formatted text,
									// not the Date.
									return String.class.getName();
								}

							}).build();
					builder.getReportBuilder().addColumn(dateColumn);
				} else {
					builder.addReportColumn(column.getKey(), column.getValue(), null);
				}
			}
		}
		// The altered flag is shown as text: true gives "yes", while false or null give "no".
		builder.addInvisibleField(FinanceTimesheet.Properties.ALTERED);
		final AbstractColumn columnAltered = ColumnBuilder.getNew().setStyle(detailCenterAlign).setTitle("Time Punch Altered")
				.setColumnProperty(builder.getPropertyColumn(FinanceTimesheet.Properties.ALTERED).getColumnProperty()).setCustomExpression(new CustomExpression() {

					public Object evaluate(Map fields, Map variables, Map parameters) {
						// The field is looked up by the column's name in lower case, which must
						// match the key the invisible field was registered under.
						final Boolean columnValue = (Boolean) fields.get(builder.getPropertyColumn(FinanceTimesheet.Properties.ALTERED).getName().toLowerCase());
						if (columnValue != null && columnValue) {
							return "yes";
						}
						return "no";
					}

					@SuppressWarnings({ "unchecked", "rawtypes" })
					public String getClassName() {
						return String.class.getName();
					}

				}).build();
		
		builder.getReportBuilder().addColumn(columnAltered);

		// These lookups only work once the columns above exist; the grouping column gets the same
		// styling as any other.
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
		// Hours show two decimals and pay a dollar sign with two decimals.
		builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS).setPattern("0.00");
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setHeaderStyle(headerRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setStyle(detailRightAlign);
		builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY).setPattern("$0.00");

		// The grand total row carries the hours and pay sums added just below.
		builder.setUseGrandTotal(true);
		builder.getReportBuilder().setGrandTotalLegend("Grand Total");

		builder.addFooterCalculation(builder.getPropertyColumn(FinanceTimesheet.Properties.HOURS), Double.class, DJCalculation.SUM);
		builder.addFooterCalculation(builder.getPropertyColumn(FinanceTimesheet.Properties.TOTAL_PAY), Double.class, DJCalculation.SUM);

		return builder;
	}

	/**
	 * Groups rows on the grouping property with group-footer sums of hours and pay labelled
	 * "Total: ", right-aligned like detail cells.
	 */
	private void addSubtotals(final ReportBuilder builder, final Grouping groupingToUse) {

		PropertyCalculation sumHrs = new PropertyCalculation(FinanceTimesheet.Properties.HOURS, DJCalculation.SUM);
		PropertyCalculation sumPay = new PropertyCalculation(FinanceTimesheet.Properties.TOTAL_PAY, DJCalculation.SUM);

		DJGroup group = builder.addGroupBy(groupingToUse.getGroupingProperty(), Arrays.asList(sumHrs, sumPay));

		DJGroupLabel footerLabel = new DJGroupLabel("Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);

		group.setFooterLabel(footerLabel);
		// Footer variables come back untyped and are cast here, one per sum.
		for (DJGroupVariable variable : (List<DJGroupVariable>) group.getFooterVariables()) {
			variable.setStyle(JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle()));
		}

		// Pins the grouping column to the left edge of the page.
		builder.getPropertyColumn(groupingToUse.getGroupingProperty()).setPosX(0);
	}

	/**
	 * Copies every timesheet into a new list in the same order; an empty input is returned itself
	 * rather than copied.
	 */
	private List<FinanceTimesheet> getFilteredObjectListForReport(final List<FinanceTimesheet> rawList) {
		final List<FinanceTimesheet> result = new ArrayList<FinanceTimesheet>();
		if (rawList.isEmpty()) {
			return rawList;
		} else {
			for (final FinanceTimesheet timesheet : rawList) {
				result.add(timesheet);
			}
		}
		return result;
	}

	public FinanceTimesheetSearcher getSearcher() {
		return searcher;
	}

	/**
	 * Built from the searcher's trading-day range and its department and user filters, read fresh
	 * on each call.
	 */
	protected String getSubtitle() {
		final StringBuilder SB = new StringBuilder();
		getHelper().appendDatedSubtitle(SB, searcher.getTradingDayDateRangeAdapter(), null);
		getHelper().appendSearchFilter(SB, "Departments", searcher.getDepartmentFilter());
		getHelper().appendSearchFilter(SB, "Users", searcher.getUserFilter());
		return SB.toString();
	}

	@Override
	protected String getAdditionalFooterText() {
		// No extra footer text is added to this report.
		return null;
	}

}
