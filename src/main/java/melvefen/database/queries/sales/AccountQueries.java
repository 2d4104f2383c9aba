/*
 * Runs the account-level lookups and shift totals for sales. Some are ready-made SQL strings with
 * ? placeholders for callers to bind. The rest are static methods that build ObjectQuery objects
 * or raw SQL and pass them to PersistenceManager. Shift cost figures share getItemStateQuery,
 * which sums the negated value of item quantities in chosen states. When a lookup finds nothing,
 * the methods return Price.ZERO, 0 or whatever PersistenceManager gives back. No method holds
 * state between calls.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.EventLogRecord;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

/**
 * Holds only static members, so it is never instantiated; abstract just blocks a stray instance.
 */
public abstract class AccountQueries {

    /**
     * Account state labels, matching the literal states used in the SQL below.
     */
    public static final String OPEN = "OPEN";
    public static final String CLOSED = "CLOSED";

    /**
     * Takes one parameter, the account ID, and returns the user foreign key stored on that
     * account.
     */
    public static final String GET_USER_ID = "SELECT sales_account.FK_config_user" + " FROM sales_account" + " WHERE sales_account.ID = ? ";

    /**
     * Bind parameters in order: shift ID, account type, account state; oldest account first.
     */
    public static final String GET_ACCOUNTS_FOR_SHIFT_STATUS = "SELECT sales_account.* "
            + "FROM sales_account "
            + "WHERE sales_account.FK_finance_shift = ? "
            + "AND account_type = ? AND sales_account.account_state = ? "
            + "ORDER BY creation_time";

    public static final String GET_ACCOUNTS_FOR_TYPE = "SELECT sales_account.* "
            + "FROM sales_account "
            + "WHERE account_type = ? AND account_state = 'OPEN'"
            + "ORDER BY creation_time";

    public static final String GET_ACCOUNTS_FOR_TYPE_CURRENT_DAY = "SELECT sales_account.* "
            + "FROM sales_account "
            + "WHERE account_type = ? AND account_state = 'OPEN'"
            + "AND FK_finance_trading_day = ? "
            + "ORDER BY creation_time";

    /**
     * Finds the account with the highest ID that holds at least one sales item for the given
     * customer ID; DISTINCT collapses the one-row-per-item join before LIMIT 1.
     */
    public static final String GET_CUSTOMERS_LAST_ACCOUNT = "SELECT DISTINCT sales_account.* "
            + "FROM sales_account, sales_item "
            + "WHERE sales_item.FK_sales_account = sales_account.ID "
            + "AND sales_item.FK_sales_customer = ? "
            + "ORDER BY ID DESC LIMIT 1";

    public static final String GET_ACCOUNT_FOR_SHIFT = "SELECT sales_account.* " + "FROM sales_account " + "WHERE FK_Finance_shift = ?";

    /**
     * HAVING total > 0 makes the query return a row only when the account's summed quantity is
     * positive; quantities of 2 and -2 sum to 0, so no row comes back.
     */
    public static final String HAS_ACTIVE_ITEMS = "SELECT sum(sales_item_quantity.quantity) as total "
            + "FROM sales_item, sales_item_quantity "
            + "WHERE sales_item_quantity.FK_sales_item = sales_item.ID "
            + "AND sales_item.FK_sales_account = ? "
            + "HAVING total > 0 ";

    public static final String GET_COURSES = "SELECT config_course.name "
            + "FROM config_course "
            + "ORDER BY config_course.ID";

    /**
     * Closes every open account created at least one day ago and stamps both closed_time and
     * mod_time with the current time; an account created 25 hours ago is closed, one created 23
     * hours ago is left alone.
     */
    public static final String CLOSE_STALE_ACCOUNTS
            = "UPDATE sales_account SET account_state ='CLOSED',"
            + "closed_time = NOW(), mod_time = NOW() WHERE account_state = 'open'"
            + " AND creation_time <= NOW() - INTERVAL 1 DAY";


    /**
     * Sums deleted and deleted-wasted item value for accounts opened in this shift; the shift ID
     * is the single bound parameter, and Price.ZERO is returned when no report object comes back.
     */
    public static Price getCostOfDeletedItems(final Shift shift) {
        final String query = getItemStateQuery(new String[]{"DELETED", "DELETED_WASTED"}) + " AND sales_account.FK_finance_shift = ? ";
        final PriceReport report = (PriceReport) PersistenceManager.getObject(PriceReport.class, query, shift.getID());
        if (report != null) {
            return report.getPrice();
        }
        return Price.ZERO;
    }

