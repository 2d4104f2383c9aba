/*
 * Builds readable audit messages for point-of-sale activity, such as orders, deletions, refunds,
 * payments, price edits, debtor transactions, unlocks, reservations, logins and device events, and
 * hands each one to logActivity with a category string. One TerminalEventLog instance is created,
 * either by initInstance with a chosen writer or lazily by getInst with an asynchronous writer.
 * The static helpers all write through that instance. Many messages begin with the "Account:<id>
 * <label> - " prefix from getAccountDesc so entries can be traced to an account. The item-list
 * methods take only items with unsaved quantities, and they log nothing when no item qualifies.
 */
package melvefen.database.misc;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.Payable;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.CreditLimited;
import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.TradingDayAdjustment;
import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.TakeawayAccount;
import melvefen.database.sales.WastageAccount;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;
import melvefen.integration.jaxb.xero.Invoice;

public final class TerminalEventLog extends AbstractEventLog {

    /**
     * Category strings passed to logActivity as the event type. Each log method picks one, and
     * several methods share a category, for example EDIT_PRICE for manual edits, auto-fill and
     * forced price levels.
     */
    private static final String EDIT_PRICE = "Edit Price";
    private static final String DISCOUNT = "Discount";
    private static final String ADJUSTMENT = "Adjustment";
    private static final String CUSTOM_DISCOUNT_REASON = "Discount Reason";
    private static final String DEBTOR_TRANSFER = "Debtor transfer";
    private static final String DEBTOR_REFUND = "Debtor refund";
    private static final String DEBTOR_SALE = "Debtor sale";
    private static final String DEBTOR_PAYMENT = "Debtor payment";
    private static final String DEBTOR_ADJUSTMENT = "Debtor adjustment";
    private static final String NO_SALE = "No Sale";
    private static final String PAY_OFF = "Pay Off";
    private static final String PAYMENT_DELETED = "Payment Deleted";
    private static final String PAYMENT_CANCELED = "Payment Canceled";
    private static final String PAYMENT_REFUNDED = "Payment Refunded";
    private static final String SETTLE_DELIVERY = "Settle Delivery";
    private static final String TABLE_SETUP = "Table Setup";
    private static final String SURCHARGE = "Surcharge";
    private static final String OPEN_PRICE = "Open Price";
    private static final String ITEMS_ORDERED = "Order";
    private static final String ITEMS_DELETED = "Deletion";
    private static final String ITEMS_CANCELED = "Cancelation";
    private static final String ITEMS_REFUNDED = "Refund";
    private static final String ITEMS_MOVED = "Item Move";
    private static final String TAKINGS_VIEW = "View Takings";
    private static final String TAKINGS_PRINT = "Print Takings";
    private static final String PRINT_BILL = "Print Bill";
    private static final String PRINT_STATEMENT = "Print Statement";
    private static final String USER_LOGIN = "User Login";
    private static final String USER_LOGOUT = "User Logout";
    private static final String BAR_TAB = "Bar Tab";
    private static final String CREDIT_LIMIT = "Credit Limit";
    private static final String CLOSED_ACCOUNT = "Closed Account";
    private static final String LOYALTY_POINTS = "Loyalty Points";
    private static final String TERMINAL_STARTUP = "Terminal Startup";
    private static final String CASHDRAWER_SKIM = "CashDrawer Skim";
    private static final String LOCK_TABLE = "Locked Table";
    private static final String UNLOCK_TABLE = "Unlock Table";
    private static final String UNLOCK_ACCOUNT = "Unlock Account";
    private static final String UNLOCK_TABLE_GROUP = "Unlock Table Group";
    private static final String UNLOCK_DEBTOR = "Unlock debtor account";
    private static final String UNLOCK_DELIVERY = "Unlock delivery";
    /**
     * Public, unlike most categories, so code outside this class can name the same category
     * string.
     */
    public static final String TRADING_DAY_DISCREPANCY = "Trading day discrepancy";
    private static final String DEVICE_FAILURE = "Device failure";
    private static final String SAFE_REBOOT = "Safe Restart";
    private static final String EFTPOS_EVENT = "EFTPOS event";
    private static final String SHIFT_CHANGE = "Shift Change";
    private static final String ACCOUNTS_CUSTOMER_SET = "Account's Customer Set";
    private static final String PIN_DUPLICATION = "Duplicate Pin Rejected";
    private static final String INVALID_LOGIN = "Invalid Login";
    private static final String MINIMUM_DELIVERY_OVERRIDE = "Order below minimum delivery allowed";
    private static final String OFFLINE_EFTPOS = "Offline Eftpos";
    private static final String OUT_OF_AREA_WARNING = "Out of area delivery allowed";
    private static final String CLOCK_ON_OFF = "Clock On/Off";
    private static final String ASSIGN_DELIVERY = "Assign Delivery";
    /**
     * Public category used by logInvalidSwipeOverAttempt and also reachable by other code.
     */
    public static final String SWIPE_OVER = "Swipe Over";
    private static final String TABLE_STATE = "Table State";
    private static final String COUPONS = "Coupons";
    private static final String TXN_TRANSFER = "Transaction Transfer";
    private static final String STOCK_COUNT_CHANGED = "Stock Count Changed";
    private static final String VOUCHER_TXN_REQUEST = "Voucher Request";
    private static final String VOUCHER_TXN_RESPONSE = "Voucher Response";
    private static final String WASTAGE_LOG = "Wastage";
    private static final String RESERVATION_BOOKED = "Reservation Booked";
    private static final String RESERVATION_EDITED = "Reservation Edited";
    private static final String RESERVATION_ARRIVED = "Reservation Arrived";
    private static final String RESERVATION_DELETED = "Reservation Deleted";
    private static final String RESERVATION_CONFIRMED = "Reservation Confirmed";
    private static final String RESERVATION_UNSEATED = "Reservation Unseated";
    /**
     * Static list that the private constructor fills. It holds most, but not all, of the category
     * constants above, and getAllEvents exposes it. Because it is static, every construction
     * appends to it, so initInstance lets the constructor run only once.
     */
    private static final List<String> allEvents = new LinkedList<String>();
    /**
     * The shared instance that every static helper reaches through getInst. It is set only inside
     * initInstance.
     */
    private static TerminalEventLog instance;
    /**
     * Volatile flag that initInstance checks, so a second call keeps the first writer instead of
     * replacing the instance.
     */
    private static volatile boolean instanceInitialized = false;

