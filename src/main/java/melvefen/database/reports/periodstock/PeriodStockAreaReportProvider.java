/*
 * Feeds period stock figures to a DynamicJasper report. getBuilder lays out an A4 landscape page
 * with a title, a date subtitle and one column per table-model title, and getDataSource supplies
 * the rows from a PeriodStockTableModel built in BigDecimal mode. Columns meet their data by
 * title, since each ColumnProperty is named from the same createColumnTitles array the table model
 * uses as its column identifiers, so changing one without the other breaks the match.
 */
package melvefen.database.reports.periodstock;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class PeriodStockAreaReportProvider extends AbstractReportProvider {

	private PeriodStockAreaReport report;
	private PeriodStockTableModel model;
	
	public PeriodStockAreaReportProvider(PeriodStockAreaReport report) {
		this.report = report;
	}
	
	@Override
	public JRRewindableDataSource getDataSource() {
		// Builds a fresh table model with asPrice false so the money cells are BigDecimal,
		// matching the column classes declared in getBuilder.
		this.model = new PeriodStockTableModel(report, false);
		return new JRTableModelDataSource(this.model);
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
		
        Page page = Page.Page_A4_Landscape();
        builder.getReportBuilder().setPageSizeAndOrientation(page);
        
        builder.setTitle("Period Stock");

        DateFormat format = DateFormat.getDateInstance();
        // Both ends of the subtitle use the default-locale date format.
        String subtitle = "From " + format.format(this.report.getStartDate()) + " to " + format.format(this.report.getEnd());
		builder.setSubtitle(subtitle);
		
		// The titles come from the model, so the Sales Ex column carries the base tax label from
		// SystemProperty.
		this.model = new PeriodStockTableModel(this.report, false);
		String[] titles = this.model.createColumnTitles();
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];
			
			// text columns, inventory turns as a number, the rest as currency
			SimpleColumn col = new SimpleColumn();
			// The two percentage columns are String because the table model stores them already
			// formatted by its percent formatter.
			if (i == PeriodStockTableModel.COL_AREA_NAME ||
					i == PeriodStockTableModel.COL_GP_PERCENT ||
					i == PeriodStockTableModel.COL_COGS_PERCENT) {
				col.setColumnProperty(new ColumnProperty(title, String.class));
			} else if (i == PeriodStockTableModel.COL_INVENTORY_TURNS) {
				col.setColumnProperty(new ColumnProperty(title, Double.class));
				if (i != PeriodStockTableModel.COL_INVENTORY_TURNS) {
					col.setTextFormatter(NumberFormat.getPercentInstance());
				}
			} else {
				// Every remaining column holds BigDecimal cells and prints with the default-locale
				// currency format.
				col.setColumnProperty(new ColumnProperty(title, BigDecimal.class));
				col.setTextFormatter(NumberFormat.getCurrencyInstance());
			}
			col.setName(title);
			col.setTitle(title);
			builder.getReportBuilder().addColumn(col);
		}
		
		return builder;
	}

	@Override
	protected String getAdditionalFooterText() {
		return null;
	}

}