    /**
     * Same as getCostOfDeletedItems but for refunded states, again scoped to accounts belonging to
     * the shift.
     */
    public static Price getCostOfRefundedItems(final Shift shift) {
        final String query = getItemStateQuery(new String[]{"REFUNDED", "REFUNDED_WASTED"}) + " AND sales_account.FK_finance_shift = ? ";
        final PriceReport report = (PriceReport) PersistenceManager.getObject(PriceReport.class, query, shift.getID());

        if (report != null) {
            return report.getPrice();
        }
        return Price.ZERO;
    }

    /**
     * Picks refunds whose quantity row is recorded in this shift while the account belongs to
     * another shift, so the shift ID is bound twice, once for each condition.
     */
    public static Price getCostOfRefundedItemsFromOtherShifts(final Shift shift) {
        final String query = getItemStateQuery(new String[]{"REFUNDED", "REFUNDED_WASTED"})
                + " AND sales_item_quantity.FK_finance_shift = ? "
                + " AND sales_account.FK_finance_shift != ?";

        final PriceReport report = (PriceReport) PersistenceManager.getObject(PriceReport.class, query, new Object[]{shift.getID(), shift.getID()});
        if (report != null) {
            return report.getPrice();
        }
        return Price.ZERO_DOLLAR;
    }

    /**
     * Counts "No Sale" event log records for the shift; the values are written into the query
     * text, so the parameter array is empty, and a null result list counts as 0.
     */
    public static int getTotalNumberOfNoSales(final Shift shift) {
        int count = 0;
        final ObjectQuery query = Query.select(EventLogRecord.class).equals(EventLogRecord.Properties.TYPE, "No Sale").
                equals(EventLogRecord.Properties.SHIFT, shift.getID());

        final List result = PersistenceManager.getObjectList(EventLogRecord.class, query.toString(), new Object[]{
                });

        if (result != null) {
            count = result.size();
        }
        return count;
    }

    /**
     * Builds the shared cost query for the given item states. For {"DELETED", "DELETED_WASTED"}
     * the loop yields "( 'DELETED' , 'DELETED_WASTED')". The price is unit_price times quantity
     * times -1, so a quantity of -2 at a unit price of 5.00 adds 10.00. The constant ID of 1 gives
     * the single aggregate row an ID column next to price. Callers append further AND conditions
     * to the returned string.
     */
    private static String getItemStateQuery(final String[] itemStates) {
        final StringBuilder states = new StringBuilder("( '");
        for (int i = 0; i < itemStates.length; i++) {
            if (i != 0) {
                states.append("' , '");
            }
            states.append(itemStates[i]);
        }
        states.append("')");
        final String query = "SELECT 1 as 'ID', SUM(sales_component.unit_price  * "
                + "sales_item_quantity.quantity * -1) AS price "
                + "FROM sales_component "
                + "INNER JOIN sales_item on sales_component.FK_sales_item = sales_item.ID "
                + "INNER JOIN sales_item_quantity on sales_item.ID = sales_item_quantity.FK_sales_item "
                + "INNER JOIN sales_account ON sales_account.ID = sales_item.FK_sales_account "
                + "WHERE sales_item_quantity.item_state IN " + states;

        return query;
    }

    /**
     * Sums the patron count of the shift's accounts. Unless the system property says patrons are
     * determined by item, only TABLE accounts are counted. The aggregate comes back as text, is
     * parsed as a double and truncated, so "12.0" gives 12. A null result gives 0, and so does
     * unparsable text after it is logged.
     */
    public static int getTotalNumberOfPatrons(final Shift shift) {
        final ObjectQuery query = Query.sum(Account.Properties.NUM_PATRONS);
        query.equals(Account.Properties.SHIFT, shift);
        if (!DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons())) {
            query.whereFunction("sales_account.account_type = 'TABLE'");
        }
        final Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
        if (result != null && result[0] != null && result[0][0] != null) {
            try {
                return (int) Double.parseDouble(result[0][0].toString());
            } catch (final NumberFormatException ex) {
                MelveFen.LOG.error("Number format exception calculating number of covers", ex);
            }
        }

