/*
 * Turns a compiled weekday-by-hour result into a DynamicJasper report. The data source wraps the
 * compiler in a table model. getBuilder lays out one column for each of the compiler's column
 * names, so the data and the layout line up by position. getReport builds straight from
 * getBuilder, and the footer text describes the date-range filter taken from the compiler's
 * searcher.
 */
package melvefen.database.reports.weekdaysales;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.util.Price;

import java.text.DecimalFormat;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.weekdaysales.WeekdaySalesByHourCompilerTableModel;
import melvefen.database.searchers.reports.weekdaysales.WeekdaySalesByHourReportCompiler;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

@SuppressWarnings("rawtypes")
public class WeekdaySalesByHourReportProvider extends AbstractReportProvider {

	/**
	 * The maker compiles this before passing it in. The methods here only read its column names
	 * and its searcher.
	 */
	private WeekdaySalesByHourReportCompiler compiler;

	public WeekdaySalesByHourReportProvider(WeekdaySalesByHourReportCompiler compiler) {
		this.compiler = compiler;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// Each call builds a new data source wrapping a new table model over the same compiler.
		return new JRTableModelDataSource(new WeekdaySalesByHourCompilerTableModel(compiler));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		// The anonymous style shrinks footer totals to small Arial and makes grouped detail text
		// big bold Arial. Every other style is left as the base style builds it.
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
		// The parameters returned by the logo, header and footer template are merged into this
		// provider's parameter map.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		builder.setTitle("Weekday Sales by Hour");
		StringBuilder SB = new StringBuilder();
		// The subtitle is built up in one buffer: the date range first, then the sales location
		// filter.
		getHelper().appendDatedSubtitle(SB, compiler.getSearcher().getDateRangeFilter(), null);
		getHelper().appendSearchFilter(SB, "Sales Location", compiler.getSearcher().getSalesLocationFilter());
		builder.setSubtitle(SB.toString());
		builder.setUseGrandTotal(true);
		DecimalFormat df = new DecimalFormat("0.00");
		for (int i = 0; i < compiler.getColumnNames().size(); i++) {
			String name = (String) compiler.getColumnNames().get(i);
			ColumnProperty prop = null;
			// Column 0 is the hour label and is typed String, and every later column is a Double.
			// For example, with names [Hour Of Day, Monday, ...], Monday at index 1 becomes a
			// Double column.
			if (i == 0) {
				prop = new ColumnProperty(name, String.class);
			} else {
				prop = new ColumnProperty(name, Double.class);
			}
			SimpleColumn column = new SimpleColumn();
			column.setHeaderStyle(JasperReportHelper.centerAlignStyle(builder.getStyles().getColumnHeaderStyle()));
			column.setColumnProperty(prop);
			column.setName(name);
			column.setTitle(name);
			builder.getReportBuilder().addColumn(column);
			// Only the day columns are right aligned, formatted as 0.00 (so 12.5 shows as 12.50)
			// and summed in the footer; the hour column gets none of this.
			if (i > 0) {
				column.setStyle(JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle()));
				column.setTextFormatter(df);
				builder.addFooterCalculation(column, Price.class, DJCalculation.SUM);
			}
		}

		return builder;
	}

	@Override
	protected String getAdditionalFooterText() {
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(compiler.getSearcher().getDateRangeFilter()) + " by Trading Day";
	}

}