    /**
     * Private, so instances come only from initInstance. It passes the writer and a fixed log name
     * to AbstractEventLog, then registers the category names in the order shown.
     */
    private TerminalEventLog(EventLogWriterI writer) {
        super(writer, "WaiterMate Events");
        allEvents.add(BAR_TAB);
        allEvents.add(CASHDRAWER_SKIM);
        allEvents.add(CLOSED_ACCOUNT);
        allEvents.add(CREDIT_LIMIT);
        allEvents.add(DEVICE_FAILURE);
        allEvents.add(DISCOUNT);
        allEvents.add(ADJUSTMENT);
        allEvents.add(CUSTOM_DISCOUNT_REASON);
        allEvents.add(EDIT_PRICE);
        allEvents.add(ITEMS_CANCELED);
        allEvents.add(ITEMS_DELETED);
        allEvents.add(ITEMS_MOVED);
        allEvents.add(ITEMS_ORDERED);
        allEvents.add(LOCK_TABLE);
        allEvents.add(LOYALTY_POINTS);
        allEvents.add(NO_SALE);
        allEvents.add(OPEN_PRICE);
        allEvents.add(PAY_OFF);
        allEvents.add(PAYMENT_CANCELED);
        allEvents.add(PAYMENT_DELETED);
        allEvents.add(PRINT_BILL);
        allEvents.add(PRINT_STATEMENT);
        allEvents.add(SETTLE_DELIVERY);
        allEvents.add(SURCHARGE);
        allEvents.add(TABLE_SETUP);
        allEvents.add(TAKINGS_PRINT);
        allEvents.add(TAKINGS_VIEW);
        allEvents.add(TERMINAL_STARTUP);
        allEvents.add(TRADING_DAY_DISCREPANCY);
        allEvents.add(UNLOCK_ACCOUNT);
        allEvents.add(UNLOCK_DEBTOR);
        allEvents.add(UNLOCK_TABLE);
        allEvents.add(UNLOCK_TABLE_GROUP);
        allEvents.add(USER_LOGIN);
        allEvents.add(USER_LOGOUT);
        allEvents.add(SAFE_REBOOT);
        allEvents.add(EFTPOS_EVENT);
        allEvents.add(ACCOUNTS_CUSTOMER_SET);
        allEvents.add(SHIFT_CHANGE);
        allEvents.add(PIN_DUPLICATION);
        allEvents.add(INVALID_LOGIN);
        allEvents.add(MINIMUM_DELIVERY_OVERRIDE);
        allEvents.add(CLOCK_ON_OFF);
        allEvents.add(ASSIGN_DELIVERY);
        allEvents.add(DEBTOR_TRANSFER);
        allEvents.add(DEBTOR_REFUND);
        allEvents.add(DEBTOR_SALE);
        allEvents.add(DEBTOR_PAYMENT);
        allEvents.add(ITEMS_REFUNDED);
        allEvents.add(UNLOCK_DELIVERY);
        allEvents.add(OFFLINE_EFTPOS);
        allEvents.add(OUT_OF_AREA_WARNING);
        allEvents.add(TABLE_STATE);
        allEvents.add(RESERVATION_BOOKED);
        allEvents.add(COUPONS);
        allEvents.add(TXN_TRANSFER);
        allEvents.add(RESERVATION_EDITED);
        allEvents.add(RESERVATION_ARRIVED);
        allEvents.add(RESERVATION_DELETED);
        allEvents.add(RESERVATION_CONFIRMED);
        allEvents.add(WASTAGE_LOG);
    }

