/*
 * Turns a TaxCodeReportSearcher's results into a report. The searcher supplies the rows as a
 * rewindable data source. The builder sets the title, a subtitle describing the date and shift
 * filters, and four columns. getReport builds its layout from getBuilder, so column changes belong
 * there.
 */
package melvefen.database.reports.tax;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

/**
 * TaxCodeReportProvider, formats the results of a TaxCodeReportSearcher as a
 * report
 */
public class TaxCodeReportProvider extends AbstractReportProvider {

	private TaxCodeReportSearcher searcher;

	public TaxCodeReportProvider(TaxCodeReportSearcher theSearcher) {
		searcher = theSearcher;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// A new data source is made on each call, each one wrapping the same searcher.
		return new SearcherDataSourceProvider<>(searcher).getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Tax Code Report");

		// Subtitle pieces are appended in order: date range, single shift, then shift range.
		StringBuilder SB = new StringBuilder();
		getHelper().appendDatedSubtitle(SB, this.searcher.getTradingDayDateRangeFilter(), null);
		getHelper().appendSearchFilter(SB, "Shift", this.searcher.getShiftFilter());
		getHelper().appendRangeSearchFilter(SB, "Shifts", this.searcher.getShiftRangeFilter(), null);

		builder.setSubtitle(SB.toString());
		builder.addReportColumn(TaxCodeReportItem.Properties.TAX_CODE, null);
		builder.addReportColumn(TaxCodeReportItem.Properties.DESCRIPTION, null);
		// The percent pattern multiplies by 100, so a rate of 0.1 would show as 10%.
		builder.addReportColumn(TaxCodeReportItem.Properties.TAX_RATE, "0.#%");
		// The currency sign comes from the internationalization literal, followed by a two-decimal
		// amount.
		builder.addReportColumn(TaxCodeReportItem.Properties.AMOUNT, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		return builder;
	}

	/**
	 * Gets any additional text to display on the report footer.
	 */
	@Override
	protected String getAdditionalFooterText() {
		return null;
	}
}
