/*
 * Lays out and fills a landscape report with one row per cash drawer and one count column per
 * denomination, from data gathered by a DenominationReportCompiler. The constructor fixes the
 * column layout once from the compiler's denomination order. getReport adds a subtitle from the
 * compiler's current trading-day and shift filters, and getDataSource asks the compiler to run its
 * searches and aggregate. Column i reads the i-th entry of each row's report list, so both the
 * layout and the rows depend on that same denomination order.
 */
package melvefen.database.reports.finance;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.ExpressionColumn;

import au.com.melvefen.util.Price;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.finance.Denomination;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.ListResolvingExpression;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class CashDrawerDenominationAggregateReportProvider extends AbstractReportProvider {
	private final ReportBuilder builder;
	private DenominationReportCompiler compiler;
	
	public CashDrawerDenominationAggregateReportProvider(DenominationReportCompiler compiler) {
		this.compiler = compiler;
		builder = new ReportBuilder(ReportBuilder.TemplateFormat.A4Landscape);
		// A BuilderException is logged and not rethrown, so the provider is still constructed with
		// whatever layout was built before the failure.
		try {
			initBuilder();
		} catch (BuilderException e) {
			MelveFen.LOG.error("Cannot build CashDrawerDenominationAggregatedReport", e);
		}
	}
	public DenominationReportCompiler getCompiler() {
		return compiler;
	}
	private final void initBuilder() throws BuilderException {
		this.getParameters().putAll(this.builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		Denomination[] denoms = compiler.getDenominations();
		
		builder.addInvisibleField(CashDrawerDenominationReport.Properties.REPORT);
		builder.addReportColumn(CashDrawerDenominationReport.Properties.CASH_DRAWER_NAME, "CashDrawer", null);
		this.builder.setTitle("Denomination Report");
		
		Style countStyle = new Style();
		countStyle.setTextColor(Color.black);
		countStyle.setFont(Font.ARIAL_SMALL);
		countStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
		countStyle.setVerticalAlign(VerticalAlign.TOP);
		// Position of the current denomination, used as the list index for its column.
		int count=0;
		for (final Denomination denom : denoms) {
			String denomName = getColumnName(denom);
			
			final ExpressionColumn column = new ExpressionColumn();
			// Index count selects the matching DenominationReport in the row's REPORTS list, which
			// CashDrawerDenominationReport builds in the same denomination order.
			column.setExpression(new ListResolvingExpression(count, CashDrawerDenominationReport.Properties.REPORTS, DenominationReport.Properties.COUNT));
			column.setTitle(denomName);
			column.setColumnProperty(new ColumnProperty("count", DenominationReport.class));
			column.setWidth(35);
			column.setPattern("0");
			column.setStyle(countStyle);
			builder.getReportBuilder().addColumn(column);
			
			// Footer shows the summed count together with its money value
			DJValueFormatter formatter = new DJValueFormatter() {
				@Override
				public Object evaluate(Object arg0, Map arg1, Map arg2, Map arg3) {
					// arg0 is the summed count for this column, and denom is captured per loop
					// pass, so each footer uses its own denomination. For a value of 20 and a sum
					// of 7 this gives 7, a line break, then ($140); values under 1 go through
					// Price instead.
					double value = denom.getValue();
					int count = ((Number)arg0).intValue();
					if (value < 1)
						return ""+count+"\r\n ("+new Price(value*count, 0.01)+")";
					return ""+count+"\r\n ($"+(int)(value*count)+")";
				}

				public String getClassName() {
					return String.class.getName();
				}
			};
			
			this.builder.getReportBuilder().addGlobalFooterVariable(column, DJCalculation.SUM, countStyle, formatter);
			
			count++;
		}
		
		this.builder.addReportColumn(CashDrawerDenominationReport.Properties.VALUE, "Total Value", "$0.00");
		AbstractColumn column = builder.getPropertyColumn(CashDrawerDenominationReport.Properties.VALUE);
		column.setStyle(countStyle);
		builder.addFooterCalculation(new ReportBuilder.PropertyCalculation(CashDrawerDenominationReport.Properties.VALUE, DJCalculation.SUM));
		builder.setUseGrandTotal(true);
		// Footer values span two lines, count then value, and this height has to fit them.
		builder.getReportBuilder().setGlobalFooterVariableHeight(40);
	
		builder.getReportBuilder().setGrandTotalLegend("Total");
	}
	private String getColumnName(Denomination denom) {
		// Sub-dollar values are shown in cents, so 0.05 gives 5c. Other values get a
		// backslash-escaped dollar sign before the integer-formatted value, so 20 gives \$20.
		if (denom.getValue() < 1)
			return DecimalFormat.getIntegerInstance().format(denom.getValue()*100)+"c";
		return "\\$"+DecimalFormat.getIntegerInstance().format(denom.getValue());
	}
	@Override
	public JRRewindableDataSource getDataSource() {
		// Each call re-runs both of the compiler's searches.
		return new JRBeanCollectionDataSource(compiler.aggregateReports());
	}
	
	@Override
	protected DynamicReport getReport() throws BuilderException {
		StringBuilder SB = new StringBuilder();
		// The subtitle is rebuilt on each call from the compiler's current filter values.
		getHelper().appendSearchFilter(SB, "Trading Day", compiler.getSearcher().getTradingDayFilter());
		getHelper().appendSearchFilter(SB, "Shift", compiler.getSearcher().getShiftFilter());
		this.builder.setSubtitle(SB.toString());
		return this.builder.buildJasperReport();
	}
	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		return this.builder;
	}
	@Override
	protected String getAdditionalFooterText() {
		return null;
	}

}
