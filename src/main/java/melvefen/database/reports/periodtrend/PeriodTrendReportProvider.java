/*
 * Turns the compiler's table into a Jasper report through the DynamicJasper builder.
 * getDataSource, getBuilder and getReport each call compile again, so every call reruns the sales
 * query. The builder paths add one text column per table column, and a title and subtitle drawn
 * from the compiler's period, cumulative flag, block size and the searcher's filters. The footer
 * states the TrimBlock window when that property is set.
 */
package melvefen.database.reports.periodtrend;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.misc.ConfigShift;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class PeriodTrendReportProvider
extends AbstractReportProvider {
	
	private ReportBuilder builder;
	
	private PeriodTrendReportCompiler compiler;
	
	/**
	 * Uses monthly periods when no compiler is supplied.
	 */
	public PeriodTrendReportProvider() {
		this(
			new PeriodTrendReportCompiler(
					new SalesHistoryReportSearcher(
							PeriodReportAdapter.MONTHLY)
			)	
		);
	}
	
	public PeriodTrendReportProvider(PeriodTrendReportCompiler yourCompiler) {
		this.compiler = yourCompiler;
	}

	public PeriodTrendReportCompiler getCompiler() {
		return compiler;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return new JRTableModelDataSource(compiler.compile());
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException{
		// A new builder on each call, so columns from an earlier table are not carried over.
		builder = new ReportBuilder();
			
		TableModel model = compiler.compile();
		
		initBuilder(model);
		
		return builder;
	}
	
	@Override
	protected DynamicReport getReport() throws BuilderException{
		builder = new ReportBuilder();
			
		TableModel model = compiler.compile();
		
		initBuilder(model);
		
		DynamicReport report = builder.buildJasperReport();
		
		return report;
	}

	/**
	 * Every column is declared as String because accumulate turns all figures into text. The
	 * first, label column is left aligned; the period and total columns are right aligned and
	 * print blank when null. The header and footer template's parameters are merged into the
	 * report parameters.
	 */
	private void initBuilder(TableModel model)
			throws ColumnBuilderException {
		
		makeTitle(model);
		
		for(int i = 0; i < model.getColumnCount(); i++){
			SimpleColumn col ;
			if(i == 0){
				col = JasperReportHelper.createSimpleColumn(model.getColumnName(i), String.class);
				col.setStyle(JasperReportHelper.leftAlignStyle(col.getStyle()));
			}else{
				String colName = model.getColumnName(i);
				col = JasperReportHelper.createSimpleColumn(colName, String.class);
				col.setTitle(model.getColumnName(i));
				col.setStyle(JasperReportHelper.rightAlignStyle(col.getStyle()));
				col.setBlankWhenNull(Boolean.TRUE);
			}
			
			builder.getReportBuilder().addColumn(col);
		}
		
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
	}

	/**
	 * Runs after compile, because it reads the minute factor that compile refreshed and counts
	 * periods from the finished model.
	 */
	private void makeTitle(TableModel model) {
		PeriodReportAdapter period = compiler.getPeriod();
		
		StringBuilder SB = new StringBuilder(period.getLabel());
		SB.append(" Period Trend ").append(compiler.isCumulative() ? "Cumulative Report" : "Report");
		
		builder.setTitle(SB.toString());
		
		SB = new StringBuilder("Last ");
		// The period count is the model's columns minus the label and total columns, so 14 columns
		// give "Last 12" followed by the unit with an s.
		SB.append(String.valueOf(model.getColumnCount() - 2)).append(" ").append(compiler.getPeriod().getUnitOfTime()).append("s to ");
		SB.append(period.formatDateForDisplay((Date)compiler.getDateRangeFilter().getEnd()));
		
		SB.append(" by ");
		
		int minutes = compiler.getMinuteFactor();
		// Minutes of 60 or more are shown in whole hours, so 120 gives "2 Hours" and 60 gives
		// "Hour". Below 60, 1 gives "Minute" and 15 gives "15 Minutes".
		if(minutes >= 60){
			minutes = minutes / 60;
			if(minutes == 1){
				SB.append("Hour");
			}else{
				SB.append(minutes).append(" Hours");
			}
		}else{
			if(minutes == 1){
				SB.append("Minute");
			}else{
				SB.append(compiler.getMinuteFactor()).append(" Minutes");
			}
		}
		
		Date dayOfWeek = compiler.getSearcher().getDayOfWeekFilter().getSearchValue();
		List<ConfigShift> shifts = compiler.getSearcher().getShiftFilter().getSelectedOptions();
		
		if(dayOfWeek != null){
			// EEE prints the abbreviated weekday of the filter's date.
			SB.append(" ").append(new SimpleDateFormat("EEE").format(dayOfWeek));
		}
		
		if(shifts != null && !shifts.isEmpty()){
			SB.append(" Shift: ");
			SB.append(StringUtils.mergeToStringWithSeparator(shifts, ", ", null));
		}
		
		List<SalesLocation> locs = compiler.getSearcher().getSalesLocationFilter().getSelectedOptions();
		if(locs != null && !locs.isEmpty()){
			SB.append(" ").append("Sales Location").append(": ").append(StringUtils.mergeToStringWithSeparator(locs, ",", null));
		}
		
		builder.setSubtitle(SB.toString());
	}

	@Override
	protected String getAdditionalFooterText(){
		String trims = ReportProperty.find(
			ReportGroup.PeriodTrend, 
			PeriodTrendReportCompiler.TRIM_BLOCK
		).getStringValue(null);
		
		if(trims != null){
			// Each comma becomes " to ", so "A,B" reads "A to B".
			return "This report is filtered to show only " + trims.replaceAll(",", " to ");
		}
		
		return null;
	}
}
