/*
 * Lists petty cash entries found by the searcher, grouped by shift label, with a value subtotal
 * per shift and a grand total. getBuilder creates and configures a builder, then sets the title,
 * and sets the subtitle from the searcher's date range and shift filters. getReport compiles that
 * builder, and getDataSource runs the search to supply the rows.
 */
package melvefen.database.reports.reconciliation.pettycash;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.reconciliation.entries.PettyCashEntry;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateTimeExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class PettyCashJasperReportProvider extends AbstractReportProvider {
	public PettyCashJasperReportProvider(PettyCashSearcher searcher) {
		// A null searcher is replaced with a new default one, so the searcher field is never null.
		this.searcher = searcher == null ? new PettyCashSearcher() : searcher;
	}

	private PettyCashSearcher searcher;

	private ReportBuilder builder;

	@Override
	public JRRewindableDataSource getDataSource() {
		// The search runs on each call, using whatever filter values the searcher holds at that
		// moment.
		return new JRBeanCollectionDataSource(searcher.search());
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		// Clearing the field means the check below always passes. Each call therefore creates and
		// initialises a new builder, and the subtitle reflects the current filters.
		this.builder = null;
		if (this.builder == null) {
			this.builder = new ReportBuilder();
			initBuilder();
		}

		this.builder.setTitle("Petty Cash Report");
		this.builder.setSubtitle(getSubtitle());

		return this.builder;
	}

	@SuppressWarnings("serial")
	private void initBuilder() throws BuilderException {
		// Date-typed columns are rendered with the date-time custom expression. The registration
		// comes before addReportColumns, which adds the date column.
		this.builder.getCustomExpressionRegister().put(Date.class, new DateTimeExpressionBuilder());

		getParameters().putAll(this.builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		// The list gives the column order from left to right, with the shift label first and the
		// value last.
		this.builder.addReportColumns(Arrays.<PropertiedObject.Property>asList(PettyCashEntry.Properties.SHIFT_LABEL, PettyCashEntry.Properties.CREATED,
				PettyCashEntry.Properties.ALLOCATION, PettyCashEntry.Properties.USER, PettyCashEntry.Properties.DESCRIPTION,
				PettyCashEntry.Properties.VALUE));

		this.builder.getReportBuilder().setPrintBackgroundOnOddRows(false);

		this.builder.getPropertyColumn(PettyCashEntry.Properties.SHIFT_LABEL).setTitle("Shift");
		this.builder.getPropertyColumn(PettyCashEntry.Properties.CREATED).setWidth(30);
		this.builder.getPropertyColumn(PettyCashEntry.Properties.ALLOCATION).setWidth(30);
		this.builder.getPropertyColumn(PettyCashEntry.Properties.USER).setWidth(30);
		PropertyColumn valueCol = this.builder.getPropertyColumn(PettyCashEntry.Properties.VALUE);
		valueCol.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		valueCol.setWidth(30);
		// The creation time shows as day/month/year with hours and minutes. The pattern uses "hh",
		// which is a 12-hour hour field.
		this.builder.getPropertyColumn(PettyCashEntry.Properties.CREATED).setPattern("dd/MM/yyyy hh:mm");
		this.builder.getReportBuilder().setSubtitleHeight(20);

		// Groups are made on the shift label, and the grouped value uses 10-point bold Arial.
		ReportBuilder.PropertyGroupSpec shiftSpec = this.builder.new PropertyGroupSpec(PettyCashEntry.Properties.SHIFT_LABEL);
		Style shiftGroupStyle = new StyleBuilder(true).setFont(new Font(10, "Arial", true)).build();
		shiftSpec.setGroupedColumnStyle(shiftGroupStyle);

		// Each shift group gets a SUM of VALUE in its footer, and the group footer label is left
		// empty.
		DJGroup totalGroupBy = this.builder.addGroupBy(shiftSpec, Arrays.asList(new ReportBuilder.PropertyCalculation(
				PettyCashEntry.Properties.VALUE, DJCalculation.SUM)));

		DJGroupLabel totalLabel = new DJGroupLabel("", new Style(), LabelPosition.LEFT);
		totalGroupBy.setFooterLabel(totalLabel);
		totalGroupBy.setFitFooterHeightToContent(true);

		Style totalStyle = new StyleBuilder(true).setFont(Font.VERDANA_SMALL_BOLD).build();
		this.builder.getReportBuilder().setGrandTotalLegend("TOTAL:");
		this.builder.getReportBuilder().setGrandTotalLegendStyle(totalStyle);
		// The grand total sums the value column beside the "TOTAL:" legend.
		this.builder.getReportBuilder().addGlobalFooterVariable(valueCol, DJCalculation.SUM, totalStyle);

		totalGroupBy.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
		totalGroupBy.setStartInNewPage(Boolean.FALSE);
	}

	protected String getSubtitle() {
		StringBuilder SB = new StringBuilder();

		// The subtitle holds the date range from the date filter, then the shift filter's value
		// under "Shift".
		getHelper().appendDatedSubtitle(SB, searcher.getDateRangeFilter(), null);

		getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());

		return SB.toString();
	}

	@Override
	protected String getAdditionalFooterText() { return null;
	}
}
