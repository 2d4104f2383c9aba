/*
 * Builds parameterised SQL for restaurant takings reports and runs several of those queries to
 * split sales and payments between periods, where a period is either a shift or a trading day.
 * Each query template holds a placeholder that the getters replace with the foreign-key column
 * chosen by PeriodFilterBy, so one text serves both kinds of period. The Price-returning estimate
 * methods first load the accounts whose payments and item quantities fall in different periods.
 * They then run per-account sales and takings sums through PersistenceManager and combine them.
 * Period IDs are compared with < and >, so a smaller ID is treated as an earlier period.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.sales.Account;

/**
 * All members are static and the class keeps no state between calls, only constant SQL text.
 */
public class RestaurantTakingsSummaryQueryHelper {

    /**
     * Chooses which period column the templates compare against. The stored column name is pasted
     * into the SQL text as written, while the period ID itself is bound as a parameter in every
     * query here.
     */
    public enum PeriodFilterBy {
        SHIFT("fk_finance_shift"),
        TRADING_DAY("fk_finance_trading_day");

        private String queryConditionField;

        PeriodFilterBy(String queryConditionField) {
            this.queryConditionField = queryConditionField;
        }

        public String getQueryConditionField() {
            return queryConditionField;
        }
    }

    /**
     * Marker that each template constant carries. String.replace swaps every occurrence, so
     * templates that use it twice, once for a transaction or account table and once for
     * sales_item_quantity, get the same column in both places.
     */
    private static final String FILTER_BY_PATTERN = "%FILTER_BY%";

    /**
     * Lists payoff accounts with an active transaction in the given period that pays for item
     * quantities recorded in an earlier period. The first ? is the period the transaction must
     * match and the second is the bound that quantity periods must fall below; callers pass the
     * same ID for both. Although the joins are LEFT, the WHERE tests on finance_unit and
     * sales_item_quantity reject rows where those joins found nothing, because comparisons with
     * NULL are never true. Account and loyalty finance units are excluded, and GROUP BY yields one
     * row per payoff account.
     */
    private static final String ACC_PREVIOUS_FINANCE_TRANSACTION_QRY =
            "SELECT sales_account.* " +
                    "FROM finance_transaction_item " +
                    "LEFT JOIN finance_transaction ON finance_transaction.ID  = finance_transaction_item.fk_finance_transaction " +
                    "LEFT JOIN sales_account ON sales_account.ID = finance_transaction.FK_payoff_account " +
                    "LEFT JOIN finance_unit ON finance_transaction.FK_finance_unit = finance_unit.ID " +
                    "LEFT JOIN sales_item ON sales_item.ID = finance_transaction_item.fk_sales_item " +
                    "LEFT JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
                    "WHERE " +
                    "finance_transaction." + FILTER_BY_PATTERN + " = ? " +
                    "AND finance_transaction.system_state = 'ACTIVE' " +
                    "AND finance_unit.unit_type != 'ACCOUNT' " +
                    "AND finance_unit.unit_type != 'LOYALTY' " +
                    "AND sales_item_quantity." + FILTER_BY_PATTERN + " < ? " +
                    "GROUP BY finance_transaction.FK_payoff_account";

    /**
     * Mirror of the previous-items query: transactions in a period after the bound ID that pay for
     * quantities recorded in the given period. With ID 12, a payment made in period 14 for a
     * quantity from period 12 qualifies, while a payment made in period 12 does not.
     */
    private static final String ACC_FUTURE_FINANCE_TRANSACTION_QRY =
            "SELECT sales_account.* " +
                    "FROM finance_transaction_item " +
                    "LEFT JOIN finance_transaction ON finance_transaction.ID  = finance_transaction_item.fk_finance_transaction " +
                    "LEFT JOIN sales_account ON sales_account.ID = finance_transaction.FK_payoff_account " +
                    "LEFT JOIN finance_unit ON finance_transaction.FK_finance_unit = finance_unit.ID " +
                    "LEFT JOIN sales_item ON sales_item.ID = finance_transaction_item.fk_sales_item " +
                    "LEFT JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
                    "WHERE " +
                    "finance_transaction." + FILTER_BY_PATTERN + " > ? " +
                    "AND finance_transaction.system_state = 'ACTIVE' " +
                    "AND finance_unit.unit_type != 'ACCOUNT' " +
                    "AND finance_unit.unit_type != 'LOYALTY' " +
                    "AND sales_item_quantity." + FILTER_BY_PATTERN + " = ? " +
                    "GROUP BY finance_transaction.FK_payoff_account";

