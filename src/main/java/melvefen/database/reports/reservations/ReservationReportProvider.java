/*
 * Lays out the daily reservations report: reservation rows from a ReservationsSearcher, grouped by
 * section, with a covers subtotal for each section and a covers grand total. getBuilder sets the
 * styles, title, a subtitle built from the searcher's date and time filters, the columns and the
 * grouping. getReport only builds from that builder, and getDataSource supplies the rows.
 */
package melvefen.database.reports.reservations;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.sales.reservation.Reservation;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class ReservationReportProvider extends AbstractReportProvider {

	private final SearcherDataSourceProvider searcherDataSourceProvider;

	public ReservationReportProvider(ReservationsSearcher theSearcher) {
		searcherDataSourceProvider = new SearcherDataSourceProvider<>(theSearcher);
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {

		// This anonymous style subclass gives group footer totals a small font and the grouped
		// section value a big bold font. All other styles are inherited unchanged.
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle() {

			@Override
			protected Style constructFooterVariableStyle() {
				Style style = super.constructFooterVariableStyle();
				style.setFont(Font.ARIAL_SMALL);
				return style;
			}
			
			@Override
			protected Style constructGroupedDetailStyle() {
				Style style = super.constructGroupedDetailStyle();
				style.setFont(Font.ARIAL_BIG_BOLD);
				return style;
			}
		});
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		builder.setTitle("Daily Reservations Report");
		builder.setSubtitle(generateSubtitle());

		// Date values rendered through custom expressions use an abbreviated month name, then the
		// day and the four-digit year.
		builder.getCustomExpressionRegister().put(Date.class, new DateExpressionBuilder(new SimpleDateFormat("MMM d, yyyy")));

		// The eight properties match the eight headers by position, and the covers and table
		// headers come from localized literals.
		builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[] { Reservation.Properties.SECTION, Reservation.Properties.CUSTOMER_NAME, Reservation.Properties.NUM_PATRONS, Reservation.Properties.TABLES, Reservation.Properties.DATE, Reservation.Properties.TIME_STRING, Reservation.Properties.CONFIRMED_STRING, Reservation.Properties.COMMENTS }), "Section", "Name", Internationalization.getLiteralFor("COVERS"), Internationalization.getLiteralFor("TABLE"), "Date", "Time", "Confirmed?", "Note");

		ReportBuilder.PropertyCalculation sumPatrons = new ReportBuilder.PropertyCalculation(Reservation.Properties.NUM_PATRONS, DJCalculation.SUM);

		// Groups break at each change of section, which relies on the searcher ordering rows by
		// section first. Each group footer sums the number of patrons.
		DJGroup group = builder.addGroupBy(Reservation.Properties.SECTION, Arrays.asList(sumPatrons));
		DJGroupLabel footerLabel = new DJGroupLabel("Section Pax: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
		group.setFooterLabel(footerLabel);
		group.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
		// Header and footer heights start at 20 and grow to fit their content.
		group.setHeaderHeight(20);
		group.setFitHeaderHeightToContent(true);
		group.setFooterVariablesHeight(20);
		group.setFitFooterHeightToContent(true);

		PropertyColumn groupCol = builder.getPropertyColumn(Reservation.Properties.SECTION);
		hideColumnName(groupCol);

		// The same patron sum is added as a report-wide total, labelled by the grand total legend
		// set below.
		builder.addFooterCalculation(sumPatrons);

		builder.getReportBuilder().setGrandTotalLegend("Total Pax: ");

		// A modified copy of the detail style is used so that the legend's top alignment, removed
		// bottom border and medium font do not change the detail cells.
		builder.getReportBuilder().setGrandTotalLegendStyle(cloneGrandTotalStyle(builder.getStyles().getColumnDetailStyle()));

		builder.getPropertyColumn(Reservation.Properties.DATE).setPattern("dd/MM/yy");

		return builder;
	}

	/**
	 * If cloning fails, only a warning is logged and the original style is returned with none of
	 * the changes, because the setters sit after the clone inside the try.
	 */
	private Style cloneGrandTotalStyle(Style returnStyle) {
		Style topAlign = returnStyle;
		try {
			topAlign = (Style) returnStyle.clone();
			topAlign.setVerticalAlign(VerticalAlign.TOP);
			topAlign.setBorderBottom(Border.NO_BORDER);
			topAlign.setFont(Font.ARIAL_MEDIUM);

		} catch (CloneNotSupportedException e) {
			MelveFenLog.LOG.warn("Unable to clone report style");
		}
		return topAlign;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return searcherDataSourceProvider.getDataSource();
	}

	protected String generateSubtitle() {
		ReservationsSearcher reportSearcher = (ReservationsSearcher) searcherDataSourceProvider.getSearch();

		// With four or more E letters, SimpleDateFormat prints the full weekday name before the
		// numeric date.
		DateFormat df = new SimpleDateFormat("EEEEEEEEEEEEEEEEEE dd/MM/yyyy");

		IRangedQuerySearchFilter<Date> dateFilter = reportSearcher.getDateSearchFilter();
		Date start = dateFilter.getStart();
		Date end = dateFilter.getEnd();
		// A reversed range is swapped so the subtitle reads from earliest to latest. The date
		// filter is configured with nullAllowed false, so start and end are expected to be set.
		if (start.after(end)) {
			start = dateFilter.getEnd();
			end = dateFilter.getStart();
		}

		StringBuilder SB = new StringBuilder(df.format(start));
		// Time parts are cleared before comparing, so a range within one calendar day shows a
		// single date, and the end date is added only when it falls on a later day.
		if (DateTimeUtils.clearTimePart(end).after(DateTimeUtils.clearTimePart(start)))
			SB.append(" - " + df.format(end));
		
		TimeSearchFilter timeFilter = reportSearcher.getTimeFilter(); 
		String time = timeFilter.getDisplayableTime();
		// Day Part is appended only when the time filter yields non-empty text.
		if(!StringUtils.isEmpty(time))getHelper().appendSubTitleAndValue(SB, "Day Part", time);
		return SB.toString();
	}

	@Override
	protected String getAdditionalFooterText() {
		return null;
	}

}
