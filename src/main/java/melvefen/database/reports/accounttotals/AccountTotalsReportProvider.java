/*
 * Builds the Account Totals report. Data rows come from the account totals searcher through a
 * searcher-backed data source. getBuilder lays out a minimalist-styled report with business
 * details, a subtitle describing the active filters and one column per account totals property,
 * and getReport turns that builder into the dynamic report. No extra footer text is added.
 */
package melvefen.database.reports.accounttotals;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.AccountTotalsReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class AccountTotalsReportProvider extends AbstractReportProvider
{
	private AccountTotalsReportSearcher searcher;

	public AccountTotalsReportProvider(AccountTotalsReportSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return new SearcherDataSourceProvider<>(searcher).getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());

		builder.setTitle("Account Totals");
		builder.addMinimalistBusinessDetails();

		StringBuilder SB = new StringBuilder();
		// The dated subtitle, which combines the date and time filters, is written only when a
		// trading day date was chosen; the trading day filter is appended either way.
		if (searcher.getTradingDayDateFilter().hasSearchValue())
			getHelper().appendDatedSubtitle(SB, searcher.getTradingDayDateFilter(), searcher.getTimeFilter());
		new ReportProviderHelper().appendSearchFilter(SB, "Trading Day", searcher.getTradingDayFilter());
		builder.setSubtitle(SB.toString());

		builder.addReportColumn(AccountTotalsReport.Properties.ACCOUNT_TYPE, "Account Type", null);
		builder.addReportColumn(AccountTotalsReport.Properties.ACCOUNT_STATE, "Account State", null);
		// Count uses a plain integer pattern, while the money columns prefix two-decimal amounts
		// with the localised dollar sign literal.
		builder.addReportColumn(AccountTotalsReport.Properties.COUNT, "Count", "0");
		builder.addReportColumn(AccountTotalsReport.Properties.AVERAGE, "Average", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.addReportColumn(AccountTotalsReport.Properties.TOTAL, "Total", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.addReportColumn(AccountTotalsReport.Properties.TOTAL_TAX, "TotalTax", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		return builder;
	}

	@Override
	protected String getAdditionalFooterText() {
		// Null means the report gets no additional footer line.
		return null;
	}
}
