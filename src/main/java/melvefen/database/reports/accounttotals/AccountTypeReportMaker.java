/*
 * Registers the Account Sales report and supplies its searcher and provider: the searcher groups
 * account totals by account type, and the provider renders them.
 */
package melvefen.database.reports.accounttotals;

import au.com.melvefen.oquery.GroupBy;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.sales.Account;
import melvefen.database.searchers.reports.AccountTotalsReportSearcher;

/**
 * Account Type is the locked first grouping and Account State the second; the count, total and tax
 * columns are totalled.
 */
@MakesReport(
		value = "Account Sales",
		description = "View sales, count and tax for a period by account type",
		category = "Sales & Takings",
		columnMetaData = {
				@ReportConfigureColumnMetaData(name = "Count", totaled = true),
				@ReportConfigureColumnMetaData(name = "Total", totaled = true),
				@ReportConfigureColumnMetaData(name = "TotalTax", totaled = true),
				@ReportConfigureColumnMetaData(name = "Account Type", grouped = 1, locked = true),
				@ReportConfigureColumnMetaData(name = "Account State", grouped = 2)})
public class AccountTypeReportMaker extends ConfigurableReportMaker<AccountTotalsReportSearcher, AccountTotalsReportProvider>
{

	@Override
	protected AccountTotalsReportSearcher createSearchFilter() {
		// Cross-day support is turned on only when the saved Time filter value contains the letter
		// h; a null value, or one without it, leaves it off.
		String timeFilterValue = retrieveFilterValueFor("Time");

		boolean isSupportCrossDay = false;
		if (timeFilterValue != null && timeFilterValue.contains("h"))
			isSupportCrossDay = true;

		return new AccountTotalsReportSearcher(new GroupBy(Account.Properties.ACCOUNT_TYPE), isSupportCrossDay);
	}

	@Override
	protected AccountTotalsReportProvider createReportProvider(AccountTotalsReportSearcher yourSearcher) {
		return new AccountTotalsReportProvider(yourSearcher);
	}
}
