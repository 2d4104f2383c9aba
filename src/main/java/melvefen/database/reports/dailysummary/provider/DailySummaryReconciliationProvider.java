/*
 * Adds the reconciliation summary section, grouped by cash drawer. Unlike the other sections, it
 * builds its own ReportBuilder, because the column loop must also capture the column to group on.
 * The compiler takes the reconciliation searcher itself and produces the column names and rows.
 * The rows go into the shared parameter map, and the grouped layout is added as a concatenated
 * sub-report under the same key.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.dailysummary.DailyReconciliationSummaryReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailyReconciliationSummaryReportSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

public class DailySummaryReconciliationProvider extends AbstractDailySubReportProvider {
	private static final String RECONCILIATION_SUMMARY = "RECONCILIATION_SUMMARY";


	DailySummaryReconciliationProvider(DailySummaryReportProvider superProvider) {
		super(superProvider);
	}

	@Override
	void addReport(ReportBuilder superBuilder) {
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Reconciliation Summary");
		DailyReconciliationSummaryReportSearcher recSearcher = superProvider.getSearcher().getReconciliationSearcher();

		// The compiler receives the searcher rather than a list of results.
		DailyReconciliationSummaryReportCompiler compiler = new DailyReconciliationSummaryReportCompiler(recSearcher);
		superProvider.getParameters().put(RECONCILIATION_SUMMARY, new JRTableModelDataSource(
				new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData())));

		// The group must be a column in the resulting report.
		SimpleColumn groupColumn = null;
		// Columns mirror createSubReportBuilder: one String column per name, with name and title
		// equal.
		for (String name : compiler.getColumnNames()) {
			ColumnProperty prop = new ColumnProperty(name, String.class);
			SimpleColumn column = new SimpleColumn();
			column.setColumnProperty(prop);
			column.setName(name);
			column.setTitle(name);
			builder.getReportBuilder().addColumn(column);

			// The match is exact and case-sensitive; if several columns carried this name, the
			// last one would be kept.
			if (column.getName().equals("Cashdrawer")) {
				groupColumn = column;
			}
		}

		GroupBuilder groupBuilder = new GroupBuilder();
		// The grouping criterion is the Cashdrawer column captured above, so rows are grouped by
		// its value.
		groupBuilder.setCriteriaColumn(groupColumn);
		groupBuilder.setGroupLayout(GroupLayout.DEFAULT);

		builder.getReportBuilder().addGroup(groupBuilder.build());
		try {
			superBuilder.getReportBuilder().addConcatenatedReport(builder.buildJasperReport(), new ClassicLayoutManager(),
					RECONCILIATION_SUMMARY, 0, 10, true);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate reconciliation summary subreport :", ex);
		}
	}
}
