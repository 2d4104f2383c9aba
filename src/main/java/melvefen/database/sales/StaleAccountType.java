/*
 * Choices for which open accounts count as stale, each giving a query string through getFunction
 * and an HTML label through toString. The first constant is a fixed SQL statement. The other two
 * are built with the Query builder from the current trading day or the current shift, read again
 * on each call, and match open accounts whose day or shift differs.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public enum StaleAccountType
{
    ALL_OPEN_ACCOUNTS("<html>All <b>currently open</b> accounts</html>")
    {
        @Override
        public String getFunction()
        {
            return "SELECT * FROM sales_account where account_state = 'open'";
        }
    },

    ACCOUNTS_CREATED_BEFORE_TRADING_DAY("<html>Open accounts <b>created</b> before the <b>current trading day</b></html>")
    {
        @Override
        public String getFunction()
        {
            return Query.select(Account.class).equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN).not().equals(Account.Properties.TRADING_DAY, TradingDay.getCurrentTradingDay()).toString();
        }
    },

    ACCOUNTS_CREATED_NOT_CURRENT_SHIFT("<html>Open accounts <b>created</b> before the <b>current shift</b></html>")
    {
        @Override
        public String getFunction()
        {
            Shift currentShift = Shift.getCurrentShift();
            ObjectQuery query = Query.select(Account.class).equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN).not().equals(Account.Properties.SHIFT, currentShift);
            return query.toString();
        }
    };

    /**
     * Returned by toString, so any list or combo that shows the constants through toString
     * displays the HTML text.
     */
    private final String label;

    private StaleAccountType(String description)
    {
        this.label = description;
    }

    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Each constant supplies its own query, rebuilt on every call with nothing cached.
     */
    public abstract String getFunction();
}
