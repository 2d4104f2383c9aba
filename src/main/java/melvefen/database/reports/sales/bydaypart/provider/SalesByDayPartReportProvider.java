/*
 * Produces a single-breakdown Jasper report from one SalesByDayPartReportCompiler. getBuilder lays
 * out the title, the subtitle and one String column per compiler header. getDataSource compiles
 * the rows through the shared helper's table model, so columns and rows come from the same
 * getColumns list and line up by position.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.util.List;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.reports.sales.bydaypart.SalesByDayPartReportCompiler;
import melvefen.database.reports.sales.bydaypart.SalesByDayPartReportHelper;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class SalesByDayPartReportProvider extends AbstractReportProvider
{

	/**
	 * Appended to the searcher's sales object name to form the report title.
	 */
	private static final String TITLE = " Sales";
	private final SalesByDayPartReportCompiler compiler;

	public SalesByDayPartReportProvider(AbstractSalesByDayPartSearcher searcher)
	{
		this.compiler = new SalesByDayPartReportCompiler(searcher);
	}

	public SalesByDayPartReportCompiler getCompiler()
	{
		return compiler;
	}

	/**
	 * Each call runs the search and compiles fresh rows, so repeated calls query again.
	 */
	@Override
	public JRRewindableDataSource getDataSource()
	{
		final TableModel tableModel = SalesByDayPartReportHelper.INSTANCE.createTableModel(getCompiler());
		return new JRTableModelDataSource(tableModel);
	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());

		builder.setTitle(compiler.getSearcher().getSalesObjectName() + TITLE);

		// The subtitle holds the date range and sales location text from the helper, then "Ex Tax"
		// only when tax is excluded; nothing is added for tax-inclusive figures.
		final StringBuilder SB = new StringBuilder();
		getHelper().appendDatedSubtitle(SB, compiler.getSearcher().getDateRangeFilter(), null);
		getHelper().appendSearchFilter(SB, "Sales Location", compiler.getSearcher().getSalesLocationFilter());
		if(!compiler.getSearcher().isIncludeTax())
		{
			SB.append("Ex Tax");
		}
		builder.setSubtitle(SB.toString());
		builder.getReportBuilder().setWhenNoData("-", Style.createBlankStyle("DashForZero"));

		List<String> columnNames = compiler.getColumns();

		for(String columnName : columnNames)
		{
			// Every column is String because compile turns each quantity and price into text with
			// toString.
			final SimpleColumn col = JasperReportHelper.makeColumn(columnName, String.class);
			builder.getReportBuilder().addColumn(col);
		}

		return builder;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		return null;
	}
}
