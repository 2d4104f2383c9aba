/*
 * Registers the "Closed Accounts" audit report. The annotation gives column display hints and the
 * required permission, and the maker wires a closed-only AccountSearcher into a compiler and
 * provider.
 */
package melvefen.database.reports.closedacounts;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.sales.AccountSearcher;

/**
 * The grouped numbers set the nesting order. Voucher Activity is 5 and Order Source is 6, which is
 * the reverse of their column order in the provider. These names match the column titles the
 * provider sets.
 */
@MakesReport(
        value = "Closed Accounts",
        description = "A list of accounts that were opened today, that have since been finalised",
        category = "Audit",
        columnMetaData =
                {
                        @ReportConfigureColumnMetaData(name = "Date", grouped = 1),
                        @ReportConfigureColumnMetaData(name = "Time", locked = true),
                        @ReportConfigureColumnMetaData(name = "Opened By", grouped = 2),
                        @ReportConfigureColumnMetaData(name = "Closed By", grouped = 3),
                        @ReportConfigureColumnMetaData(name = "Account Type", grouped = 4),
                        @ReportConfigureColumnMetaData(name = "Order Source", grouped = 6),
                        @ReportConfigureColumnMetaData(name = "Voucher Activity", grouped = 5),
                        @ReportConfigureColumnMetaData(name = "Payment Type", grouped = 7),
                        @ReportConfigureColumnMetaData(name = "Terminal", grouped = 8),
                        @ReportConfigureColumnMetaData(name = "Cash Drawer", grouped = 9),
                        @ReportConfigureColumnMetaData(name = "Total", totaled = true)
                },
        permission = "Closed Account Reports")
public class ClosedAccountsReportMaker extends ConfigurableReportMaker<AccountSearcher, ClosedAccountsReportProvider>
{
    @Override
    protected AccountSearcher createSearchFilter()
    {
        // Closed-only is set on the filter the user configures. The compiler sets it again on the
        // same searcher.
        AccountSearcher searcher = new AccountSearcher();
        searcher.setAccountOpen(false);
        return searcher;
    }

    @Override
    protected ClosedAccountsReportProvider createReportProvider(AccountSearcher yourSearcher)
    {
        return new ClosedAccountsReportProvider(new ClosedAccountsReportCompiler(yourSearcher));
    }
}