    /**
     * An account joins every shift row of its own trading day and is returned once for each of
     * those shifts whose ID differs from its fk_finance_shift. A day with three shifts can
     * therefore return the same account twice. The single ? is the period value compared with the
     * account's chosen column.
     */
    private static final String CHECK_FINANCE_SHIFT_ANORMALIES_ACCOUNT =
            "SELECT sales_account.* FROM sales_account " +
                    " inner join finance_shift on sales_account.fk_finance_trading_day=finance_shift.fk_finance_trading_day " +
                    "where sales_account.fk_finance_shift<> finance_shift.id " +
                    "and sales_account." + FILTER_BY_PATTERN + "  = ?;";


    /**
     * Gives a single-row total of component price times quantity, for accounts of the given period
     * whose item quantities fall in a later period. COALESCE turns an empty match into 0, so
     * callers can cast the cell without a null check. The component join multiplies rows: an item
     * with two components and a quantity of 3 adds (p1 + p2) * 3.
     */
    private static final String FUTURE_SALES_FOR_ACCOUNTS =            
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account." + FILTER_BY_PATTERN + " = ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " > ?;";
    
    /**
     * Same total as the future query, but for accounts from an earlier period whose quantities are
     * recorded in the given period. Both ? take the same ID.
     */
    private static final String PREVIOUS_SALES_FOR_ACCOUNTS =    
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account." + FILTER_BY_PATTERN + " < ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " = ?;";
    
    /**
     * Returns the matching accounts themselves rather than a sum. DISTINCT collapses the repeats
     * that the item, quantity and component joins produce for one account.
     */
    private static final String ACCOUNTS_PREVIOUS_SALES =    
            "SELECT distinct sales_account.*  " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account." + FILTER_BY_PATTERN + " < ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " = ?;";
    
    /**
     * Sales of one account, counted by the quantities recorded in the given period. The parameters
     * are the account ID, then the period ID.
     */
    private static final String GET_TODAYS_SALES_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account.ID = ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " = ?;";