        return 0;
    }

    /**
     * Looks for the customer's newest account of the same class and account-type discriminator as
     * the given account, and counts only accounts with a saved total above zero.
     */
    public static final Account getLastAccountForCustomer(final Account account, final Customer theCustomer) {
        final ObjectQuery query = Query.select(account.getClass()).whereFunction(
                "sales_account.acc_class = '" + account.getAccountType().getDiscriminator() + "' AND sales_account.saved_total > 0").
                equals(Account.Properties.CUSTOMER, theCustomer).limit(1).orderByDesc(Account.Properties.CREATION_DATE_TIME);

        return PersistenceManager.getObject(Account.class, query.toString());
    }

    /**
     * Returns the most recently created account of the given type, or whatever getObject yields
     * when none exists.
     */
    public static final Account getLastAccountOfType(final AccountType accountType) {
        final ObjectQuery query = Query.
                select(Account.class).
                equals(Account.Properties.ACCOUNT_TYPE, accountType).
                orderByDesc(Account.Properties.CREATION_DATE_TIME).
                limit(1);

        return PersistenceManager.getObject(Account.class, query.toString());
    }

    /**
     * A redemption is taken to be an active transaction on the account with a negative amount and
     * a non-null authorisation ID; the query keeps one such row, ordered by ID.
     */
    public static GiftVoucherTransaction getLastRedeemVoucherTxn(final Account account) {
        final ObjectQuery query = Query.select(GiftVoucherTransaction.class)
                .equals(GiftVoucherTransaction.Properties.ACCOUNT, account)
                .lessThan(GiftVoucherTransaction.Properties.AMOUNT, 0.0)
                .active(GiftVoucherTransaction.class)
                .not()
                .isNull(GiftVoucherTransaction.Properties.AUTH_ID)
                .orderBy(GiftVoucherTransaction.Properties.ID, true)
                .limit(1);

        final GiftVoucherTransaction lastRedeemVoucherTxn = PersistenceManager.getObject(GiftVoucherTransaction.class, query.toString());
        return lastRedeemVoucherTxn;
    }

    /**
     * A sale that already carries a local ID is loaded directly. Otherwise it is matched by its
     * external order ID and source name.
     */
    public static final Account getOnlineOrderAccountForThirdParty(final MelveFenSale sale) {
        if (sale.getID() != null) {
            return PersistenceManager.getByID(sale.getID(), Account.class);
        } else {
            return getOnlineOrderAccountForThirdParty(sale.getExtOrderID(), sale.getExtSourceName());
        }
    }

    /**
     * The current trading day must exist, since getPreviousTradingDay is called on it. The
     * group()/endGroup() pair keeps the OR confined to the trading-day conditions, so the external
     * ID and source must always match. The day must then be either today or, when there is one,
     * the previous trading day.
     */
    public static final Account getOnlineOrderAccountForThirdParty(final String extId, final String source) {

        final TradingDay day = TradingDay.getCurrentTradingDay();
        final TradingDay previousDay = day.getPreviousTradingDay();

        final ObjectQuery query = Query.select(Account.class).
                equals(Account.Properties.EXT_ORDER_ID, extId).
                equals(Account.Properties.SOURCE, source).
                group().
                equals(Account.Properties.TRADING_DAY, day);

        if (previousDay != null) {
            query.or().equals(Account.Properties.TRADING_DAY, previousDay);
        }
        query.endGroup().limit(1);

        return PersistenceManager.getObject(Account.class, query.toString());
    }

    /**
     * First finds the shift's accounts that have a price adjustment applied to one of their
     * components, linked account to item to component to adjustment usage. With combos-as-discount
     * on, the shift's accounts holding a combo whose item type is outside the three listed types
     * are added. The LinkedHashSet keeps first-seen order: adjusted accounts in ID order, then
     * combo accounts not already present.
     */
    public static List<Account> getAccountsWithDiscounts(final Shift shift) {
        ObjectQuery query = Query
                .select(Account.class)
                .distinct()
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT)
                .equals(Account.Properties.SHIFT, shift)
                .orderBy(Account.Properties.ID);

        List<Account> accounts;
        if (SystemProperty.getInstance().isCombosAsDiscount()) {
            Set<Account> accountSet = new LinkedHashSet<>(PersistenceManager.getObjectList(Account.class, query.toString()));
            query = Query.select(Account.class)
                    .distinct()
                    .linkUsing(SalesCombo.Properties.ACCOUNT)
                    .whereFunction("sales_item.type NOT IN ('SalesItem','SimpleCombo', 'SalesAdjustmentCombo')")
                    .equals(Account.Properties.SHIFT, shift)
                    .orderBy(Account.Properties.ID);
            accountSet.addAll((List<Account>) PersistenceManager.getObjectList(Account.class, query.toString()));
            accounts = new ArrayList<>(accountSet);
        } else {
            accounts = PersistenceManager.getObjectList(Account.class, query.toString());
        }
        return accounts;
    }

    /**
     * Returns every finance transaction linked to the account, with no state or ordering filter.
     */
    public static List<FinanceTransaction> getAllAccountFinanceTransactions(final Account account) {

        return PersistenceManager.getObjectList(FinanceTransaction.class, Query.select(FinanceTransaction.class)
                                                               .equals(FinanceTransaction.Properties.ACCOUNT, account).toString());
    }

    /**
     * Compares creation time as a SQL DATE, so any account created on or after that calendar day
     * qualifies; the newest one is returned.
     */
    public static Account getAccountCreatedAfter(final Date creationAfterDate) {
        return (Account) PersistenceManager.getObject(Account.class,
                                                      Query.select(Account.class)
                                                      .greaterThanOrEqual(Account.Properties.CREATION_DATE_TIME, creationAfterDate, SQLDateType.DATE)
                                                      .orderByDesc(Account.Properties.CREATION_DATE_TIME)
                                                      .limit(1).toString(), null);

    }

    /**
     * Closed accounts of one trading day, oldest first.
     */
    public static List<Account> getClosedAccounts(final TradingDay tradingDay) {
        return PersistenceManager.getObjectList(Account.class,
                                                Query.select(Account.class)
                                                .equals(Account.Properties.TRADING_DAY, tradingDay)
                                                .equals(Account.Properties.ACCOUNT_STATE, "CLOSED")
                                                .orderBy(Account.Properties.CREATION_DATE_TIME)
                                                .toString(), null);
    }

    public static List<Account> getAllAccounts(final TradingDay tradingDay) {
        final ObjectQuery query = Query.select(Account.class).equals(Account.Properties.TRADING_DAY, tradingDay)
                .orderBy(Account.Properties.CREATION_DATE_TIME);
        return PersistenceManager.getObjectList(Account.class, query.toString(), null);
    }

    /**
     * Collects the account's quantity rows in refund states, reaching the account through each
     * row's sales line item, and returns them in ID order.
     */
    public static List<SalesItemQuantity> getRefundQuantities(final Account account) {
        final ObjectQuery query = Query.select(SalesItemQuantity.class)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .whereFunction("sales_item_quantity.item_state IN ('REFUNDED', 'REFUNDED_WASTED')")
                .equals(SalesLineItem.Properties.ACCOUNT, account)
                .orderBy(SalesItemQuantity.Properties.ID);

        return PersistenceManager.getObjectList(SalesItemQuantity.class, query.toString());
    }

    /**
     * Creation time is compared as a DATE over a half-open range: a start of day D and an end of
     * day D+2 cover accounts created on days D and D+1.
     */
    public static List<Account> getClosedAccounts(final Date startDT, final Date enbDT) {

        return PersistenceManager.getObjectList(Account.class, Query.select(Account.class)
                .greaterThanOrEqual(Account.Properties.CREATION_DATE_TIME, startDT, SQLDateType.DATE)
                .lessThan(Account.Properties.CREATION_DATE_TIME, enbDT, SQLDateType.DATE)
                .equals(Account.Properties.ACCOUNT_STATE, "CLOSED")
                .orderBy(Account.Properties.CREATION_DATE_TIME)
                .toString(), null);
    }

    /**
     * Only open bar tabs are searched; if several share the name, one is returned.
     */
    public static Account getBarTabWithName(final String tabName) {
        return PersistenceManager.getObject(Account.class,
                        Query.select(Account.class)
                                .equals(Account.Properties.ACCOUNT_TYPE, AccountType.barTabType)
                                .equals(BarTabAccount.Properties.TAB_NAME, tabName)
                                .equals(Account.Properties.ACCOUNT_STATE, AccountState.OPEN)
                                .limit(1).toString());
    }

    public static void closeStaleAccounts() {
        PersistenceManager.getPersistenceDelegate().executeUpdate(CLOSE_STALE_ACCOUNTS, null);
    }

}
