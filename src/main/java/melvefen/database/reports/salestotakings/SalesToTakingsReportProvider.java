package melvefen.database.reports.salestotakings;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.MelvefenSmallTextReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;
import melvefen.reports.printing.HeaderSubReport;

/**
 * Builds a Sales to Takings Report
 */
public class SalesToTakingsReportProvider extends AbstractReportProvider {

	private final SalesToTakingsCompiler compiler;
	// Column name to style map
	private final Map<String, Style> colToStyleMap;
	// Value for padding empty cells in results where there are less values for
	// each line.
	private static final String EMPTY_FIELD = "";
	private static final String REPORT_TITLE = "Sales To Takings Report";

	private static final String CATEGORY_COL_NAME = "Category";
	private static final int CATEGORY_COL_WIDTH = 200;

    public SalesToTakingsReportProvider() {
        this(new SalesToTakingsCompiler());
    }

	public SalesToTakingsReportProvider(SalesToTakingsCompiler compiler) {
		this.compiler = compiler;

		// Initialise column to Style Map
		this.colToStyleMap = createColToStyleMap();
	}

	public SalesToTakingsCompiler getCompiler() {
		return compiler;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// Each call compiles afresh, so the data reflects the compiler's current trading day.
		JRTableModelDataSource dataSource = new JRTableModelDataSource(createTableModel());
		return dataSource;
	}

	/**
	 * Get a table model for the compiler results.
	 */
	private TableModel createTableModel() {
		List<List<String>> compilerResults = compiler.compile();
		padAllResultsForTable(compilerResults);
		// Column names come from the style map in its insertion order, matching the columns added
		// in getBuilder.
		return new GenericBiListTableModel<>(new ArrayList<String>(colToStyleMap.keySet()), compilerResults);
	}

	/**
	 * Pad all values in the result lists so that the length of the their row arrays are the
	 * same as the column names.
	 */
	private void padAllResultsForTable(List<List<String>> compilerResults) {
		// Short rows get empty strings until they reach the column count, which is 4 here. For
		// example, a 2-cell row gains two empty cells. Longer rows are left as they are.
		int numCols = colToStyleMap.keySet().size();
		// Pad all results lists so that their lengths are the same.
		for (List<String> resultStr : compilerResults) {
			for (int i = resultStr.size(); i < numCols; i++) {
				resultStr.add(EMPTY_FIELD);
			}
		}
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public synchronized ReportBuilder getBuilder() throws BuilderException {
		// A new builder is created on every call, so no state carries over between reports.
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle(), ReportBuilder.TemplateFormat.A4Portrait);
		// Configure the report.
		builder.addBusinessLogoDetailHeaderAndFooterTemplate();

		getParameters().putAll(new HeaderSubReport().getParamsMap());
		builder.setTitle(REPORT_TITLE);
		// The subtitle uses the compiler's stored trading day, which compile() sets.
		builder.setSubtitle(TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDay(this.compiler.getSearchTradingDay()));
		// Add columns
		for (String name : colToStyleMap.keySet()) {
			SimpleColumn column = makeColumn(name, String.class, colToStyleMap.get(name));
			builder.getReportBuilder().addColumn(column);
		}

		return builder;
	}

	/**
	 * Build a column for the report with given name class and style
	 */
	private SimpleColumn makeColumn(String name, Class clazz, Style style) {
		ColumnProperty prop = new ColumnProperty(name, clazz);
		SimpleColumn column = new SimpleColumn();
		column.setColumnProperty(prop);
		column.setName(name);
		column.setTitle(name);
		// Only the Category column gets a fixed width; the others keep the default.
		if (CATEGORY_COL_NAME.equals(name)) {
			column.setWidth(CATEGORY_COL_WIDTH);
		}
		// A null style falls back to the plain detail style.
		column.setStyle(style == null
				? new MelvefenSmallTextReportStyle().getColumnDetailStyle()
				: style);
		return column;
	}

	/**
	 * Set the compiler to compile using a specific trading day.
	 */
	public void setTradingDay(TradingDay tradingDay) {
		compiler.setSearchTradingDay(tradingDay);
	}

	/**
	 * Create the column name to Style map.
	 */
	private Map<String, Style> createColToStyleMap() {
		Map<String, Style> tmpColToStyleMap = new LinkedHashMap<String, Style>();
		Style normalStyle = new MelvefenSmallTextReportStyle().getColumnDetailStyle();
		// This is a separate instance, so right-aligning it leaves normalStyle unchanged.
		Style rightAligned = new MelvefenSmallTextReportStyle().getColumnDetailStyle();
		rightAligned.setHorizontalAlign(HorizontalAlign.RIGHT);
		tmpColToStyleMap.put("Action", normalStyle);
		tmpColToStyleMap.put(CATEGORY_COL_NAME, normalStyle);
		tmpColToStyleMap.put("Amount", rightAligned);
		tmpColToStyleMap.put("Running Total", rightAligned);
		return tmpColToStyleMap;
	}

	@Override
	protected String getAdditionalFooterText() {
		return null;
	}
}