    /**
     * Sums amount_paid over transactions that pay off one account in the given period, excluding
     * any whose system_state is not ACTIVE. The inner join to sales_account only drops
     * transactions whose payoff account row is missing.
     */
    private static final String GET_TODAYS_TAKINGS_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(finance_transaction.amount_paid), 0) AS total_paid " +
            "FROM finance_transaction " +
            "INNER JOIN sales_account ON sales_account.ID = finance_transaction.fk_payoff_account " +
            "\tWHERE " +
            "\t\tfinance_transaction.fk_payoff_account = ? AND " +
            "\t\tfinance_transaction.system_state = 'ACTIVE' AND " +
            "\t\tfinance_transaction." + FILTER_BY_PATTERN + " = ?";

    /**
     * Sales of one account for quantities recorded before the given period, with the same
     * parameter order as the today query.
     */
    private static final String GET_PREVIOUS_SALES_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account.ID = ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " < ?;";

    /**
     * Active takings for one account made before the given period.
     */
    private static final String GET_PREVIOUS_TAKINGS_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(finance_transaction.amount_paid), 0) AS total_paid " +
            "FROM finance_transaction " +
            "INNER JOIN sales_account ON sales_account.ID = finance_transaction.fk_payoff_account " +
            "\tWHERE " +
            "\t\tfinance_transaction.fk_payoff_account = ? AND " +
            "\t\tfinance_transaction.system_state = 'ACTIVE' AND " +
            "\t\tfinance_transaction." + FILTER_BY_PATTERN + " < ?";


    /**
     * Sales of one account for quantities recorded after the given period.
     */
    private static final String GET_FUTURE_SALES_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
            "INNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "INNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE " +
            "\t\tsales_account.ID = ? AND " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " > ?;";

    /**
     * Active takings for one account made after the given period.
     */
    private static final String GET_FUTURE_TAKINGS_FOR_ACCOUNT =
            "SELECT COALESCE(SUM(finance_transaction.amount_paid), 0) AS total_paid " +
            "FROM finance_transaction " +
            "INNER JOIN sales_account ON sales_account.ID = finance_transaction.fk_payoff_account " +
            "\tWHERE  " +
            "\t\tfinance_transaction.fk_payoff_account = ? AND " +
            "\t\tfinance_transaction.system_state = 'ACTIVE' AND " +
            "\t\tfinance_transaction." + FILTER_BY_PATTERN + " > ?";


    /**
     * Sales total for the whole period across every account, taken from the item quantities
     * recorded in the period rather than from stored account totals. It takes one parameter, the
     * period ID.
     */
    private static final String TOTAL_SALES_BY_ITEM_QTY =
            "SELECT COALESCE(SUM(sales_component.unit_price * sales_item_quantity.quantity), 0) AS total_sales " +
            "FROM sales_account " +
            "\t\tINNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID  " +
            "\t\tINNER JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID " +
            "\t\tINNER JOIN sales_component ON sales_component.fk_sales_item = sales_item.ID " +
            "\tWHERE  " +
            "\t\tsales_item_quantity." + FILTER_BY_PATTERN + " = ?;";

    /**
     * Total of the saved_total stored on each account of the period, without looking at items. It
     * can differ from the item-quantity total when an account's quantities are recorded in other
     * periods.
     */
    private static final String TOTAL_SALES_BY_ACCOUNT =
        "SELECT COALESCE(SUM(saved_total), 0) AS total_sales " +
        "FROM sales_account " +
        "\tWHERE  " +
        "\t\tsales_account." + FILTER_BY_PATTERN + " = ?;";


    /**
     * Each getter returns a new string with the placeholder filled for the given filter; nothing
     * is cached. A null filter throws NullPointerException when getQueryConditionField is called.
     */
    public static String getAccountsWithFinanceTransactionsForPreviousItemsQry(PeriodFilterBy filter) {
        return ACC_PREVIOUS_FINANCE_TRANSACTION_QRY.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountsWithFinanceTransactionsForFutureItemsQry(PeriodFilterBy filter) {
        return ACC_FUTURE_FINANCE_TRANSACTION_QRY.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    /**
     * The result binds one parameter, the period ID that the account's chosen column must equal.
     */
    public static String getAccountsWithIncorrectFinanceShift(PeriodFilterBy filter) {
        return CHECK_FINANCE_SHIFT_ANORMALIES_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getPreviousSalesForAccountsQry(PeriodFilterBy filter) {
        return PREVIOUS_SALES_FOR_ACCOUNTS.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    /**
     * Returns account rows rather than a total, so it suits loading Account objects instead of
     * reading a single cell.
     */
    public static String getAccountsPreviousSales(PeriodFilterBy filter) {
        return ACCOUNTS_PREVIOUS_SALES.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getFutureSalesForAccountsQry(PeriodFilterBy filter) {
        return FUTURE_SALES_FOR_ACCOUNTS.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountSalesForTodayQry(PeriodFilterBy filter) {
        return GET_TODAYS_SALES_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountTakingsForTodayQry(PeriodFilterBy filter) {
        return GET_TODAYS_TAKINGS_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountSalesForPreviousQry(PeriodFilterBy filter) {
        return GET_PREVIOUS_SALES_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountTakingsForPreviousQry(PeriodFilterBy filter) {
        return GET_PREVIOUS_TAKINGS_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountSalesForFutureQry(PeriodFilterBy filter) {
        return GET_FUTURE_SALES_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    public static String getAccountTakingsForFutureQry(PeriodFilterBy filter) {
        return GET_FUTURE_TAKINGS_FOR_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    /**
     * Creates query getting total sales from the sales_account, sales_item,
     * sales_item_quantity, and sales_component tables.
     */
     public static String getTotalSalesByItemQtyQry(PeriodFilterBy filter) {
        // Binds the period ID once; the result holds a single total_sales cell, 0 when nothing
        // matches.
        return TOTAL_SALES_BY_ITEM_QTY.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());
    }

    /**
     * Creates query for total sales from the sales_account table
     */

    public static String getTotalSalesByAccountQry(PeriodFilterBy filter) {
        // Binds the period ID once; saved_total values are added exactly as stored.
        return TOTAL_SALES_BY_ACCOUNT.replace(FILTER_BY_PATTERN, filter.getQueryConditionField());        
    }

    /**
     * For accounts that receive payments in a later period for items of this period,
     * sums the part of this period's sales that was not paid in this period.
     * @param filterBy Shift vs trading day
     * @param id ID of trading day or shift.
     * @return Sum of the positive differences between sales and takings of this period.
     */
    public static Price getOpenSalesThatNotBeenPaidToday(PeriodFilterBy filterBy,  Long id) {
        // Starts at zero, so when no account qualifies the method returns zero.
        Price total = Price.ZERO_DOLLAR;
        // Both IDs go to the future-items account query: the first is the bound that later
        // transactions must exceed, the second is the period of the item quantities.
        try {
            // First get all the accounts paying for items of this period
            // in a later period - whether shift or trading day
            List<Account> allAccountsWithFuturePayments = PersistenceManager.getObjectList(Account.class,
                    getAccountsWithFinanceTransactionsForFutureItemsQry(filterBy), new Object[]{id, id});
            // Now iterate through each account and find the difference
            // between sales and takings for today.
            for (Account account : allAccountsWithFuturePayments) {

                // Each account found costs two more queries, so the number of database round trips
                // grows with the number of accounts.
                Object[][] todaysSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] todaysTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                // COALESCE in both queries keeps the first cell non-null. A value that is not a
                // Double raises ClassCastException, which the catch below turns into a zero
                // result.
                Price salesToday = new Price((Double) todaysSalesResults[0][0], 0.01);
                Price paidToday = new Price((Double) todaysTakingsResults[0][0], 0.01);
                // Example: sales of 100 with 60 paid in the period leave 40 open and are added. If
                // 110 had been paid, the difference of -10 is skipped, so overpayments in one
                // account never reduce the total.
                Price todaysDiff = salesToday.subtract(paidToday);

                if (todaysDiff.greaterThan(Price.ZERO_DOLLAR)) {
                    total = total.add(todaysDiff);
                }
            }
        } catch (Exception ex) {
            // A failure on any account discards the whole partial total rather than returning what
            // was summed so far.
            MelveFen.LOG.error("Error occured while calculating open sales that have since been paid.", ex);
            return Price.ZERO_DOLLAR;
        }
        return total;
    }

    /**
     * For accounts that receive payments in a later period for items of this period,
     * estimates how much of those later payments covers this period's open sales.
     * @param filterBy Shift vs trading day
     * @param id ID of trading day or shift.
     * @return Amount of later takings attributed to this period's open sales.
     */
    public static Price getOpenSalesThatHaveSinceBeenPaid(PeriodFilterBy filterBy, Long id) {
        // Uses the same account set as the unpaid-sales method, so both results describe the same
        // accounts.
        Price total = Price.ZERO_DOLLAR;
        try {
            // First get all the accounts paying for items of this period
            // in a later period - whether shift or trading day
            List<Account> allAccountsWithFuturePayments = PersistenceManager.getObjectList(Account.class,
                    getAccountsWithFinanceTransactionsForFutureItemsQry(filterBy), new Object[]{id, id});
            // Now iterate through each account and find the sales
            // and takings for today and future.
            for (Account account : allAccountsWithFuturePayments) {

                Object[][] todaysSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] todaysTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                // Later sales are read only to form the second part of the denominator below.
                Object[][] futureSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForFutureQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] futureTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForFutureQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Price salesToday = new Price((Double) todaysSalesResults[0][0], 0.01);
                Price paidToday = new Price((Double) todaysTakingsResults[0][0], 0.01);
                Price salesFuture = new Price((Double) futureSalesResults[0][0], 0.01);
                Price paidFuture = new Price((Double) futureTakingsResults[0][0], 0.01);

                // Share the future takings by today's unpaid amount against
                // the sum of future sales and today's unpaid amount.
                Price result = paidFuture.multiply(salesToday.subtract(paidToday))
                        .divide(salesFuture.add(salesToday.subtract(paidToday)));
                // Example: 40 left unpaid in this period, 20 of later sales and 30 paid later give
                // 30 * 40 / (20 + 40) = 20 attributed to this period. The share is added even when
                // the unpaid part is negative. When later sales and the unpaid part sum to zero,
                // the outcome depends on Price.divide, and any exception it raises sends the
                // method to the catch.
                total = total.add(result);
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error occured while calculating open sales that have since been paid.", ex);
            return Price.ZERO_DOLLAR;
        }
        return total;
    }

    /**
     * For accounts paying for earlier items in this period, sums the amount by which
     * this period's takings exceed this period's sales.
     * @param filterBy Shift vs trading day
     * @param id ID of trading day or shift.
     * @return Total of takings in excess of this period's sales.
     */
    public static Price getPaidPreviousForExcessAmountFromToday(PeriodFilterBy filterBy, Long id) {
        Price totalPreviousPaid = Price.ZERO_DOLLAR;
        // Uses the previous-items account query: accounts with transactions in this period that
        // pay for quantities from an earlier period.
        try {
            // First get all the accounts paying for items of an earlier
            // period in this period - whether shift or trading day
            List<Account> allTransPayingPreviousItems = PersistenceManager.getObjectList(Account.class,
                    RestaurantTakingsSummaryQueryHelper.getAccountsWithFinanceTransactionsForPreviousItemsQry(filterBy),
                        new Object[]{id, id});

            // Now iterate through each account and find the difference
            // between takings and sales for today.
            for (Account account : allTransPayingPreviousItems) {
                // The same two per-period sums as the open-sales method, with the subtraction
                // reversed below.
                Object[][] todaysSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] todaysTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Price salesToday = new Price((Double) todaysSalesResults[0][0], 0.01);
                Price paidToday = new Price((Double) todaysTakingsResults[0][0], 0.01);
                
                // Takings above this period's sales are what count here. Example: 70 paid against
                // 50 of sales adds 20, while 40 paid against 50 adds nothing.
                Price todaysDiff = paidToday.subtract(salesToday);

                if (todaysDiff.greaterThan(Price.ZERO_DOLLAR)) {
                    totalPreviousPaid = totalPreviousPaid.add(todaysDiff);
                }
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error occured while calculating previous paid items.", ex);
            return Price.ZERO_DOLLAR;
        }
        return totalPreviousPaid;
    }

    /** Sometimes previous day's food is paid for in today's shift, this function finds out the
     * amount of money from last shift/trading day's sales that have now been paid.
     * @param filterBy Shift vs trading day
     * @param id ID of trading day or shift.
     * @return Total made from previous item takings
     **/
    public static Price getPaidPreviousItems(PeriodFilterBy filterBy,  Long id) {
        // Starts at zero, so an empty account list returns zero.
        Price totalPreviousPaid = Price.ZERO_DOLLAR;
        try {
            // First get all the accounts paying for items of an earlier
            // period in this period - whether shift or trading day
            List<Account> allTransPayingPreviousItems = PersistenceManager.getObjectList(Account.class,
                    getAccountsWithFinanceTransactionsForPreviousItemsQry(filterBy), new Object[]{id, id});

            // Now iterate through each account and find the sales
            // and takings for today and previous.
            for (Account account : allTransPayingPreviousItems) {
                Object[][] todaysSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] todaysTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForTodayQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                // The earlier sales and takings give the amount still open from before this
                // period, which weights the split below.
                Object[][] previousSalesResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountSalesForPreviousQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Object[][] previousTakingsResults = PersistenceManager.getPersistenceDelegate().executeQuery(
                        RestaurantTakingsSummaryQueryHelper.getAccountTakingsForPreviousQry(filterBy),
                            new Object[]{account.getID(), id}
                );

                Price salesToday = new Price((Double) todaysSalesResults[0][0], 0.01);
                Price paidToday = new Price((Double) todaysTakingsResults[0][0], 0.01);
                Price salesPrevious = new Price((Double) previousSalesResults[0][0], 0.01);
                Price paidPrevious = new Price((Double) previousTakingsResults[0][0], 0.01);
                
                // Share today's takings by the previous unpaid amount against the
                // sum of today's sales and the previous unpaid amount to get the
                // amount paid for previous items in today's takings.
                Price result = paidToday.multiply(salesPrevious.subtract(paidPrevious))
                        .divide(salesToday.add(salesPrevious.subtract(paidPrevious)));
                // Example: 50 paid today, earlier sales of 80 with 50 paid earlier leave 30 open;
                // with 20 of today's sales, 50 * 30 / (20 + 30) = 30 is counted as paying earlier
                // items. As in the future-share method, the result is added even when negative,
                // and failures reach the catch, which returns zero.
                totalPreviousPaid = totalPreviousPaid.add(result);
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error occured while calculating previous paid items.", ex);
            return Price.ZERO_DOLLAR;
        }
        return totalPreviousPaid;
    }

    /**
     * The period column comes from filterBy rather than being fixed to trading day. Both ? take
     * the ID: accounts from earlier periods, quantities in this one. A negative sum is tested
     * against ZERO_NO_ROUND and replaced by ZERO_DOLLAR. Unlike the estimate methods there is no
     * catch, so query and cast exceptions reach the caller.
     */
    public static Price getPreviousSalesForAccountsByTradingDay(PeriodFilterBy filterBy, Long id){
        Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(
                getPreviousSalesForAccountsQry(filterBy), new Object[]{id, id}
        );

        Price prevSalesPrice = new Price((Double) result[0][0], 0.01);
        if(prevSalesPrice.lessThan(Price.ZERO_NO_ROUND)) {
            prevSalesPrice = Price.ZERO_DOLLAR;
        }
        return prevSalesPrice;
    }

    /**
     * Always filters by trading day and applies no clamp or catch, so a negative total is returned
     * as computed and exceptions reach the caller.
     */
    public static Price getFutureSalesForAccountsByTradingDay(Long tradingDayId){
        Object[][] result= PersistenceManager.getPersistenceDelegate().executeQuery(
                getFutureSalesForAccountsQry(PeriodFilterBy.TRADING_DAY), new Object[]{tradingDayId, tradingDayId}
        );

        return new Price((Double) result[0][0], 0.01);
    }

    /**
     * Sums active payments made on a trading day earlier than the account's own, for accounts
     * belonging to the given day.
     */
    public static Price getPastPaymentsForAccountsByTradingDay(Long tradingDayId) {

        final String query =
            "SELECT sum(amount_paid) as value from finance_transaction txn\r\n" +
            "JOIN sales_account sa on sa.id = txn.fk_payoff_account\r\n" +
            "WHERE txn.fk_finance_trading_day < sa.fk_finance_trading_day\r\n" +
            "AND txn.system_state = 'ACTIVE'\r\n" +
            "AND sa.fk_finance_trading_day = ?";

        Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query, new Object[]{tradingDayId});
        // The SUM has no COALESCE, so a day with no matching payments gives a null cell, which is
        // mapped to zero here instead of being cast.
        if(result[0][0] != null) {
            return new Price((Double) result[0][0], 0.01);
        } else {
            return Price.ZERO_DOLLAR;
        }

    }

    /**
     * Uses the same join and earlier-than test as the past-payments query, but keys on the
     * transaction's trading day: it sums payments made on the given day for accounts whose own
     * trading day is later.
     */
    public static Price getFuturePaymentsForAccountsByTradingDay(Long tradingDayId) {
        final String query =
            "SELECT sum(amount_paid) as value\r\n" +
            "from finance_transaction txn\r\n" +
            "JOIN sales_account sa on sa.id = txn.fk_payoff_account\r\n" +
            "WHERE txn.fk_finance_trading_day < sa.fk_finance_trading_day\r\n" +
            "AND txn.system_state = 'ACTIVE'\r\n" +
            "AND txn.fk_finance_trading_day = ?";

        Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query, new Object[]{tradingDayId});
        // The null check is needed for the same reason as in the past-payments method, because SUM
        // over no rows yields null.
        if(result[0][0] != null) {
            return new Price((Double) result[0][0], 0.01);
        } else {
            return Price.ZERO_DOLLAR;
        }
    }
}
