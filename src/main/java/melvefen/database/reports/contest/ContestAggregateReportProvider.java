/*
 * Assembles the contest report from a title naming the contest, a subtitle with the compiler's
 * period, and one or two concatenated sub-reports. The main sub-report compiles the data and is
 * always attempted. A day part summary follows only when the compiler groups by day part. Each
 * sub-report reads its rows from a table-model data source stored as a parameter under its own
 * key. The master data source holds a single placeholder element.
 */
package melvefen.database.reports.contest;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.contest.compiler.ContestAggregateReportCompiler;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ContestAggregateReportProvider extends AbstractReportProvider {
	
	private final String REPORT_TITLE = "Contest Reports for ";
	private final String DAY_PART_SUMMARY_REPORT_TITLE = "Day Part Summary";
	
	private final ContestAggregateReportCompiler compiler;
	
	public ContestAggregateReportProvider(ContestAggregateReportCompiler compiler) {
		this.compiler = compiler;
	}
	
	@Override
	public JRRewindableDataSource getDataSource() {
		// The master gets one placeholder record; the sub-report rows come from the parameter data
		// sources added in addMainContestReport and addDayPartSummaryReport.
		return new JRBeanArrayDataSource(new Object[] { "NoData" });
	}
	
	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}
	
	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder();
		
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		builder.setTitle(REPORT_TITLE + compiler.getContest());
		
		StringBuilder SB = new StringBuilder();
		getHelper().appendSubTitleAndValue(SB, "For", compiler.getPeriod().formatDateForDisplay(new Date()));
		builder.setSubtitle(SB.toString());
		
		// A DJBuilderException is only logged, so the builder can come back with just the main
		// sub-report or with neither.
		try {
			// add main contest report
			addMainContestReport(builder);
			
			// The summary is added after the main report, so it reads a compiler that
			// compileReport has already run on.
			if(compiler.isGroupedByDayPart()) {
				// add summary report grouped by DayPart
				addDayPartSummaryReport(builder);
			}
		} catch (DJBuilderException ex) {
			MelveFen.LOG.warn("Cannot build contest sub reports", ex);
		}
		
		return builder;
	}
		
	private static final String CONTEST_DATA_COLUMNS = "CONTEST_DATA_COLUMNS";
	private static final String CONTEST_DAY_PART_SUM = "CONTEST_DAY_PART_SUM";
	
	private void addMainContestReport(ReportBuilder builder) throws DJBuilderException {
		// compileReport runs before getData is read and before the builders ask the compiler for
		// column names.
		compiler.compileReport();
		
		addParam(CONTEST_DATA_COLUMNS, new JRTableModelDataSource(compiler.getData()));
		// The key given here matches the one used with addParam just above, which ties this
		// concatenated report to its table data source.
		builder.getReportBuilder().addConcatenatedReport(generateMainReport(), new ClassicLayoutManager(), CONTEST_DATA_COLUMNS, 0, 10, false);
	}
	
	private void addDayPartSummaryReport(ReportBuilder builder) throws DJBuilderException {
		addParam(CONTEST_DAY_PART_SUM, new JRTableModelDataSource(compiler.getDayPartSummaryModel()));
		builder.getReportBuilder().addConcatenatedReport(generateDayPartSummaryReport(), new ClassicLayoutManager(), CONTEST_DAY_PART_SUM, 0, 10, false);
	}
	
	private DynamicReport generateMainReport() {
		ContestAggregateReportBuilder contestAggregateReportBuilder = new ContestAggregateReportBuilder(compiler);
		contestAggregateReportBuilder.initReport();
		return contestAggregateReportBuilder.buildJasperReport();
	}
	
	private DynamicReport generateDayPartSummaryReport() {
		ContestDayPartSummaryReportBuilder dayPartSumReportBuilder = new ContestDayPartSummaryReportBuilder(compiler);
		dayPartSumReportBuilder.setTitle(DAY_PART_SUMMARY_REPORT_TITLE);
		dayPartSumReportBuilder.initReport();
		return dayPartSumReportBuilder.buildJasperReport();
	}

	@Override
	protected String getAdditionalFooterText() {
		// Gives a legend for the short type codes, such as C or CO, used in contest column names.
		return "C: Category, S: Section, I: Item, CO: Combo, OG: OptionGroup, O: Option, PG: PlusGroup, P: Plus";
	}
	
}
