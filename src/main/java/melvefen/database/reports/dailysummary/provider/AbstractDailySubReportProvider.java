/*
 * Base for the daily summary sections. Each subclass keeps the parent provider, and uses it to
 * reach its searchers and the shared parameter map. In addReport it adds one or more concatenated
 * sub-reports to the parent builder, and createSubReportBuilder gives those sub-reports a plain
 * column layout.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.util.List;

import melvefen.reports.dynamicjasper.ReportBuilder;

abstract class AbstractDailySubReportProvider {
	protected final DailySummaryReportProvider superProvider;

	public AbstractDailySubReportProvider(DailySummaryReportProvider yourProvider) {
		this.superProvider = yourProvider;
	}

	abstract void addReport(ReportBuilder superBuilder);

	/**
	 * Each name becomes one String-typed column whose field name and title are identical, so the
	 * data rows must use these same names for the cells to fill.
	 */
	ReportBuilder createSubReportBuilder(String title, boolean ignorePagination, List<String> columnNames) {
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle(title);
		builder.getReportBuilder().setIgnorePagination(ignorePagination);
		for (String name : columnNames) {
			ColumnProperty prop = new ColumnProperty(name, String.class);
			SimpleColumn column = new SimpleColumn();
			column.setColumnProperty(prop);
			column.setName(name);
			column.setTitle(name);
			builder.getReportBuilder().addColumn(column);
		}
		return builder;
	}
}
