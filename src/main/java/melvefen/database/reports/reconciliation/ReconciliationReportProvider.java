/*
 * Builds a landscape reconciliation report in which each row is a location and cash drawer, and
 * each reconciliation label adds money columns read from that row's list of entries. The compiler
 * supplies everything here: the row beans, the label list, the index of each label within the
 * entry list, the summary flag and the reconciliation whose shift goes into the title. getBuilder
 * styles the report first, then adds the location and drawer columns, then the label columns, and
 * finally the location group. Every money column is summed twice, once per location group and once
 * in the grand total.
 */
package melvefen.database.reports.reconciliation;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.ExpressionColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.ListResolvingExpression;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ReconciliationReportProvider extends AbstractReportProvider {
	/**
	 * The labels are added to a static set that every instance shares. Because it is a set,
	 * building further providers adds no duplicates.
	 */
	public ReconciliationReportProvider(ReconciliationReportCompiler yourCompiler) {
		actualOnly.add("Cashout");
		actualOnly.add("Float");
		actualOnly.add("Petty Cash");
		actualOnly.add("Over Ring");
		actualOnly.add("Skims");
		this.compiler = yourCompiler;
	}

	private ReconciliationReportCompiler compiler;
	/**
	 * Labels listed here get only an Actual column. Every other label gets Actual, System and
	 * Variance columns.
	 */
	public static Set<String> actualOnly = new HashSet<String>();

	@Override
	public JRRewindableDataSource getDataSource() {
		// Each call asks the compiler to compile the report again and wraps the resulting beans
		// for Jasper.
		return new JRBeanCollectionDataSource(compiler.compileReport());
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		ReportBuilder builder = getBuilder();

		return builder.buildJasperReport();
	}

	@SuppressWarnings("serial")
	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(ReportBuilder.TemplateFormat.A4Landscape);

		// The template's header, logo and footer values are merged into this provider's report
		// parameters.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		GroupBuilder groupBuilder = new GroupBuilder();

		style(builder, groupBuilder);

		// REPORT is registered as a field but is not shown as a column.
		builder.addInvisibleField(ReconciliationReport.Properties.REPORT);
		builder.addReportColumn(ReconciliationReport.Properties.LOCATION, "Location", "");
		builder.addReportColumn(ReconciliationReport.Properties.CASH_DRAWER, "Cashdrawer", "");

		builder.getPropertyColumn(ReconciliationReport.Properties.LOCATION)
				.setStyle(builder.getStyles().getColumnDetailStyle());
		builder.getPropertyColumn(ReconciliationReport.Properties.CASH_DRAWER)
				.setStyle(builder.getStyles().getColumnDetailStyle());
		PropertyColumn locationColumn = builder.getPropertyColumn(ReconciliationReport.Properties.LOCATION);

		// Rows are grouped on the location column. That column's group footer shows the fixed text
		// "Total" rather than a location value.
		groupBuilder.setCriteriaColumn(locationColumn);
		groupBuilder.setDefaultHeaderVariableStyle(builder.getStyles().getFooterVariableStyle());
		groupBuilder.addFooterVariable(locationColumn, new CustomExpression() {
			@Override
			public String getClassName() {
				return String.class.getCanonicalName();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public Object evaluate(Map fields, Map variables, Map parameters) {
				return "Total";
			}
		});

		builder.getPropertyColumn(ReconciliationReport.Properties.CASH_DRAWER).setWidth(95);

		builder.getReportBuilder().setGrandTotalLegend("All Total");
		builder.getReportBuilder().setGrandTotalLegendStyle(builder.getStyles().getFooterVariableStyle());

		// Labels come in the compiler's order, so the columns follow that order. For example, a
		// label in actualOnly adds one column, while any other label adds three: Actual, System
		// and Variance.
		for (String label : compiler.getLabels()) {
			// Some labels only carry an actual amount, with no system or variance figures
			if (actualOnly.contains(label)) {
				doColumnFor(label, ReconciliationReportEntry.Properties.ACTUAL, groupBuilder, builder);
			}
			else {
				doColumnFor(label, ReconciliationReportEntry.Properties.ACTUAL, groupBuilder, builder);
				AbstractColumn col = doColumnFor(label, ReconciliationReportEntry.Properties.SYSTEM, groupBuilder, builder);
				// For the label "Total", the System column is retitled "Total System" instead of
				// its generated title.
				if ("Total".equals(label)) {
					col.setTitle("Total System");
				}
				doColumnFor(label, ReconciliationReportEntry.Properties.VARIANCE, groupBuilder, builder);
			}
		}

		// The group is built after the loop, so it carries the footer sums that doColumnFor added
		// for each money column.
		DJGroup group = groupBuilder.build();
		group.setName("Location");

		builder.getReportBuilder().addGroup(group);

		return builder;
	}

	private void style(ReportBuilder builder, GroupBuilder groupBuilder) {
		Font headerFont = new Font(6, "Arial", true);
		builder.getStyles().getColumnHeaderStyle().setRotation(Rotation.LEFT);
		builder.getStyles().getColumnHeaderStyle().setFont(headerFont);
		builder.getReportBuilder().setHeaderHeight(50);
		// Summary reports use 7-point detail and footer text, and detail reports use 5-point text.
		// Header text is always 6-point bold and rotated.
		int size = compiler.isSummary() ? 7 : 5;
		Font font = new Font(size, "Arial", false);
		builder.getStyles().getColumnDetailStyle().setFont(font);
		Font footFont = new Font(size, "Arial", true);
		builder.getStyles().getFooterVariableStyle().setFont(footFont);
		groupBuilder.setDefaultFooterVariableStyle(builder.getStyles().getFooterVariableStyle());
		groupBuilder.setGroupLayout(GroupLayout.VALUE_IN_HEADER);
		// The title reads, for example, "Reconciliation Report Summary - " followed by the shift.
		// When the compiler has no reconciliation, the title ends at the dash.
		StringBuilder SB = new StringBuilder("Reconciliation Report ");
		if (compiler.isSummary()) {
			SB.append("Summary - ");
		}
		else {
			SB.append("Detail - ");
		}

		if (compiler.getReconciliation() != null) {
			SB.append(compiler.getReconciliation().getShift());
		}

		builder.setTitle(SB.toString());
	}

	/**
	 * Adds the column to the report and gives it a SUM in the location group footer and in the
	 * grand total footer, typed as Double. It returns the column so that callers can retitle it.
	 */
	private AbstractColumn doColumnFor(String label, PropertiedObject.Property listProperty, GroupBuilder groupBuilder,
			ReportBuilder builder) {
		AbstractColumn col = makeListColumn(label, listProperty);
		builder.getReportBuilder().addColumn(col);
		groupBuilder.addFooterVariable(col, DJCalculation.SUM);
		col.setStyle(builder.getStyles().getColumnDetailStyle());
		builder.addFooterCalculation(col, Double.class, DJCalculation.SUM);

		return col;
	}

	/**
	 * The expression takes the entry at the compiler's index for this label from the row's ENTRIES
	 * list, then reads listProperty from it. The column name and title are the label followed by
	 * the property's visible label.
	 */
	private AbstractColumn makeListColumn(String label, PropertiedObject.Property listProperty) {
		int index = compiler.getIndexFor(label);
		ListResolvingExpression expression = new ListResolvingExpression(index, ReconciliationReport.Properties.ENTRIES,
				listProperty);

		ExpressionColumn column = new ExpressionColumn();
		column.setName(label + " " + listProperty.getUserVisibleLabel());
		column.setTitle(label + " " + listProperty.getUserVisibleLabel());
		// The format is the localised dollar literal followed by "0.00", so values show two
		// decimal places.
		column.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		column.setColumnProperty(new ColumnProperty(listProperty.getLabel(), ReconciliationReportEntry.class));
		column.setExpression(expression);

		return column;
	}

	public ReconciliationReportCompiler getCompiler() {
		return compiler;
	}

	@Override
	protected String getAdditionalFooterText() { return null;
	}
}
