/*
 * Turns the filters set on an EventSearcher into a Transaction Journal report. getBuilder reads
 * the searcher's filters into a subtitle and lays out seven event-log columns, getReport compiles
 * that layout, and getDataSource runs the same searcher to supply the rows. The searcher is the
 * only shared state, so filter changes made before getReport or getDataSource show up in both the
 * subtitle and the data.
 */
package melvefen.database.reports.events;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.misc.EventLogRecord;
import melvefen.database.searchers.reports.EventSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class EventReportProvider extends AbstractReportProvider{
	private EventSearcher searcher;
	public EventReportProvider(EventSearcher yourSearcher) {
		searcher = yourSearcher;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return new SearcherDataSourceProvider<>(searcher).getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	/**
	 * Builds a new ReportBuilder on every call rather than keeping one, so getReport reflects the
	 * searcher's filter values at the time it is called.
	 */
	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Transaction Journal");
		StringBuilder SB = new StringBuilder();
		getHelper().appendDatedSubtitle(SB, searcher.getDateRangeFilter(), searcher.getTimeRangeFilter());
		getHelper().appendSearchFilter(SB, "Terminals", searcher.getTerminalFilter());
		getHelper().appendSearchFilter(SB, "Shifts", searcher.getShiftFilter());
		getHelper().appendSearchFilter(SB, "Users", searcher.getUserFilter());
		getHelper().appendSearchFilter(SB, "Event Types", searcher.getEventTypeFilter());
		// The text filter's value is cast directly, so it must be a String or null.
		String text = (String)searcher.getEventLogTextFilter().getSearchValue();
		getHelper().appendSubTitleAndValue(SB, "Text Like", text);
		builder.setSubtitle(SB.toString());
		
		builder.addReportColumn(EventLogRecord.Properties.EVENT_DATE, "dd/MM/yy");
		// Uses a 12-hour clock with an AM/PM marker.
		builder.addReportColumn(EventLogRecord.Properties.EVENT_TIME, "hh:mm:ss a");
		builder.addReportColumn(EventLogRecord.Properties.TYPE, null);
		builder.addReportColumn(EventLogRecord.Properties.USER, null);
		builder.addReportColumn(EventLogRecord.Properties.TERMINAL, null);
		builder.addReportColumn(EventLogRecord.Properties.MESSAGE, null);
		builder.addReportColumn(EventLogRecord.Properties.SHIFT_LABEL, null);
		
		return builder;
	}

	@Override
	protected String getAdditionalFooterText() {
		return null;
	}

}
