/*
 * Turns closed accounts into report rows. The constructor limits the searcher to closed accounts,
 * and compile runs the search and maps each Account to one ClosedAccountsReport through a helper
 * per column. A helper leaves its column null when the source value is absent. The searcher is
 * kept so the provider can read its filters for the subtitle, and so the date range filter can be
 * configured on it.
 */
package melvefen.database.reports.closedacounts;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Account;
import melvefen.database.searchers.sales.AccountSearcher;

public class ClosedAccountsReportCompiler
{
    private AccountSearcher searcher;
    /**
     * The searcher is changed in place, so a caller sharing it sees the closed-only restriction
     * too.
     */
    public ClosedAccountsReportCompiler(AccountSearcher yourSearcher)
    {
        this.searcher = yourSearcher;
        searcher.setAccountOpen(false);
    }

    /**
     * Each call builds a new list and runs the search again. Rows follow the search result order.
     */
    public List<ClosedAccountsReport> compile()
    {
        List<ClosedAccountsReport> result = new ArrayList<ClosedAccountsReport>();
        List<Account> searchResults = searcher.search();
        for(Account account : searchResults)
        {
            ClosedAccountsReport report = new ClosedAccountsReport();
            report.setAccountId(account.getID());
            // The date and time are formatted into separate strings, so the report can group by
            // the date text and list times beneath it.
            report.setCreationDate(DateTimeUtils.getDateMonthYearFormat().format(account.getCreationDateTime()));
            report.setCreationTime(DateTimeUtils.formatTimeForDisplay(account.getCreationDateTime()));
            setOpeningUser(account, report);
            setClosingUser(account, report);
            setAccountType(account, report);
            report.setDescription(account.getRendererLabel());
            setOrderSource(account, report);
            setVoucherActivity(account, report);
            setSavedTotal(account, report);
            setPaymentTypeTerminalCashDrawer(account, report);
            setCustomer(account, report);
            result.add(report);
        }
        return result;
    }

    private void setOpeningUser(Account account, ClosedAccountsReport report)
    {
        if(account.getOpeningUser() != null)
        {
            report.setOpeningUser(account.getOpeningUser().getName());
        }
    }

    private void setClosingUser(Account account, ClosedAccountsReport report)
    {
        if(account.getClosingUser() != null)
        {
            report.setClosingUser(account.getClosingUser().getName());
        }
    }

    private void setAccountType(Account account, ClosedAccountsReport report)
    {
        if(account.getAccountType() != null)
        {
            report.setAccountType(account.getAccountType().getLabel());
        }
    }

    private void setOrderSource(Account account, ClosedAccountsReport report)
    {
        report.setOrderSource(account.getSource());
    }

    /**
     * Any voucher transaction at all gives "Yes", and a null or empty list gives "No".
     */
    private void setVoucherActivity(Account account, ClosedAccountsReport report)
    {
        List<GiftVoucherTransaction> vTxns = account.getVoucherTxns();
        if(vTxns != null && !vTxns.isEmpty())
        {
            report.setVoucherActivity("Yes");
        }
        else
        {
            report.setVoucherActivity("No");
        }
    }

    /**
     * Price is converted to double for the Double column. A null saved total leaves the column
     * null.
     */
    private void setSavedTotal(Account account, ClosedAccountsReport report)
    {
        if(account.getSavedTotal() != null)
        {
            report.setSavedTotal(account.getSavedTotal().doubleValue());
        }
    }

    /**
     * Collects the distinct sub-type labels of ACTIVE transactions, for example Cash, Card, Cash
     * gives "[Cash, Card]" through List.toString. The terminal and cash drawer are taken from the
     * first transaction whatever its state. An account with no transactions leaves all three
     * columns null.
     */
    private void setPaymentTypeTerminalCashDrawer(Account account, ClosedAccountsReport report)
    {
        List<FinanceTransaction> transactions = account.getFinanceTransactions();
        if(transactions != null && !transactions.isEmpty())
        {
            List<String> paymentTypes = new ArrayList<String>();
            for(FinanceTransaction ta : transactions)
            {
                if ("ACTIVE".equals(ta.getSystemState())
                        && ta.getSubType() != null)
                {
                    if(!paymentTypes.contains(ta.getSubType().getLabel()))
                        paymentTypes.add(ta.getSubType().getLabel());
                }
            }
            report.setPaymentType(paymentTypes.toString());
            report.setTerminal(transactions.get(0).getTerminal().getLabel());
            report.setCashDrawer(transactions.get(0).getCashDrawer().getLabel());
        }
    }

    private void setCustomer(Account account, ClosedAccountsReport report)
    {
        if(account.getCustomer() != null)
        {
            report.setCustomer(account.getCustomer().getName());
        }
    }

    public AccountSearcher getSearcher()
    {
        return searcher;
    }

    /**
     * Exposed to report configuration as a required date range. It returns the searcher's own
     * range filter, so setting it narrows what compile finds.
     */
    @FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false)
    public RangeQuerySearchFilter getDateRangeFilter()
    {
        return searcher.getDateRangeSearch();
    }
}