    /**
     * Returns the account ID followed by " @ " (ID 42 gives "42 @ "), or an empty string when the
     * ID is null. It calls account.getID(), so a null account throws NullPointerException here,
     * unlike getAccountDesc.
     */
    private static String returnAccountIdString(ItemGroup account) {
        return account.getID() != null ? account.getID().toString() + " @ " : "";
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances. The first caller's
     * writer wins, and later calls return without effect because instanceInitialized is already
     * true.
     */
    public static synchronized void initInstance(EventLogWriterI writer) {
        if (!instanceInitialized) {
            TerminalEventLog log = new TerminalEventLog(writer);
            instance = log;
            instanceInitialized = true;
        }
    }

    /**
     * Returns the shared instance, creating it on first use with an AsynchronousEventLogWriter
     * when initInstance has not run yet. Code that wants a different writer must call initInstance
     * before the first log call.
     */
    public static TerminalEventLog getInst() {
        if (instance == null) {
            initInstance(new AsynchronousEventLogWriter());
        }
        return instance;
    }

    /**
     * Returns a read-only view of the static category list. Callers cannot modify it, but the view
     * still reflects the list it wraps.
     */
    @Override
    public List<String> getAllEvents() {
        return Collections.unmodifiableList(allEvents);
    }

    /**
     * Builds the prefix used by most account-related messages. It tolerates a null account, a null
     * ID and a null label, leaving those parts empty. For example, ID 42 with label "T5" gives
     * "Account:42 T5 - ", and a null account gives "Account:  - ".
     */
    private static String getAccountDesc(ItemGroup account) {
        String accId = "";
        String label = "";
        if (account != null) {
            if (account.getID() != null) {
                accId = String.valueOf(account.getID());
            }
            if (account.getLabel() != null) {
                label = account.getLabel();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Account:").append(accId).append(" ").append(label).append(" - ");
        return sb.toString();
    }

    /**
     * Public overload for an adjustment applied to a whole account. It describes the target as
     * "account : " plus the ID prefix and label, then delegates to the private formatter. Unlike
     * getAccountDesc, it needs a non-null account.
     */
    public static void logAddAdjustment(EventContext context, SalesPriceAdjustment adjustment, ItemGroup account) {
        logAddAdjustment(context, adjustment, "account : " + returnAccountIdString(account) + account.getLabel(), getAccountDesc(account));
    }

    /**
     * Public overload for an adjustment on one line item. The target text shows the item's current
     * price after the adjustment, and the account prefix comes from the item's owning account.
     */
    public static void logAddAdjustment(EventContext context, SalesPriceAdjustment discount, SalesLineItem item) {
        logAddAdjustment(context, discount, "item " + item.getLabel() + ", now " + item.getPrice(), getAccountDesc(item.getAccount()));
    }

    /**
     * The "now" figure is the item's current price plus the adjustment's saved value. For example,
     * a price of 8.00 with a saved value of 2.00 prints "now 10.00".
     */
    public static void logRemoveAdjustment(EventContext context, SalesPriceAdjustment adjustment, SalesLineItem item) {
        logRemoveAdjustment(context, adjustment, "item " + item.getLabel() + ", now " + item.getPrice().add(adjustment.getSavedValue()),
                getAccountDesc(item.getAccount()));
    }

    /**
     * Account-level counterpart of the item removal overload. It uses the same target format as
     * logAddAdjustment for accounts.
     */
    public static void logRemoveAdjustment(EventContext context, SalesPriceAdjustment adjustment, ItemGroup account) {
        logRemoveAdjustment(context, adjustment, "account : " + returnAccountIdString(account) + account.getLabel(), getAccountDesc(account));
    }

    /**
     * Shared formatter for adding adjustments. It reads the direction from the adjustment's
     * inventory price adjustment and also prints the sales adjustment's own direction and saved
     * value, so both can appear in one entry. The message shape is "<accId> Adding <direction> of
     * <label> <direction> value <saved> to <target>.", logged under ADJUSTMENT.
     */
    private static void logAddAdjustment(EventContext context, SalesPriceAdjustment adjustment, String target, String accId) {
        PriceAdjustmentDirection direction = adjustment.getInventoryPriceAdjustment().getDirection();
        StringBuilder buffer = new StringBuilder(accId + " Adding ");
        buffer.append(direction).append(" of ").append(adjustment.getLabel())
        .append(" " + adjustment.getDirection() + " value " + adjustment.getSavedValue());
        buffer.append(" to ").append(target).append(".");
        getInst().logActivity(context, ADJUSTMENT, buffer.toString());
    }

    /**
     * Removal formatter. Unlike the add path, it prints the adjustment through its toString rather
     * than its label and value. It also logs under ADJUSTMENT.
     */
    private static void logRemoveAdjustment(EventContext context, SalesPriceAdjustment adjustment, String target, String accId) {
        PriceAdjustmentDirection direction = adjustment.getInventoryPriceAdjustment().getDirection();
        String msg = accId + " Removing " + direction.toString() + " :" + adjustment + " from " + target + ".";
        getInst().logActivity(context, ADJUSTMENT, msg);
    }

    /**
     * Logs nothing when reason is null. Otherwise the value text and the reason are joined with a
     * colon, with no space between them.
     */
    public static void logCustomDiscountReason(EventContext context, String valueRepresentation, String reason) {
        if (reason != null) {
            StringBuilder SB = new StringBuilder("Reason for custom discount of ");
            SB.append(valueRepresentation).append(":").append(reason);
            getInst().logActivity(context, CUSTOM_DISCOUNT_REASON, SB.toString());
        }
    }

    /**
     * The prefix is spliced into the word: "E" + "dited" gives "Edited", and a permanent change
     * gives "Permanently edited". The old price is read from getPricePerItem before the change, so
     * this must run before the new price is applied to the item.
     */
    public static void logPriceChange(EventContext context, SalesItem item, Price newPrice, boolean permanent) {
        String permPrefix = "E";
        if (permanent) {
            permPrefix = "Permanently e";
        }
        String msg = getAccountDesc(item.getAccount()) + " " + permPrefix + "dited price of " + item.getLabel() + " from " + item.getPricePerItem() + " to "
        + newPrice + ".";
        getInst().logActivity(context, EDIT_PRICE, msg);
    }

    /**
     * Chooses the figure to report. When the dollar amount is null or zero, the percentage is
     * shown with "%". Otherwise the dollar amount is shown as a double with " dollars". For
     * example, a dollar amount of zero and a percentage of 10 prints "10.0 %". This method
     * requires a non-null reference price level.
     */
    public static void logAutoFillPrice(User user, PriceLevel priceLevel) {
        double value;
        String unit;
        if (priceLevel.getDollarToApply() == null || priceLevel.getDollarToApply().isZero()) {
            value = priceLevel.getPercentageToApply();
            unit = "%";
        } else {
            value = priceLevel.getDollarToApply().doubleValue();
            unit = " dollars";
        }
        String msg = "Auto fill out price with " + value + " " + unit + " from " + priceLevel.getReferencePriceLevel().getLabel() + " to "
        + priceLevel.getLabel() + "\nusing the rule " + priceLevel.getRuleToApply();
        getInst().logActivity(user, EDIT_PRICE, msg);
    }

    /**
     * Logs nothing when numItems is zero, so callers can call it unconditionally after a forced
     * re-pricing. When isActive is false, the word " INACTIVE " is inserted before "price level".
     */
    public static void logForcePriceLevel(EventContext context, int numItems, String priceLevel, boolean isActive, Price priceChange, String accountName,
            ItemGroup itemGroup) {
        if (numItems == 0) {
            return;
        }
        String msg = getAccountDesc(itemGroup) + "Forced " + numItems + " items from account '" + accountName + "' onto ";
        if (!isActive) {
            msg = msg + " INACTIVE ";
        }
        msg = msg + " price level '" + priceLevel + "'.  Price change: " + priceChange;
        getInst().logActivity(context, EDIT_PRICE, msg);
    }

    /**
     * Same zero-item shortcut as logForcePriceLevel, with a fixed "cheapest price level" target
     * and no active flag.
     */
    public static void logForceCheapestPriceLevel(EventContext context, int numItems, Price priceChange, String accountName, ItemGroup itemGroup) {
        if (numItems == 0) {
            return;
        }
        String msg = getAccountDesc(itemGroup) + "Forced " + numItems + " items from account '" + accountName + "' onto cheapest price level.  Price change: "
        + priceChange;
        getInst().logActivity(context, EDIT_PRICE, msg);
    }

    /**
     * Same zero-item shortcut. It also records the caller's reason in single quotes after the
     * price change.
     */
    public static void logUseHighestActivePriceLevel(EventContext context, int numItems, Price priceChange, String reason, String accountName, ItemGroup itemGroup) {
        if (numItems == 0) {
            return;
        }
        String msg = getAccountDesc(itemGroup) + " Forced " + numItems + " items from account '" + accountName + "' onto highest active price level.  Price change: "
        + priceChange + ". Reason: '" + reason + "'";
        getInst().logActivity(context, EDIT_PRICE, msg);
    }

    /**
     * The item's owning account supplies the prefix, so the item must be attached to an account,
     * or getAccountDesc prints empty parts.
     */
    public static void logOpenPrice(EventContext context, SalesLineItem item, Price openPrice) {
        String msg = getAccountDesc(item.getAccount()) + "Set open price for " + item.getLabel() + " to " + openPrice + ".";
        getInst().logActivity(context, OPEN_PRICE, msg);
    }

    /**
     * Builds the event context from the terminal and user and writes a fixed message under
     * TABLE_SETUP.
     */
    public static void logTableSetup(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), TABLE_SETUP, "Table setup called from WaiterMate Admin.");
    }

    /**
     * furtherInfo is appended directly after "opened for no sale" with no separator, so callers
     * supply any leading space themselves. A null value is skipped.
     */
    public static void logNoSale(User user, Terminal terminal, CashDrawer cashdrawer, String furtherInfo) {
        StringBuilder SB = new StringBuilder("Cashdrawer ").append(cashdrawer.getLabel()).append(" opened for no sale");
        if (furtherInfo != null) {
            SB.append(furtherInfo);
        }
        getInst().logActivity(new EventContext(terminal, user), NO_SALE, SB.toString());
    }

    /**
     * Recorded under the PAY_OFF category, the same as completed payments, and the terminal's name
     * is included in the text.
     */
    public static void logMotoTransactionInitiated(User user, Terminal terminal) {
        getInst()
        .logActivity(new EventContext(terminal, user), PAY_OFF, "MOTO Transaction Initiated From Terminal " + terminal.getName());
    }

    /**
     * Returns silently for a null transaction. All other failures are caught and sent to
     * MelveFen.LOG, so a problem writing the audit entry never propagates into the payment flow.
     * The items list is raw, and each element is cast to SalesLineItem, so a wrong element type
     * also ends up in the catch.
     */
    public static void logPayment(FinanceTransaction transaction, List items) {
        try {
            if (transaction == null) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(getAccountDesc(transaction.getPayoffGroup()));
            buffer.append("Transaction: ");
            // A null subtype drops both the subtype label and the comma that follows it, so the
            // transaction text follows directly.
            buffer.append(transaction.getSubType() == null ? "" : transaction.getSubType().getLabel());
            buffer.append(transaction.getSubType() == null ? "" : ", ");
            buffer.append(transaction);
            buffer.append("; Cashdrawer ");
            // Assumes the transaction has a cash drawer. A null drawer throws here, and the outer
            // catch handles it, so no entry is written.
            buffer.append(transaction.getCashDrawer().getLabel());
            buffer.append(" opened. ");
            buffer.append("Items paid for from ");
            buffer.append(getPrefix(transaction.getPayoffGroup()));
            buffer.append(transaction.getPayoffGroup().getLabel());
            buffer.append(" Account Id (");
            buffer.append(transaction.getPayoffGroup().getID());
            buffer.append("): ");
            // One line per paid item, each as "<quantity> <label> <price>". An empty list leaves
            // the message ending at "): ".
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                SalesLineItem item = (SalesLineItem) iterator.next();
                buffer.append("\n");
                buffer.append(item.getQuantity());
                buffer.append(" ");
                buffer.append(item.getLabel());
                buffer.append(" ");
                buffer.append(item.getPrice());
            }
            // Uses a context derived from the transaction itself rather than a user and terminal,
            // because the caller supplies none.
            getInst().logActivity(new FinanceTransactionContext(transaction), PAY_OFF, buffer.toString());
        } catch (Exception ex) {
            MelveFen.LOG.error("Could not save payment to event log", ex);
        }
    }

    /**
     * Unlike logPayment, this method has no null checks or catch. The transaction must have a
     * subtype, a paid amount and a payoff group, or the exception reaches the caller.
     */
    public static void logPaymentDeleted(EventContext context, FinanceTransaction transaction) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAccountDesc(transaction.getPayoffGroup()));
        buffer.append(" Deleted payment: ").append(transaction.getSubType().getLabel()).append(", ");
        buffer.append(transaction.getPaid().toString()).append(".").append("From: ").append(getPrefix(transaction.getPayoffGroup()));
        buffer.append(transaction.getPayoffGroup().getLabel());
        getInst().logActivity(context, PAYMENT_DELETED, buffer.toString());
    }

    /**
     * The source label in the message comes from payable, while the prefix type still comes from
     * the transaction's payoff group.
     */
    public static void logPaymentCanceled(EventContext context, FinanceTransaction transaction, Payable payable) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAccountDesc(transaction.getPayoffGroup()));
        buffer.append("Canceled payment: ").append(transaction.getSubType().getLabel()).append(", ");
        buffer.append(transaction.getPaid().toString()).append(".").append("From: ").append(getPrefix(transaction.getPayoffGroup()));
        buffer.append(payable.getLabel());
        getInst().logActivity(context, PAYMENT_CANCELED, buffer.toString());
    }

    /**
     * Logs the caller-supplied refunded amount rather than the transaction's paid amount, so
     * partial refunds show the amount actually returned. The transaction note is printed after the
     * subtype label.
     */
    public static void logPaymentRefuned(EventContext context, FinanceTransaction transaction, Payable payable, Price refunedAmount) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAccountDesc(transaction.getPayoffGroup()));
        buffer.append("Refunded payment: ").append(transaction.getSubType().getLabel()).append(" - ").append(transaction.getNote()).append(", ");
        buffer.append(refunedAmount).append(".").append("From: ").append(getPrefix(transaction.getPayoffGroup()));
        buffer.append(payable.getLabel());
        getInst().logActivity(context, PAYMENT_REFUNDED, buffer.toString());
    }

    /**
     * Instance method that still writes through getInst(). Since only one instance exists, this is
     * the same object. The debtor arrives as a plain string, so it can name a debtor that failed
     * to load.
     */
    public void logDebtorSaleFailed(EventContext context, String debtor, ItemGroup account) {
        String message = getAccountDesc(account) + "Sale Account " + returnAccountIdString(account) + account.getLabel() + " applied to debtor : " + debtor
        + " failed ";
        getInst().logActivity(context, DEBTOR_SALE, message);
    }

    /**
     * Successful counterpart of logDebtorSaleFailed, taking the debtor's label from the debtor
     * object.
     */
    public void logDebtorSale(EventContext context, AbstractDebtor debtor, ItemGroup account) {
        String message = getAccountDesc(account) + "Sale Account " + returnAccountIdString(account) + account.getLabel() + " applied to debtor: "
        + debtor.getLabel();
        getInst().logActivity(context, DEBTOR_SALE, message);
    }

    /**
     * Includes the transaction type and label. Adjustment transactions are routed to
     * logDebtorAdjustment by logDebtorTransaction instead.
     */
    public void logDebtorPayment(EventContext context, AbstractDebtor debtor, FinanceTransaction transaction) {
        String message = "Payment: " + transaction.getType() + ", " + transaction.getLabel() + " applied to debtor: " + debtor.getLabel();
        getInst().logActivity(context, DEBTOR_PAYMENT, message);
    }

    /**
     * Recorded under DEBTOR_ADJUSTMENT.
     */
    public void logDebtorAdjustment(EventContext context, AbstractDebtor debtor, FinanceTransaction transaction) {
        String message = "Adjustment: " + transaction.getLabel() + " applied to debtor: " + debtor.getLabel();
        getInst().logActivity(context, DEBTOR_ADJUSTMENT, message);
    }

    /**
     * Dispatches on the runtime type: DebtorAdjustmentTransaction goes to the adjustment entry,
     * and every other transaction is logged as a payment.
     */
    public void logDebtorTransaction(EventContext context, AbstractDebtor debtor, FinanceTransaction tran) {
        if (tran instanceof DebtorAdjustmentTransaction) {
            logDebtorAdjustment(context, debtor, tran);
        } else {
            logDebtorPayment(context, debtor, tran);
        }
    }

    /**
     * Logged under DEBTOR_REFUND, the same category as logDebtorSaleRefund.
     */
    public void logDebtorTransactionRefund(EventContext context, AbstractDebtor debtor, FinanceTransaction transaction) {
        String message = "Refund: " + transaction.getLabel() + " applied to debtor: " + debtor.getLabel();
        getInst().logActivity(context, DEBTOR_REFUND, message);
    }

    /**
     * Lists every sales item on the refunded sale account as "label:price", separated by ", " with
     * no separator after the last. For example, two items give "A:5.00, B:3.00", and an empty
     * account lists nothing between the ID and " Debtor:".
     */
    public void logDebtorSaleRefund(EventContext context, AbstractDebtor debtor, DebtorSale sale) {
        ItemGroup someAcc = sale.getSaleAccount();
        List<SalesItem> salesItems = someAcc.getItemHelper().getSalesItems();
        StringBuilder salesItemSummary = new StringBuilder(getAccountDesc(someAcc) + "Refund: SalesAccountID - ");
        salesItemSummary.append(someAcc.getID()).append(" ");
        for (int index = 0; index < salesItems.size(); index++) {
            salesItemSummary.append(salesItems.get(index).getLabel()).append(":").append(salesItems.get(index).getPrice());
            if (index != salesItems.size() - 1) {
                salesItemSummary.append(", ");
            }
        }
        salesItemSummary.append(" Debtor: ").append(debtor.getLabel());
        getInst().logActivity(context, DEBTOR_REFUND, salesItemSummary.toString());
    }

    /**
     * The raw list is cast element by element to ItemGroup. Labels are joined with " , " by
     * checking hasNext, so one account gives just its label, and an empty list gives "Sales:
     * transfered from: ...".
     */
    public void logDebtorSalesAccountTransfer(EventContext context, AbstractDebtor sourceDebtor, AbstractDebtor destDebtor, List salesAccountsTransferred) {
        StringBuilder message = new StringBuilder("Sales: ");
        for (Iterator it = salesAccountsTransferred.iterator(); it.hasNext();) {
            ItemGroup currentAccount = (ItemGroup) it.next();
            message.append(currentAccount.getLabel());
            if (it.hasNext()) {
                message.append(" , ");
            }
        }
        message.append(" transfered from: ").append(sourceDebtor.getLabel()).append("  to: ").append(destDebtor.getLabel());
        getInst().logActivity(context, DEBTOR_TRANSFER, message.toString());
    }

    /**
     * Same joining rule as the sales-account transfer, applied to finance transaction labels and
     * logged under the same DEBTOR_TRANSFER category.
     */
    public void logDebtorFinanceTransactionTransfer(EventContext context, AbstractDebtor sourceDebtor, AbstractDebtor destDebtor, List<FinanceTransaction> financeTransactionsTransferred) {
        StringBuilder message = new StringBuilder("Payments: ");
        for (Iterator<FinanceTransaction> it = financeTransactionsTransferred.iterator(); it.hasNext();) {
            FinanceTransaction currentTran = it.next();
            message.append(currentTran.getLabel());
            if (it.hasNext()) {
                message.append(" , ");
            }
        }
        message.append(" transfered from: ").append(sourceDebtor.getLabel()).append("  to: ").append(destDebtor.getLabel());
        getInst().logActivity(context, DEBTOR_TRANSFER, message.toString());
    }

    /**
     * Returns an order-type label ending in a space, chosen by the account's runtime class, with
     * an empty string as the fallback, so the result can be prepended directly to an account
     * label.
     */
    private static String getPrefix(ItemGroup group) {
        if (group instanceof PhoneAccount) {
            return "Phone Order ";
        } else if (group instanceof TakeawayAccount) {
            return "Takeaway/Quick Sale ";
        } else if (group instanceof PhoneAccount) {
            return "Delivery ";
        } else {
            return "";
        }
    }

    /**
     * Records that delivery accounts were settled and which cash drawer was opened for it.
     */
    public static void logDeliverySettle(User user, Terminal terminal, CashDrawer cashdrawer) {
        getInst().logActivity(new EventContext(terminal, user), SETTLE_DELIVERY, "Settling delivery accounts. Cashdrawer " + cashdrawer.getLabel() + " opened.");
    }

    /**
     * Single-item wastage entry. Both the item text and the reason come preformatted from the
     * caller.
     */
    public static void logWastageItem(EventContext eContext, String waste, String reason) {
        getInst().logActivity(eContext, WASTAGE_LOG, "Wasted Item: " + waste + ", Reason: " + reason);
    }

    /**
     * Account-level wastage entry under the same WASTAGE_LOG category as logWastageItem.
     */
    public static void logWastageAccount(EventContext eContext, String accountName, String reason, Account account) {
        getInst().logActivity(eContext, WASTAGE_LOG, getAccountDesc(account) + " Wasted Account: " + accountName + ", Reason: " + reason);
    }

    /**
     * Orders to a WastageAccount switch both the heading and the category to wastage. Every other
     * account logs under ITEMS_ORDERED.
     */
    public static void logOrderedItems(User user, Terminal terminal, ItemGroup account, Collection items) {
        String accStr = "Ordering items to account ";
        String logType = ITEMS_ORDERED;
        if (account instanceof WastageAccount) {
            accStr = "Wasting items in account ";
            logType = WASTAGE_LOG;
        }
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SalesLineItem item = (SalesLineItem) iterator.next();
            SalesQuantity quantity = item.getUnsavedQuantity();
            // Only items with a positive unsaved quantity are new orders, so items already saved,
            // or with reduced quantities, are left out.
            if (quantity.greaterThan(0L)) {
                // The heading is written lazily, just before the first qualifying item. This keeps
                // the buffer empty when nothing qualifies, and the length check below relies on
                // that.
                if (buffer.length() == 0) {
                    buffer.append(accStr).append(returnAccountIdString(account)).append(account.getLabel()).append(":\n");
                }
                buffer.append(quantity).append(" ").append(item.getLabel()).append(" ");
                // The line amount is base price times the unsaved quantity. For example, quantity
                // 2 at a base price of 4.50 gives 9.00. The course is printed one higher than
                // stored, so course 0 appears as "Course 1".
                buffer.append(item.getBasePrice().multiply(quantity)).append(" (Course ").append(item.getCourse() + 1).append(")\n");
            }
        }
        // Nothing is logged when no item qualified. Otherwise the account prefix is inserted at
        // the front only after the body is built, so it is never written for an empty entry.
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(new EventContext(terminal, user), logType, buffer.toString());
        }
    }

    /**
     * Logs the unsaved refunded quantities of the given items against the account.
     */
    public static void logRefundedItems(EventContext context, ItemGroup account, Collection<? extends SalesLineItem> items) {
        // Same lazy-heading pattern as logOrderedItems. Only items reporting an unsaved refunded
        // quantity are listed, each formatted by getItemDescription.
        StringBuffer buffer = new StringBuffer();
        for (SalesLineItem item : items) {
            if (item.hasUnsavedRefundedQuantity()) {
                if (buffer.length() == 0) {
                    buffer.append("Refunded items from account ");
                    buffer.append(returnAccountIdString(account));
                    buffer.append(account.getLabel());
                    buffer.append(":\n");
                }
                buffer.append(getItemDescription(item));
                buffer.append("\n");
            }
        }
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(context, ITEMS_REFUNDED, buffer.toString());
        }
    }

    /**
     * Mirrors logRefundedItems, but selects items with an unsaved deleted quantity and logs under
     * ITEMS_DELETED with a user and terminal context.
     */
    public static void logDeletedItems(User user, Terminal terminal, ItemGroup account, Collection<? extends SalesLineItem> items) {
        StringBuffer buffer = new StringBuffer();
        for (SalesLineItem item : items) {
            if (item.hasUnsavedDeletedQuantity()) {
                if (buffer.length() == 0) {
                    buffer.append("Deleted items from account ");
                    buffer.append(returnAccountIdString(account));
                    buffer.append(account.getLabel());
                    buffer.append(":\n");
                }
                buffer.append(getItemDescription(item));
                buffer.append("\n");
            }
        }
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(new EventContext(terminal, user), ITEMS_DELETED, buffer.toString());
        }
    }

    /**
     * Negates the unsaved quantity, so a reduction stored as -2 prints as 2. The amount is price
     * per item times that positive quantity, for example 2 × 3.50 gives 7.00. The course is again
     * shown one higher than stored.
     */
    private static String getItemDescription(SalesLineItem item) {
        SalesQuantity quantity = item.getUnsavedQuantity();
        StringBuffer buffer = new StringBuffer();
        buffer.append(quantity.negate()).append(" ").append(item.getLabel()).append(" ");
        buffer.append(item.getPricePerItem().multiply(quantity.negate())).append(" (Course ");
        buffer.append(item.getCourse() + 1).append(")");
        return buffer.toString();
    }

    /**
     * Handles a single item and always writes one entry. The heading and one item line are built
     * from the item's negated unsaved quantity, in the same format as getItemDescription plus a
     * trailing newline.
     */
    public static void logCanceledItems(User user, Terminal terminal, ItemGroup account, SalesLineItem item) {
        StringBuffer buffer = new StringBuffer();
        SalesQuantity quantity = item.getUnsavedQuantity();
        if (buffer.length() == 0) {
            buffer.append("Canceled items from account ");
            buffer.append(returnAccountIdString(account));
            buffer.append(account.getLabel());
            buffer.append(":\n");
        }
        buffer.append(quantity.negate());
        buffer.append(" ");
        buffer.append(item.getLabel());
        buffer.append(" ");
        buffer.append(item.getPricePerItem().multiply(quantity.negate()));
        buffer.append(" (Course ");
        buffer.append(item.getCourse() + 1);
        buffer.append(")\n");
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(new EventContext(terminal, user), ITEMS_CANCELED, buffer.toString());
        }
    }

    /**
     * Only items reporting an unsaved moved quantity are listed. Unlike the other item logs, it
     * prints the item's total price rather than price per item times quantity.
     */
    public static void logMovedItems(User user, Terminal terminal, ItemGroup account, Collection items) {
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SalesLineItem item = (SalesLineItem) iterator.next();
            if (item.hasUnsavedMovedQuantity()) {
                SalesQuantity quantity = item.getUnsavedQuantity();
                if (buffer.length() == 0) {
                    buffer.append("Moved items from account ").append(returnAccountIdString(account)).append(account.getLabel()).append(":\n");
                }
                buffer.append(quantity.negate()).append(" ").append(item.getLabel()).append(" ");
                buffer.append(item.getPrice()).append(" (Course ").append(item.getCourse() + 1).append(")\n");
            }
        }
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(new EventContext(terminal, user), ITEMS_MOVED, buffer.toString());
        }
    }

    /**
     * Fixed-message entries that differ only in category and text. logSalesPrint shares the
     * TAKINGS_PRINT category with logTakingsPrint.
     */
    public static void logTakingsView(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), TAKINGS_VIEW, "Restaurant takings viewed.");
    }

    public static void logTakingsPrint(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), TAKINGS_PRINT, "Restaurant takings printed.");
    }

    public static void logSalesPrint(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), TAKINGS_PRINT, "Restaurant sales printed.");
    }

    /**
     * The group must be non-null, because its label is read after the tolerant prefix.
     */
    public static void logPrintBill(User user, Terminal terminal, ItemGroup group) {
        getInst().logActivity(new EventContext(terminal, user), PRINT_BILL, getAccountDesc(group) + " Printing bill for account " +group.getLabel() + ".");
    }

    /**
     * Logged under PRINT_STATEMENT and identified only by the debtor name supplied by the caller.
     */
    public static void logPrintStatement(EventContext context, String debtorName) {
        getInst().logActivity(context, PRINT_STATEMENT, "Printing bill for debtor " + debtorName + ".");
    }

    /**
     * The conditional covers the whole message. A null user logs just "Unknown", and otherwise the
     * text names the user and the terminal, so terminal must then be non-null.
     */
    public static void logUserLogin(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), USER_LOGIN, user == null ? "Unknown" : user.getName() + " login to terminal " + terminal.getName() + ".");
    }

    /**
     * Same null-user rule as logUserLogin, with "logout from" wording.
     */
    public static void logUserLogout(User user, Terminal terminal) {
        getInst().logActivity(new EventContext(terminal, user), USER_LOGOUT, user == null ? "Unknown" : user.getName() + " logout from terminal " + terminal.getName() + ".");
    }

    /**
     * Logged under BAR_TAB with the tab name as given.
     */
    public static void logBarTabCreation(User user, Terminal terminal, String tabName) {
        getInst().logActivity(new EventContext(terminal, user), BAR_TAB, "Bar Tab created: " + tabName + ".");
    }

    /**
     * Both amounts are formatted with Price.toString(true), and the old value is printed before
     * the new one, although the parameters arrive new first.
     */
    public static void logCreditLimitChange(EventContext context, CreditLimited creditLimitedObject, Price theNewAmount, Price theOldAmount) {
        getInst().logActivity(context, CREDIT_LIMIT, "Account " + creditLimitedObject.getLabel() + " credit limit changed from " + theOldAmount.toString(true)
                + " to " + theNewAmount.toString(true) + ".");
    }

    /**
     * Logged when a closed account is opened. It uses the ID prefix, so the account must be
     * non-null.
     */
    public static void logClosedAccount(User user, Terminal terminal, ItemGroup account) {
        getInst().logActivity(new EventContext(terminal, user), CLOSED_ACCOUNT, getAccountDesc(account) + " Closed account " + returnAccountIdString(account) + account.getLabel() + " entered.");
    }

    /**
     * Identifies the customer by ID and full name, and records the absolute points value that was
     * set.
     */
    public static void logCustomerPointsSet(User user, Terminal terminal, Customer customer, int points) {
        getInst().logActivity(
                new EventContext(terminal, user),
                LOYALTY_POINTS,
                "Customer " + customer.getID() + " " + customer.getFirstName() + " " + customer.getLastName() + "'s loyalty points set to " + points + ".");
    }

    /**
     * Logs nothing when the group has no customer, so callers can call it after clearing a
     * customer.
     */
    public static void logCustomerSetToAccount(EventContext context, ItemGroup theItemGroup){
        Customer customer = theItemGroup.getCustomer();
        if (customer != null) {
            getInst().logActivity(context, ACCOUNTS_CUSTOMER_SET, getAccountDesc(theItemGroup) + "Customer " + customer.getID() + " " + customer.getFirstName() + " " +
                                  customer.getLastName() + " set for account" + theItemGroup.toString());
        }
    }

    /**
     * Reads the customer for the seat without a null check, so the seat must already have a
     * customer.
     */
    public static void logCustomerSetToSeat(EventContext context, TableAccount account, int seat) {
        Customer customer = account.getCustomerForSeat(seat);
        getInst().logActivity(context, ACCOUNTS_CUSTOMER_SET, getAccountDesc(account) + " Customer [" + customer.getID() + "] " + customer.getFirstName() + " " +
                              customer.getLastName() + " set for seat " + seat + " on account " + account.toString());
    }

    /**
     * Startup runs before any user logs in, so the entry is attributed to the system user.
     */
    public static void logTerminalStartup(Terminal terminal) {
        User omUser = User.getSystemUser();
        getInst().logActivity(new EventContext(terminal, omUser), TERMINAL_STARTUP,
                "Terminal '" + terminal.getTerminalType() + " - " + terminal.getName() + "'  started");
    }

    /**
     * The first line is the skim total. Each following line shows a transaction's finance unit
     * with the skim's total for that unit, not the transaction's own amount, so transactions
     * sharing a unit repeat the same sum.
     */
    public static void logCashDrawerSkim(User user, Terminal terminal, Skim skim) {
        StringBuilder message = new StringBuilder(skim.getTotal().toString());
        message.append(" skimmed from cashdrawer ").append(skim.getCashDrawer().getLabel()).append(".\n");
        for (Iterator it = skim.getAllTransactions().iterator(); it.hasNext();) {
            SkimTransaction tran = (SkimTransaction) it.next();
            Price amt = skim.getTotalForSubType(tran.getFinanceUnit());
            message.append(tran.getFinanceUnit()).append(": ").append(amt);
            if (SystemState.ACTIVE_STATE.equals(tran.getSystemState())) {
                message.append(" ** DELETED **");
            }
            message.append('\n');
        }
        getInst().logActivity(new EventContext(terminal, user), CASHDRAWER_SKIM, message.toString());
    }

    /**
     * The table's group label is printed before the table label, so the table must belong to a
     * group.
     */
    public static void logUnlockTable(LogicalTable table, EventContext context) {
        getInst().logActivity(context, UNLOCK_TABLE, "Table " + table.getTableGroup().getLabel() + " " + table.getLabel() + " unlocked.");
    }

    /**
     * Lock counterpart of logUnlockTable, built from a user and terminal rather than a ready-made
     * context.
     */
    public static void logLockTable(LogicalTable table, User user, Terminal terminal) {

        getInst().logActivity(new EventContext(terminal, user), LOCK_TABLE, "Table " + table.getTableGroup().getLabel() + " " + table.getLabel() + " locked.");

    }

    /**
     * Used for item-group lockables through logUnlockLockable, as well as directly.
     */
    public static void logUnlockAccount(ItemGroup account, EventContext context) {
        getInst().logActivity(context, UNLOCK_ACCOUNT, getAccountDesc(account) + "Account " + returnAccountIdString(account) + account.getLabel() + " unlocked.");
    }

    /**
     * Convenience overload that wraps the user and terminal in an EventContext.
     */
    public static void logUnlockLockable(Lockable lockable, User user, Terminal terminal) {
        logUnlockLockable(lockable, new EventContext(terminal, user));
    }

    /**
     * Dispatches by runtime type in the order shown, so an object matching several types is logged
     * by the first matching branch. Any other type throws IllegalArgumentException, and a null
     * lockable fails at getClass with NullPointerException.
     */
    public static void logUnlockLockable(Lockable lockable, EventContext context) {
        if (lockable instanceof ItemGroup) {
            logUnlockAccount((ItemGroup) lockable, context);
        } else if (lockable instanceof LogicalTable) {
            logUnlockTable((LogicalTable) lockable, context);
        } else if (lockable instanceof TableGroup) {
            logUnlockTableGroup((TableGroup) lockable, context);
        } else if (lockable instanceof AbstractDebtor) {
            logUnlockDebtorAccount((AbstractDebtor) lockable, context);
        } else if (lockable instanceof Delivery) {
            logUnlockDelivery((Delivery) lockable, context);
        } else {
            throw new IllegalArgumentException("Cannot log lockable: " + lockable.getClass().toString());
        }
    }

    /**
     * Unlock entry for a whole table group.
     */
    public static void logUnlockTableGroup(TableGroup tableGroup, EventContext context) {
        getInst().logActivity(context, UNLOCK_TABLE_GROUP, "TableGroup " + tableGroup.getLabel() + " unlocked.");
    }

    /**
     * Unlock entry for a debtor account.
     */
    public static void logUnlockDebtorAccount(AbstractDebtor debtor, EventContext context) {
        getInst().logActivity(context, UNLOCK_DEBTOR, "Debtor " + debtor.getLabel() + " unlocked.");
    }

    /**
     * Unlock entry for a delivery.
     */
    public static void logUnlockDelivery(Delivery delivery, EventContext context) {
        getInst().logActivity(context, UNLOCK_DELIVERY, "Delivery : " + delivery.getLabel() + " unlocked");
    }

    /**
     * The description is logged verbatim, so the caller is responsible for its content.
     */
    public static void logTradingDayDiscrepancy(User user, Terminal terminal, String description) {
        getInst().logActivity(new EventContext(terminal, user), TRADING_DAY_DISCREPANCY, description);
    }

    /**
     * Attributed to the system user because device failures may occur with no one logged in.
     */
    public static void logDeviceFailure(Terminal terminal, String description) {
        User omUser = User.getSystemUser();
        getInst().logActivity(new EventContext(terminal, omUser), DEVICE_FAILURE, description);
    }

    /**
     * Uses the user-only logActivity overload, so no terminal is recorded.
     */
    public static void logSafeRestart(User user) {
        getInst().logActivity(user, SAFE_REBOOT, "User " + user + " performed safe restarting");
    }

    /**
     * Pass-through entries whose text is entirely caller-built.
     */
    public static void logEftposEvent(User user, Terminal terminal, String description) {
        getInst().logActivity(new EventContext(terminal, user), EFTPOS_EVENT, description);
    }

    /**
     * Pass-through shift-change entry whose text comes from the caller.
     */
    public static void logShiftChange(User user, Terminal terminal, String description) {
        getInst().logActivity(new EventContext(terminal, user), SHIFT_CHANGE, description);
    }

    /**
     * Looks up the user who already holds the pin and names both users in the entry.
     */
    public static void logPinDuplicateRejected(EventContext context, String pin) {
        User compromisedUser = User.getUserByPin(pin);
        getInst().logActivity(context, PIN_DUPLICATION, context.getUser() + " attempted to set pin to " + compromisedUser + "'s pin");
    }

    /**
     * Attributed to the system user because no login succeeded.
     */
    public static void logInvalidPinLoginAttempt(Terminal terminal, String pin) {
        EventContext context = new EventContext(terminal, User.getSystemUser());
        // The attempted pin itself is not written to the log
        getInst().logActivity(context, INVALID_LOGIN, "Invalid login attempt with pin : ****");
    }

    /**
     * Also attributed to the system user, with the caller's description logged verbatim.
     */
    public static void logInvalidSwipeOverAttempt(Terminal terminal, String description) {
        EventContext context = new EventContext(terminal, User.getSystemUser());
        getInst().logActivity(context, SWIPE_OVER, description);
    }

    /**
     * Requires a context with a user, because the approver's name is read directly.
     */
    public static void logAllowOrderBelowMinDelivery(EventContext context, ItemGroup account) {
        getInst().logActivity(context, MINIMUM_DELIVERY_OVERRIDE,
                getAccountDesc(account) + "Delivery for " + account.toString() + " for " + account.getTotal() + " allowed by " + context.getUser().getName());
    }

    /**
     * Records the paid amount and transaction type of an eftpos payment completed offline.
     */
    public static void logOfflineEftpos(EventContext context, FinanceTransaction tran, ItemGroup account) {
        getInst().logActivity(context, OFFLINE_EFTPOS,
                getAccountDesc(account) + "An offline eftpos transaction has been performed for :" + tran.getPaid() + " " + tran.getType());
    }

    /**
     * The message is built outside the try, so only failures inside logActivity are caught and
     * demoted to a warning. A null customer or user still throws to the caller.
     */
    public static void logAllowDeliveryToWarnZone(EventContext context, Customer customer, ItemGroup account) {
        StringBuilder SB = new StringBuilder(getAccountDesc(account) + "Delivery for ").append(account.toString()).append(" to ");
        SB.append(customer.getAddress()).append(" allowed by ").append(context.getUser().getName());
        try {
            getInst().logActivity(context, OUT_OF_AREA_WARNING, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception generating message : " + context + " , account " + account, ex);
        }
    }

    /**
     * The context carries only the user, with no terminal. The clock change is also written to the
     * application log before the audit entry, so it still appears there if logActivity fails.
     */
    public static void logClockOnOff(User user, boolean isClockOn) {
        EventContext context = new EventContext(user);
        StringBuilder SB = new StringBuilder("Clock ");
        if (isClockOn) {
            SB.append("ON ");
            MelveFen.LOG.info("Driver clocked ON:" + user.getName());
        } else {
            SB.append("OFF ");
            MelveFen.LOG.info("Driver clocked OFF:" + user.getName());
        }
        SB.append("for user ").append(user.getName());
        try {
            getInst().logActivity(context, CLOCK_ON_OFF, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception generating clock on/off log: " + context, ex);
        }
    }

    /**
     * Identifies the account by order number. The assigned flag chooses between "assigned to" and
     * "unassigned from".
     */
    public static void logAssignOrderToDelivery(EventContext context, ItemGroup account, Delivery delivery, boolean assigned) {
        StringBuilder SB = new StringBuilder(getAccountDesc(account) + "account ").append(account.getOrderNumber());
        if (assigned) {
            SB.append(" assigned to ");
        } else {
            SB.append(" unassigned from ");
        }
        SB.append("delivery ").append(delivery.getLabel());
        try {
            getInst().logActivity(context, ASSIGN_DELIVERY, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception assign order to delivery: " + context, ex);
        }
    }

    /**
     * Filed under the DISCOUNT category. The context must carry a user, because the name is read
     * outside the try.
     */
    public static void logTradingDayAdjustment(EventContext context, TradingDayAdjustment priceAdjustment, boolean activated) {
        StringBuilder SB = new StringBuilder("Daily price adjustment '").append(priceAdjustment.getLabel());
        if (activated) {
            SB.append("' got activated ");
        } else {
            SB.append("' got deactivated ");
        }
        User currentUser = context.getUser();
        SB.append("by user ").append(currentUser.getName());
        try {
            getInst().logActivity(context, DISCOUNT, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging activating/deactivating discount: " + context, ex);
        }
    }

    /**
     * Records both the old and the new table state. The account may be null, since getAccountDesc
     * tolerates it.
     */
    public static void logTableStateChanged(LogicalTable table, LogicalTableState oldState, LogicalTableState newState, EventContext context, Account account) {
        StringBuilder SB = new StringBuilder(getAccountDesc(account) + " Table ");
        SB.append(table.getLabel()).append(" changed from ").append(oldState).append(" to ").append(newState);
        try {
            getInst().logActivity(context, TABLE_STATE, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Table State activity: " + context, ex);
        }
    }

    /**
     * A null reservation date prints as an empty string, followed by the time string. Comments are
     * added only when they are non-null and non-empty.
     */
    public static void logReservationBooked(Reservation reservation, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" made a reservation for ").append(reservation.getCustomerName());
        SB.append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        SB.append(" in Section ").append(reservation.getSection()).append(" for ").append(reservation.getNumPatrons()).append(" patrons");
        if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {
            SB.append(" with comments of ").append(reservation.getComments());
        }
        try {
            getInst().logActivity(context, RESERVATION_BOOKED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation booked: " + context, ex);
        }
    }

    /**
     * Prints the new values first, then the original reservation's values, so the entry shows the
     * change in one line. Null new date or time prints as empty text.
     */
    public static void logReservationEdited(Reservation reservation, Customer newCustomer, String newComments, int newNumPatrons,
            TableGroup newSection, Date newDate, Date newTime, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" edited reservation ").append(reservation.getID()).append(" for ").append(newCustomer);
        SB.append(" at ").append(newDate == null ? "" : DateTimeUtils.getShortDateFormat().format(newDate)).append(" ").append(newTime == null ? "" : DateTimeUtils.getSimpleTimeFormat().format(newTime));
        SB.append(" in Section ").append(newSection).append(" for ").append(newNumPatrons).append(" patrons");
        if (newComments != null && !newComments.isEmpty()) {
            SB.append(" with comments of ").append(newComments);
        }
        SB.append(".  Original reservation was at ").append(reservation.getTimeString()).append(" for ").append(reservation.getCustomer())
        .append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        SB.append(" in Section ").append(reservation.getSection()).append(" for ").append(reservation.getNumPatrons()).append(" patrons");
        if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {
            SB.append(" with comments of ").append(reservation.getComments());
        }
        try {
            getInst().logActivity(context, RESERVATION_EDITED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation edited: " + context, ex);
        }
    }

    /**
     * Records the table account the reservation was seated on.
     */
    public static void logReservationArrived(Reservation reservation, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" arrived reservation ").append(reservation.getID()).append(" for ").append(reservation.getCustomerName());
        SB.append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        SB.append(" on table ").append(reservation.getTableAccount());
        try {
            getInst().logActivity(context, RESERVATION_ARRIVED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation arrived: " + context, ex);
        }
    }

    /**
     * Same layout as the arrival entry, logged under RESERVATION_UNSEATED.
     */
    public static void logReservationUnseated(Reservation reservation, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" unseated reservation ").append(reservation.getID()).append(" for ").append(reservation.getCustomerName());
        SB.append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        SB.append(" on table ").append(reservation.getTableAccount());
        try {
            getInst().logActivity(context, RESERVATION_UNSEATED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation unseated: " + context, ex);
        }
    }

    /**
     * Logged under RESERVATION_DELETED, identified by reservation ID, customer name, date and
     * time.
     */
    public static void logReservationDeleted(Reservation reservation, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" deleted reservation ").append(reservation.getID()).append(" for ").append(reservation.getCustomerName());
        SB.append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        SB.append(reservation.getTimeString());
        try {
            getInst().logActivity(context, RESERVATION_DELETED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation deleted: " + context, ex);
        }
    }

    /**
     * Shortest reservation entry: user, reservation ID, customer name, and date and time.
     */
    public static void logReservationConfirmed(Reservation reservation, EventContext context) {
        StringBuilder SB = new StringBuilder("User ").append(context.getUser()).append(" confirmed reservation ").append(reservation.getID()).append(" for ").append(reservation.getCustomerName());
        SB.append(" at ").append(reservation.getDate() == null ? "" : DateTimeUtils.getShortDateFormat().format(reservation.getDate())).append(" ").append(reservation.getTimeString());
        try {
            getInst().logActivity(context, RESERVATION_CONFIRMED, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Reservation confirmed: " + context, ex);
        }
    }

    /**
     * Both quantities must be non-null, because toString is called on each.
     */
    public static void logStockCountChange(InventoryItem item, SalesQuantity originalQty, SalesQuantity newQty, EventContext context) {
        getInst().logActivity(context, STOCK_COUNT_CHANGED,
                "Stock Count Change (" + item.getLabel() + "): " + originalQty.toString() + " -> " + newQty.toString());
    }

    /**
     * A null quantity is logged as "None".
     */
    public static void logStockCountSet(InventoryItem item, SalesQuantity newQty, EventContext context) {
        getInst().logActivity(context, STOCK_COUNT_CHANGED,
                "Stock Count Set For " + item.getLabel() + ": " + (newQty == null ? "None" : newQty.toString()));
    }

    /**
     * Prints "redeemed", or "un-redeemed" when redeem is false. The coupon's label and unique ID
     * identify it.
     */
    public static void logCouponUsage(SalesCoupon coupon, boolean redeem, TriggerActivationContext context) {
        StringBuilder SB = new StringBuilder("Coupon - ").append(coupon.getLabel()).append(" ").append(coupon.getUniqueId()).append(", ");
        if (!redeem) {
            SB.append("un-");
        }
        SB.append("redeemed");
        try {
            getInst().logActivity(context, COUPONS, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Accounting Export activity: " + context, ex);
        }
    }

    /**
     * Uses a literal category string that is not among the constants or in allEvents. Failures are
     * caught and logged as warnings.
     */
    public void logInvoiceSyncEvent(Invoice invoice, EventContext context) {
        StringBuilder sb = new StringBuilder("Invoice Number : ").append(invoice.getInvoiceNumber())
        .append(
        "is not submitted since an invoice with the same number is already finalised in Xero");
        try {
            getInst().logActivity(context, "Xero Invoice Sync Failed", sb.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Accounting Export activity: " + context, ex);
        }

    }

    /**
     * Logged under TXN_TRANSFER. The debtor name and the destination are plain strings from the
     * caller.
     */
    public static void logTransactionTransferred(FinanceTransaction txn, String debtorName, String to, EventContext context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getAccountDesc(txn.getPayoffGroup()));
        sb.append("Transaction: ").append(txn.toString()).append(" transferred from ").append(debtorName).append(" to ").append(to);
        try {
            getInst().logActivity(context, TXN_TRANSFER, sb.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Finance Transaction Transfer : " + context, ex);
        }
    }

    /**
     * Calls logActivity on this object directly, which is the shared instance because the
     * constructor runs only through initInstance.
     */
    public void logVoucherTxnRequest(String attempt, GiftVoucherTransaction txn, EventContext context) {
        StringBuilder SB = new StringBuilder(getAccountDesc(txn.getAccount()) + "Voucher Transaction Event attempt: ");
        SB.append(attempt).append(" ").append(txn.getAmount()).append(" to ").append(txn.getGiftVoucher().getUniqueId());
        try {
            logActivity(context, VOUCHER_TXN_REQUEST, SB.toString());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Voucher Transaction Request: " + context, ex);
        }
    }

    /**
     * Logs the response message verbatim, catching any failure as a warning.
     */
    public void logVoucherTxnResponse(String message, EventContext context) {
        try {
            logActivity(context, VOUCHER_TXN_RESPONSE, message);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception while logging Voucher Transaction Response: " + context, ex);
        }
    }

    /**
     * Same selection and layout as the other logOrderedItems overload, except that each item line
     * starts with the enum constant name of orderItemLogType followed by " :".
     */
    public static void logOrderedItems(User user, Terminal terminal, ItemGroup account, Collection items,
                                       OrderItemLogType orderItemLogType) {
        String accStr = "Ordering items to account ";
        String logType = ITEMS_ORDERED;
        if (account instanceof WastageAccount) {
            accStr = "Wasting items in account ";
            logType = WASTAGE_LOG;
        }
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            SalesLineItem item = (SalesLineItem) iterator.next();
            SalesQuantity quantity = item.getUnsavedQuantity();
            if (quantity.greaterThan(0L)) {
                if (buffer.length() == 0) {
                    buffer.append(accStr).append(returnAccountIdString(account)).append(account.getLabel()).append(":\n");
                }
                buffer.append(orderItemLogType.name() + " :");
                buffer.append(quantity).append(" ").append(item.getLabel()).append(" ");
                buffer.append(item.getBasePrice().multiply(quantity)).append(" (Course ").append(item.getCourse() + 1).append(")\n");
            }
        }
        if (buffer.length() > 0) {
            buffer.insert(0, getAccountDesc(account));
            getInst().logActivity(new EventContext(terminal, user), logType, buffer.toString());
        }
    }

}
