/*
 * Represents one persisted sales account, such as a table, takeaway or tab, and holds its line
 * items, account-level price adjustments, finance and gift voucher transactions, coupon usages,
 * ticket text and the users and customer linked to it. The event-context constructor opens an
 * account, stamps the trading day, shift, sales location and opening user, and applies automatic
 * adjustments. Items usually pass through the unpersisted ordered-items buffer and reach the items
 * list through the item helper. A transient activeItems cache of non-zero-quantity lines is shared
 * by most item queries. close() switches the state and earns loyalty points, and save() requires a
 * lock before it persists the row and then each child collection in a fixed order. Static helpers
 * load open or closed accounts by type, trading day or shift.
 */
package melvefen.database.sales;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.EventContext;
import melvefen.database.PayableHelper;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.OrderedQuantity;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.misc.Course;
import melvefen.database.misc.OrderItemLogType;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.colour.ConfigColor;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.sales.customer.assignment.CustomerAssignmentContext;
import melvefen.database.sales.customer.assignment.CustomerAssignmentHelper;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.PrintedFilter;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.integration.PropertyIntegrationUtils;
import melvefen.integration.ReservationIntegrationUtils;
import melvefen.services.sales.ItemGroupPriceLevelPolicy;

import org.apache.logging.log4j.Level;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_account")
@DiscriminatorColumn(name = "acc_class")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public abstract class Account extends ItemGroup {
  /**
   * Upper bound enforced by setNumPatrons, so a request for 150 patrons is stored as 100.
   * calculateNumPatrons assigns the field directly and is not capped by this value.
   */
  public static final int MAX_NUM_PATRONS = 100;

  /**
   * Process-wide switch set through SET_MODE and shared by every account in the JVM. When it is
   * true, getItemList reads only items.getLocalObjects() instead of the full items list, and every
   * item scan that goes through getItemList follows it.
   */
  private static boolean               LOCAL_MODE              = false;

  public static final Props Properties = new Props();

  /**
   * Property descriptors passed to createReference and createList by Account's field initialisers.
   * OPEN, RENDERER_LABEL and CREATION_TIME are built here as derived properties named after the
   * isOpen, getRendererLabel and getCreationTime getters.
   */
  public static class Props extends ItemGroup.Props {
    public PersistentObject.DerivedProperty OPEN = new PersistentObject.DerivedProperty(Account.class, "open");
    public PropertiedObject.Property<AccountState> ACCOUNT_STATE;
    public PropertiedObject.Property<Date> CREATION_DATE_TIME;
    public PropertiedObject.Property<Customer> CUSTOMER;
    public PropertiedObject.Property<User> USER;
    public PropertiedObject.Property<SalesLineItem> ITEMS;
    public PropertiedObject.Property<TradingDay> TRADING_DAY;
    public PropertiedObject.Property<Shift> SHIFT;
    public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
    public PropertiedObject.Property<ReceiptPrintState> RECEIPT_STATE;
    public PropertiedObject.Property<SalesPriceAdjustment> ADJUSTMENTS;
    public PropertiedObject.Property<FinanceTransaction> ALL_FINANCE_TRANSACTIONS;
    public PropertiedObject.Property<DebtorSale> DEBTOR_SALE;
    public PropertiedObject.Property<AccountType> ACCOUNT_TYPE;
    public PropertiedObject.Property<Price> SAVED_TOTAL;
    public PropertiedObject.Property<TakeawayTicketData> TICKET_DATA;
    public PropertiedObject.Property ON_HOLD;
    public PersistentObject.DerivedProperty<String> RENDERER_LABEL = new PersistentObject.DerivedProperty(Account.class, "rendererLabel");
    public PersistentObject.DerivedProperty<String> CREATION_TIME = new PersistentObject.DerivedProperty(Account.class, "creationTime");
    public PropertiedObject.Property NUM_PATRONS;
    public PropertiedObject.Property CARD_ID;
    public PropertiedObject.Property COMMENT;
    public PropertiedObject.Property<Date> ETA;
    public PropertiedObject.Property<SalesCouponUsage> COUPON_USAGES;
    public PropertiedObject.Property<Date> TIME_DUE;
    public PropertiedObject.Property<Date> DATE_DUE;
    public PropertiedObject.Property<Date> PREP_PRINT_DUE;
    public PropertiedObject.Property<Date> CLOSED_DATE_TIME;
    public PropertiedObject.Property<Date> MOD_DATE_TIME;
    public PropertiedObject.Property<GiftVoucherTransaction> VOUCHER_TXNS;
    public PropertiedObject.Property<User> OPENING_USER;
    public PropertiedObject.Property<User> ASSIGNED_USER;
    public PropertiedObject.Property<User> CLOSING_USER;
    public PropertiedObject.Property<String> EXT_HREF;
    public PropertiedObject.Property<String> SOURCE;
    public PropertiedObject.Property<String> EXT_ORDER_ID;
    public PropertiedObject.Property<String> EXT_DOCKET_HREF;
    public PropertiedObject.Property<Date> EXT_ORDER_DATE_TIME;
    public PropertiedObject.Property<String> EXT_ORIGIN;
  }


  /**
   * Takeaway ticket text lines. addToTicketData keeps them free of exact duplicates, save() stores
   * them as a child collection, and hasChanged reports changes to them.
   */
  private PersistentWriteableList<TakeawayTicketData>     ticketData      = (PersistentWriteableList) createList(Properties.TICKET_DATA);
  /**
   * Configured colour looked up by the name in the call. getBackgroundColor uses it only when the
   * receipt is printed and the account is not locked.
   */
  public final static Reference                  BILL_PRINTED_COLOR  = ConfigColor.createLocalCachedReference("Table Bill Printed");

  /**
   * Background for on-hold accounts. getBackgroundColor checks it first, so it wins over the
   * bill-printed colour.
   */
  public static final Color                 HOLD_COLOR          = Color.BLUE;
  public static final Color                 NOT_FULLY_PRINTED   = Color.CYAN;

  /**
   * OPEN or CLOSED. It stays null after the deprecated constructors, and isOpen then returns
   * false.
   */
  private AccountState                              accountState;
  /**
   * Persisted creation timestamp. The event-context constructor leaves it null, so
   * getCreationDateTime reports localCreationTime until a value is loaded or set through
   * setCreationDateTime.
   */
  private Date                              creationDateTime;
  /**
   * Cache for getCreationTime. It is filled on first use and not recomputed afterwards.
   */
  private Date                              creationTime;
  private Date                              eta;
  private ReceiptPrintState                 receiptState             = ReceiptPrintState.RECEIPT_NOT_PRINTED;
  private AccountType                       accountType              = null;
  /**
   * Snapshot of getSummaryTotal taken during save(). getSavedTotal falls back to the live total
   * while it is null, and getTotal compares against it for closed, unlocked accounts.
   */
  private Price                             savedTotal;
  /**
   * The locking user. lock, relock and unlock change it, isLocked tests it, and save() throws
   * while it is empty.
   */
  private Reference<User>                   user                     = createReference(Properties.USER);
  private Reference<User>                   openingUser              = createReference(Properties.OPENING_USER);
  private Reference<User>                   assignedUser             = createReference(Properties.ASSIGNED_USER);
  private Reference<User>                   closingUser              = createReference(Properties.CLOSING_USER);
  /**
   * Customer reference. setCustomer(Customer, EventContext) saves the previous customer before it
   * replaces the reference, and save() saves the referenced customer both before and after the
   * account row.
   */
  private Reference<Customer>               customer                 = createReference(Properties.CUSTOMER);
  private Reference<TradingDay>             tradingDay               = createReference(Properties.TRADING_DAY);
  private Reference<Shift>                  shift                    = createReference(Properties.SHIFT);
  private Reference<SalesLocation>           salesLocation            = createReference(Properties.SALES_LOCATION);
  /**
   * Every line item, including lines whose quantity has dropped to zero. activeItems caches the
   * non-zero subset.
   */
  private PersistentWriteableList<SalesLineItem>           items                    = (PersistentWriteableList) createList(Properties.ITEMS);
  private PersistentWriteableList<SalesPriceAdjustment>    adjustments              = (PersistentWriteableList) createList(Properties.ADJUSTMENTS);
  /**
   * Every finance transaction, including those whose system state is DELETED.
   * getFinanceTransactions filters this list down to the ACTIVE ones.
   */
  private PersistentWriteableList<FinanceTransaction>      allFinanceTransactions   = (PersistentWriteableList) createList(Properties.ALL_FINANCE_TRANSACTIONS);
  private PersistentWriteableList<SalesCouponUsage>        couponUsages             = createWriteableList(Properties.COUPON_USAGES);
  /**
   * Holds zero or one debtor sale. isDebtorSale and getUniqueDebtorSale throw
   * IllegalStateException when it holds more.
   */
  private PersistentList<DebtorSale>              debtorSale               = createList(Properties.DEBTOR_SALE);
  private PersistentWriteableList<GiftVoucherTransaction>  voucherTxns              = createWriteableList(Properties.VOUCHER_TXNS);

  /**
   * Lazily built cache of items with non-zero quantity. It is null until getItems first builds it.
   * After that, unsafeRemove, refundItem and removeAllItems edit it in place rather than
   * rebuilding it.
   */
  private transient List<SalesLineItem>             activeItems;

  /**
   * Transactions that were marked DELETED before they were ever persisted. saveRemovedTransactions
   * saves each one so its state reaches the database, then empties the list.
   */
  private List<FinanceTransaction>          removedTransactions      = new ArrayList<FinanceTransaction>();

  /**
   * In-memory creation time. It is used while creationDateTime is null and is reset to the current
   * time in save() just before the first persist.
   */
  private Date                              localCreationTime       = new Date();

  /**
   * Filled once by getRendererLabel. Later label changes are not picked up, because nothing in
   * this class clears it.
   */
  private transient String                  rendererLabel;

  private transient int                     duration;

  /**
   * Buffer of temporary items that do not belong to any account yet. It is transient, so after
   * deserialisation it can be null, which is why getOrderedItems recreates it on demand.
   */
  private transient List<SalesLineItem> orderedItems = new LinkedList<SalesLineItem>();

  private boolean                           onHold                   = false;
  private int                               numPatrons               = 0;
  private String                            cardId;
  private String                            comment;

  /**
   * Save context for the save in progress. prepareForSave or initCurrentSaveContext sets it,
   * save() reads its terminal and hands it to child collections, and save() resets it to null at
   * the end.
   */
  protected transient AccountSaveContext    currentSaveContext;

  private transient boolean                 needsPriceUpdate         = false;
  /**
   * Once closeUnchecked sets this, it is never reset here. Every later close call on the same
   * instance also skips the voucher authorisation check.
   */
  private transient boolean                 closeUnchecked           = false;

  /**
   * Set by close when it changes the state to CLOSED. save() sends the closed notifications once
   * and clears it, and disableNotifyClosed clears it without notifying.
   */
  protected boolean                         notifyClosed;
  /**
   * setTimeDue and setDateDue recompute prepPrintDue from these values, except on a head-office
   * persistence delegate.
   */
  private Date                              timeDue;
  private Date                              dateDue;
  private Date                              prepPrintDue;
  private Date                              closedDateTime;
  private Date                              modDateTime;

  /**
   * External order details, each mapped to its own column. extOrigin alone is transient and is
   * never stored.
   */
  private String                            extHRef;
  private String                            source;
  private String                            extDocketHRef;
  private String                            extOrderID;

  private Date                              extOrderDateTime;

  private String                            extOrigin;
  
  /**
   * Leaves accountType and accountState null, so isOpen returns false until a state is set.
   */
  @Deprecated
  protected Account() {
  }

  /**
   * Sets only the type. State, receipt state and references keep their field defaults.
   */
  protected Account(AccountType accountType) {
    this();
    this.accountType = accountType;
  }

  /**
   * Builds a new open sale from the context: trading day and shift come from the terminal's
   * current shift, the sales location comes from the terminal, and the context user becomes the
   * opening user. Automatic adjustments run once these references are in place, and then the
   * creation is logged. creationDateTime stays null, so the creation time reported until
   * persistence is localCreationTime.
   */
  public Account(EventContext context, AccountType accountType) {
    this.accountType = accountType;
    this.accountState = AccountState.OPEN;
    setReceiptState(ReceiptPrintState.RECEIPT_NOT_PRINTED);
    this.creationDateTime = null;
    setCreationTime(context.getTradingDay(), context.getTerminal().getShift());
    setSalesLocation(context.getTerminal().getSalesLocation());
    setOpeningUser(context.getUser());
    getPriceAdjHelper().applyAutomaticAdjustment(context, null);
    logAccountCreationTime(context.getUser(), context.getTradingDay(), context.getTerminal(), context.getTerminal().getShift());
  }

  @Override
  public void init() {
    super.init();
    this.getFinanceTransactions();
  }

  public static String[] getCourses() {
    return Course.getCourseNames();
  }

  @Transient
  public String getDescription() {
    return "Sale";
  }

  /**
   * The User visible label for this account
   */
  @Override
  @Transient
  public abstract String getLabel();

  public abstract boolean needsInfo();

  /**
   * Ordering is tied only to the open state here. A closed account, or one built by a deprecated
   * constructor with a null state, refuses orders.
   */
  public boolean allowsOrderingItems() {
    return isOpen();
  }

  public boolean allowsPrintMove() {
    return true;
  }

  @Override
  public boolean allowsPayingIntoCredit() {
    return false;
  }

  /**
   * Returns the customer properties that must be filled in for this account.
   * 
   * @return the required customer properties
   */
  @Transient
  public List<PropertiedObject.Property> getCustomerRequirements() {
    return Customer.REQUIRE_FIRST_NAME;
  }

  @Transient
  public boolean getRequiresCustomer() {
    return false;
  }

  /**
   * Priority: an on-hold account is blue; otherwise a printed receipt on an unlocked account gives
   * the configured bill-printed colour; otherwise the superclass colour applies.
   */
  @Override
  @Transient
  public Color getBackgroundColor() {
    if (isOnHold()) {
      return HOLD_COLOR;
    }
    else if (getReceiptState().equals(ReceiptPrintState.RECEIPT_PRINTED) && !this.isLocked()) {
      return ((ConfigColor) BILL_PRINTED_COLOR.get()).getColor();
    }
    else {
      return super.getBackgroundColor();
    }
  }

  /**
   * The answer depends only on the current onHold flag. The terminal argument is not consulted
   * here.
   */
  public boolean allowsHold(Terminal term) {
    return onHold;
  }

  /**
   * Builds an OrderedQuantity over the item list for the current mode, which includes
   * zero-quantity lines, with the flag set to true.
   */
  @Deprecated
  @Transient
  public OrderedQuantity getUnsavedData() {
    OrderedQuantity toReturn = new OrderedQuantity(getItemList(), true);
    return toReturn;
  }

  /**
   * Returns true if this account is open
   * 
   * @return
   */
  @Override
  @Transient
  public boolean isOpen() {
    return AccountState.OPEN.equals(accountState);
  }

  /**
   * Overridable as a rescue from empty sale accounts which get stuck forever
   * 
   * @return
   */
  @Transient
  public boolean isSaveEmptyAllowed() {
    return false;
  }

  /**
   * Returns true if this account may be saved.
   * 
   * @return
   */
  @Transient
  public boolean isSaveAllowed() {
    if (this.isSaveEmptyAllowed()) {
      return true;
    }
    // Without the empty-save override, any one of these allows a save: active items, active
    // finance transactions, any voucher transaction, the open state, or an existing row. Only a
    // closed, never-persisted account with none of them is refused. For example, a new account
    // closed with nothing on it returns false.
    return (!getItems().isEmpty() || !getFinanceTransactions().isEmpty() || !getVoucherTxns().isEmpty() || this.isOpen() || this.isPersistent());
  }

  /**
   * Returns true if all voucher transactions on this account are authorised
   * Note: Credits are not required to be authorised for close
   * 
   * @return
   */
  @Transient
  public boolean isClosePossible() {
    // Only active voucher transactions that are not yet authorised block closing. Inactive ones
    // are ignored, and an account with no voucher transactions can always close.
    for (GiftVoucherTransaction txn : voucherTxns) {
      if (txn.isActive() && !txn.isAuthorised()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Closes without checking that voucher transactions are authorised.
   * FOR SPECIAL CASES ONLY - in general use @close
   */
  public void closeUnchecked(EventContext context) {
    // The flag is set before close runs, so close skips isClosePossible. The flag is not cleared
    // afterwards.
    closeUnchecked = true;
    close(context);
  }

  /**
   * Closes this account if possible. Loyalty points are earned once the
   * account is closed.
   */
  @Override
  public void close(EventContext context) {
    // The state changes only for an open account that passes the voucher check or has
    // closeUnchecked set. It records the close time and defaults the closing user to the locking
    // user. Loyalty points are requested whenever the account ends up closed, including on repeat
    // calls for an account that was already closed. An open account blocked by an unauthorised
    // voucher stays open and earns nothing.
    if (this.isOpen() && (closeUnchecked || isClosePossible())) {
      notifyClosed = true;
      this.accountState = AccountState.CLOSED;
      this.closedDateTime = new Date();
      if (closingUser.isNull()) {
        this.setClosingUser(this.getUser());
      }
    }
    if (!this.isOpen()) {
      LoyaltyPointAdministrator.getInstance()
          .earnLoyaltyPoints(this, context);
    }
  }

  /**
   * Private, so only the constructor and printReceiptDockets change the receipt state in this
   * class.
   */
  private void setReceiptState(ReceiptPrintState newReceiptState) {
    receiptState = newReceiptState;
  }

  @Override
  public String toString() {
    // Unsaved accounts have no ID, so only the label is shown. A saved account with ID 42 and
    // label T5 prints as "[42] T5".
    if (this.isPersistent()) {
      return "[" + this.getID() + "] " + this.getLabel();
    }
    else {
      return this.getLabel();
    }
  }

  @Override
  public List<SalesLineItem> setCustomer(Customer newCustomer, EventContext context) {
    Customer oldCustomer = this.getCustomer();
    if (oldCustomer != null) {
      oldCustomer.save();
    }
    customer.set(newCustomer);
    if (newCustomer != null && newCustomer.equals(oldCustomer) || newCustomer == oldCustomer) {
      return new ArrayList<SalesLineItem>();
    }
    CustomerAssignmentHelper helper = new CustomerAssignmentHelper();
    CustomerAssignmentContext aContext = new CustomerAssignmentContext(newCustomer, this, -2, context);
    return helper.updateItemsForCustomer(aContext);
  }

  public List<SalesLineItem> autoFillLastAccountForCustomer(EventContext context) {
    // Auto-fill runs only for a locked account, with a user in the context and no active items. In
    // any other case an empty immutable list is returned.
    if (this.getUser() == null || context.getUser() == null || !this.getItems().isEmpty()) {
      return Collections.emptyList();
    }
    // Finds the customer's previous account. If its items fail validation, nothing is copied.
    Account previous = AccountQueries.getLastAccountForCustomer(this, this.getCustomer());
    if (previous != null) {
      List<SalesLineItem> newItems = new ArrayList<>();
      if (!SalesLineItemHelper.validateItems(previous.getItems())) {
        return Collections.emptyList();
      }
      // copyItems already adds the copies to this account and skips units that are no longer
      // active, because allowDeleted is false.
      newItems.addAll(copyItems(previous.getItems(), context, false));
      for (SalesLineItem item : newItems) {
        // Copied lines lose their adjustments and are marked as not having redeemed loyalty
        // points, so the earlier sale's discounts and redemptions are not carried over.
        item.removePriceAdjustments(item.getPriceAdjustments());
        item.markAsLoyaltyPointsNotRedeemed();
        for (SalesItem nextItem : item.getSalesItems()) {
          for (SalesComponent component : nextItem.getComponents()) {
            // Looks up the UnitPriceLevel for the component's price level and unit. When none
            // exists, the component keeps the level it was copied with.
            UnitPriceLevel unitLevel = PersistenceManager.getObject(UnitPriceLevel.class, Query.select(UnitPriceLevel.class)
                .equals(UnitPriceLevel.Properties.PRICE_LEVEL, component.getPriceLevel())
                .equals(UnitPriceLevel.Properties.UNIT, component.getUnit())
                .toString());
            if (unitLevel != null) {
              component.getSalesItem()
                  .setComponentPriceLevel(component, unitLevel);
            }

          }
        }
      }
      // After the per-component reset, the account moves to the highest active price level among
      // those the policy allows, and the note text records why.
      ItemGroupPriceLevelPolicy policy = new ItemGroupPriceLevelPolicy(this);
      Set levels = policy.getPossiblePriceLevels(true, context);
      policy.useHighestActivePriceLevel(levels, true, context, "Adjusted to current prices.");
      return newItems;
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST})
  @JoinColumn(name = "FK_sales_customer")
  public Customer getCustomer() {
    return customer.get();
  }

  /**
   * When the reference is persistent and a customer exists, the held instance is replaced with the
   * one PersistenceManager.reacquire returns.
   */
  @Override
  @Transient
  public void updateCustomerReference() {
    if (customer.isPersistent() && hasCustomer()) {
      this.customer.set((Customer) PersistenceManager.reacquire(this.getCustomer()));
    }
  }

  @Override
  public boolean hasCustomer() {
    // True when the reference carries a stored ID even if the object is not loaded, or when it
    // holds a real customer rather than the NULL_CUSTOMER placeholder.
    return (customer.getID() != null || (this.getCustomer() != null && !(this.getCustomer() instanceof Customer.NULL_CUSTOMER)));
  }

  @Override
  @Column(name = "Creation_time")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getCreationDateTime() {
    // Returns a clone, so callers cannot change the stored timestamp. Before a creation date is
    // set, the in-memory creation time is used instead.
    return (Date) (creationDateTime != null ? ((Date) creationDateTime.clone()) : ((Date) localCreationTime.clone()));
  }
  /**
   * Calendar.set(0, 0, 1) moves the date to January 1 of year 0 but keeps the hour, minute and
   * second. Accounts opened at 14:30 on different days therefore get equal values, which is what
   * ordering or grouping by time of day needs. The value is cached after the first call.
   */
  @Transient
  public Date getCreationTime() {
    if (creationTime == null) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(getCreationDateTime());
      cal.set(0, 0, 1);
      creationTime = cal.getTime();
    }
    return creationTime;
  }

  @ManyToOne
  @JoinColumn(name = "FK_finance_trading_day")
  public TradingDay getTradingDay() {
    return tradingDay.get();
  }

  /**
   * Stores only the trading day and shift references. No time value is assigned here.
   */
  protected void setCreationTime(TradingDay day, Shift newShift) {
    tradingDay.set(day);
    shift.set(newShift);
  }

  /**
   * Trading day and terminal must be non-null. A null shift is logged as an empty string.
   */
  private void logAccountCreationTime(User user, TradingDay day, Terminal terminal, Shift shift) {
    MelveFen.LOG.info("Creating Account by User : " + user + " for Terminal : " + terminal.getID() + " with Trading Day : " + day.getID() + " and Shift : " + (shift == null ? "" : shift.getID()));
  }

  @ManyToOne
  @JoinColumn(name = "FK_finance_shift")
  public Shift getShift() {
    return this.shift.get();
  }


  public void setSalesLocation(SalesLocation salesLocation) {
    this.salesLocation.set(salesLocation);
  }

  /**
   * </b> Warning: remapping of this is a serious issue, you will need to edit
   * FlaggedSalesAcounts model and apis in all pieces of software
   *
   * @ORM
   */
  @ManyToOne
  @JoinColumn(name = "fk_config_sales_location")
  public SalesLocation getSalesLocation() {
    return this.salesLocation.get();
  }

  @Column(name = "on_hold")
  public boolean isOnHold() {
    return this.onHold;
  }

  public void setOnHold(boolean hold) {
    this.onHold = hold;
  }

  @Override
  @Transient
  public List<SalesLineItem> getItems() {
    // Double-checked lazy build of the active-item cache, guarded by this account's monitor. The
    // list source follows LOCAL_MODE through getItemList.
    if (this.activeItems == null) {
      synchronized (this) {
        if (activeItems == null) {
          List<SalesLineItem> newActives = new ArrayList<>(getItemList().size());
          for (Iterator<SalesLineItem> it = getItemList().iterator(); it.hasNext();) {
            SalesLineItem item = it.next();
            // Lines whose quantity is exactly zero count as removed and are left out. For example,
            // items with quantities 2, 0 and 1 give a cache of two lines.
            if (!item.getQuantity().equals(0L)) {
              newActives.add(item);
            }
          }
          activeItems = newActives;
        }
      }
    }
    // Each call returns a new ArrayList copy, so callers may edit it without touching the cache.
    // Use getActiveItemsModifiable for the live list.
    synchronized (this) {
      ArrayList list = new ArrayList<SalesLineItem>(this.activeItems);
      return list;
    }
  }
  @Transient
  public List<SalesCombo> getSalesCombos() {
    List<SalesCombo> salesCombos = new ArrayList<SalesCombo>();
    List<SalesLineItem> filterItems = this.getItems();
    Iterator<SalesLineItem> it = filterItems.iterator();
    while (it.hasNext()) {
      SalesLineItem currentItem = it.next();
      if (currentItem instanceof SalesCombo) {
        salesCombos.add((SalesCombo) currentItem);
      }
    }
    return salesCombos;
  }

  /**
   * Scans the item list for the current mode, including zero-quantity lines, and stops at the
   * first line with an unsaved deleted quantity.
   */
  public boolean hasUnsavedDeletedItems() {
    for (Iterator i = getItemList().iterator(); i.hasNext();) {
      SalesLineItem item = (SalesLineItem) i.next();
      if (item.hasUnsavedDeletedQuantity()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same scan as hasUnsavedDeletedItems, but it looks for unsaved refunded quantities.
   */
  public boolean hasUnsavedRefundedItems() {
    for (Iterator i = getItemList().iterator(); i.hasNext();) {
      SalesLineItem item = (SalesLineItem) i.next();
      if (item.hasUnsavedRefundedQuantity()) {
        return true;
      }
    }
    return false;
  }

  @Transient
  public boolean isWastageCheckNeeded() {
    for (Iterator i = this.getItemList().iterator(); i.hasNext();) {
      SalesLineItem item = (SalesLineItem) i.next();
      if (item.isWastageCheckNeeded()) {
        return true;
      }
    }
    return false;
  }

  // does count deleted items
  @Override
  @OneToMany(mappedBy = "account", targetEntity = SalesLineItem.class)
  @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
  public List<SalesLineItem> getAllItems() {
    // Read-only view of the full list. Unlike getItems, it includes zero-quantity lines.
    return items.getUnmodifiable();
  }

  @Override
  @Transient
  public List getAllItemsModifiable() {
    return items;
  }

  @Transient
  public List<SalesLineItem> getAllItemsExcDeleted() {
    List<SalesLineItem> toReturn = new ArrayList<SalesLineItem>(getAllItems());
    List<SalesLineItem> toRemove = new ArrayList<SalesLineItem>();
    for (SalesLineItem item : toReturn) {
      if (item.getQuantity().equals(0L)) {
      }
    }
    toReturn.removeAll(toRemove);
    return toReturn;
  }

  /**
   * Installs a clone of the list wrapper and fills it with the given values. activeItems is left
   * as it is.
   */
  protected void setAllItems(List<SalesLineItem> values) {
    this.items = items.clone();
    items.set(values);
  }

  @Override
  @Transient
  public Account getAccount() {
    return this;
  }
  
  @Deprecated
  public void removeItem(SalesLineItem itemToRemove, Terminal removedFrom, User removeUser) {
    getItemHelper().removeItem(itemToRemove, new EventContext(removedFrom, removeUser));
  }

  /**
   * Package-private removal from both the full list and the cache. Unlike removeAllItems, it does
   * not mark the line deleted or recalculate adjustments.
   */
  void unsafeRemove(SalesLineItem toRemove) {
    items.remove(toRemove);
    if (activeItems != null) {
      activeItems.remove(toRemove);
    }
  }
  
  @Deprecated
  public void refundItem(SalesLineItem toRefund, Terminal refundedFrom, User refundUser) {
    refundItem(toRefund, new EventContext(refundedFrom, refundUser));
  }

  public void refundItem(SalesLineItem toRefund, EventContext context) {
    // Compares by identity, so an equal line loaded into another account instance is rejected.
    if (toRefund.getAccount() != this) {
      throw new IllegalArgumentException("Item " + toRefund + " did not come from this account.");
    }
    toRefund.markAsRefunded(context);

    if (activeItems != null) {
      activeItems.remove(toRefund);
    }
    // Item-ordered trigger adjustments are rechecked before usages are recalculated, the same
    // order removeAllItems uses.
    getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();
    getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
  }

  public void removeAllItems(EventContext context) {
    // Iterates over the copy that getItems returns, so removing lines from items inside the loop
    // cannot disturb the iteration. Lines with saved quantities are only marked deleted so the
    // deletion can be stored. Unsaved lines are dropped outright.
    for (SalesLineItem item : this.getItems()) {
      if (item.hasSavedItems()) {
        item.markAsDeleted(context);
      }
      else {
        items.remove(item);
      }
    }
    if (activeItems != null) {
      activeItems.clear();
    }
    getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();
    getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
  }

  /**
   * Static and process-wide: it switches the item source for every account and logs the new mode.
   */
  public static final void SET_MODE(boolean local) {
    LOCAL_MODE = local;
    String message;
    if (local) {
      message = "Local Mode";
    }
    else {
      message = "Normal Mode";
    }
    MelveFen.LOG.info("Database account access mode set to " + message);
  }
  
  @Transient
  private List<SalesLineItem> getItemList() {
    if (LOCAL_MODE) {
      return items.getLocalObjects();
    }
    else {
      return items;
    }
  }

  public boolean hasItems() {
    return !getItems().isEmpty();
  }

  @Transient
  private List<SalesItem> getAllSalesItems() {
    List<SalesItem> allSalesItems = new ArrayList<>();
    allSalesItems = new ArrayList<>(getAllItems().size());
    for (SalesLineItem currentItem : getAllItems()) {
      allSalesItems.addAll(currentItem.getSalesItems());
    }
    return allSalesItems;
  }

  public boolean hasPrintableItems() {
    // True when the PrintedFilter built with Boolean.FALSE leaves at least one sales item. Items
    // on zero-quantity lines are included in the check.
    return !ItemFilter.filterItems(getAllSalesItems(), new PrintedFilter(Boolean.FALSE)).isEmpty();
  }
  
  public boolean hasSellables() {
    // Active items or active voucher transactions both count as something to sell.
    return !getItems().isEmpty() || !getActiveVoucherTxns().isEmpty();
  }

  public boolean hasSavedItems() {
    // Checks the database rather than memory: it sums the saved quantities of this account's sales
    // items, and HAVING keeps the row only when the sum is positive. For example, quantities 3 and
    // -3 sum to 0, so the result is false. An unsaved account passes a null ID, which matches no
    // rows.
    Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(
        "SELECT sum(sales_item_quantity.quantity) as total " + "FROM sales_item, sales_item_quantity " + "WHERE sales_item_quantity.FK_sales_item = sales_item.ID "
            + "AND sales_item.FK_sales_account = ? " + "HAVING total > 0 ", new Object[] { this.getID() });
    return results.length > 0;
  }

  /**
   * Returns the outstanding amount due of this sale. This will be the total
   * less the amount already paid.
   */
  @Override
  @Transient
  public synchronized Price getDue() {
    // Rounds to whole cents.
    return this.getDue(0.01);
  }

  /**
   * Returns the outstanding amount due of this sale. This will be the total
   * less the amount already paid.
   */
  @Override
  @Transient
  public synchronized Price getDue(double roundAmt) {
    // For a debtor sale, the debtor's share also counts as paid, and the result is always rounded
    // to 0.01 whatever roundAmt is. For example, a total of 50, 20 paid and 30 charged to the
    // debtor gives 0.
    if (this.isDebtorSale()) {
      Price total = getTotal();
      Price paid = getPaid();
      Price paidByDebtor = getUniqueDebtorSale().getTotal();
      return new Price(total.doubleValue() - paid.doubleValue() - paidByDebtor.doubleValue(), 0.01);
    }
    else {
      return super.getDue(roundAmt);
    }
  }

  /**
   * This amount should match the Saved total on the display, Which is really
   * the normal due at all times. You will get this ammount when this method is
   * called.
   * 
   * This is here because getDue has beene overridden to do things for debtor
   * reconcilations.
   * 
   * 
   */
  @Transient
  public Price getSummaryDue() {
    // Uses the saved total, or the live total when no snapshot exists, minus the amount paid.
    // Unlike getDue, it ignores any debtor sale.
    Price total = getSavedTotal();
    Price paid = getPaid();
    return new Price(total.doubleValue() - paid.doubleValue(), 0.01);
  }

  @Override
  @Transient
  public List<FinanceTransaction> getFinanceTransactions() {
    List<FinanceTransaction> activeTxns = new ArrayList<FinanceTransaction>();
    for (FinanceTransaction txn : allFinanceTransactions) {
      if ("ACTIVE".equals(txn.getSystemState())) {
        activeTxns.add(txn);
      }
    }
    return activeTxns;
  }
  @OneToMany(mappedBy = "account", targetEntity = FinanceTransaction.class)
  @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
  public List<FinanceTransaction> getAllFinanceTransactions() {
    return allFinanceTransactions.getUnmodifiable();
  }

  /**
   * A null list is ignored and the current transactions are kept. Otherwise a clone of the wrapper
   * is filled with the new list.
   */
  protected void setAllFinanceTransactions(List<FinanceTransaction> newTxns) {
    if (newTxns != null) {
      this.allFinanceTransactions = allFinanceTransactions.clone();
      allFinanceTransactions.set(newTxns);
    }
  }

  @Override
  public void removeFinanceTransaction(FinanceTransaction toRemove) {
    toRemove.setSystemState("DELETED");
    // We have to save the removed transactions in order to save their
    // delete state
    if (!toRemove.isPersistent()) {
      removedTransactions.add(toRemove);
    }

    for (SalesLineItem nextItem : this.getAllItems()) {
      nextItem.removeFinanceTransaction(toRemove);
    }
  }

  @Override
  public void addFinanceTransaction(FinanceTransaction toAdd, List<SalesLineItem> linkItems) {
    allFinanceTransactions.add(toAdd);
    for (SalesLineItem item : linkItems) {
      item.addFinanceTransaction(toAdd);
    }
  }

  @Override
  @Transient
  public List<SalesPriceAdjustment> getPriceAdjustments() {
    return adjustments.getUnmodifiable();
  }

  @Override
  public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
    // Item-level adjustments belong on sales items and are rejected here.
    if (PriceAdjustmentLevel.ITEM_LEVEL.equals(adjustment.getLevel())) {
      throw new IllegalArgumentException("Cannot add adjustment to account, adjustment is item level " + adjustment);
    }
    // A discount already present is not added again, but a surcharge is always appended, so the
    // same surcharge can appear twice. The add is logged and usages are recalculated even when
    // nothing was added.
    if (!adjustments.contains(adjustment) || PriceAdjustmentDirection.SURCHARGE.equals(adjustment.getDirection())) {
      adjustments.add(adjustment);
    }
    TerminalEventLog.logAddAdjustment(context, adjustment, this);
    getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
  }

  public void removeAllDiscounts(final InventoryPriceAdjustment adjustment, final EventContext context) {
    // Removes each discount from the helper's list that matches the inventory adjustment's type
    // and unit, through removePriceAdjustment.
    Iterator iterator;
    for (iterator = getPriceAdjHelper().getDiscounts()
        .iterator(); iterator.hasNext();) {
      final SalesPriceAdjustment slsDiscount = (SalesPriceAdjustment) iterator.next();
      if (slsDiscount.matchesTypeAndUnit(adjustment)) {
        removePriceAdjustment(slsDiscount, context);
      }
    }

  }

  public void removeAllSurcharges(final InventoryPriceAdjustment surcharge, final EventContext context) {
    // Same as removeAllDiscounts, but it works on the helper's surcharges.
    Iterator iterator;
    for (iterator = getPriceAdjHelper().getSurcharges()
        .iterator(); iterator.hasNext();) {
      final SalesPriceAdjustment slsSurcharge = (SalesPriceAdjustment) iterator.next();
      if (slsSurcharge.matchesTypeAndUnit(surcharge)) {
        removePriceAdjustment(slsSurcharge, context);
      }
    }
  }

  /**
   * Returns true if the adjustment was removed successfully
   * 
   * @param adjToRemove
   * @return true if the adjustment was found and removed
   */
  @Override
  public boolean removePriceAdjustment(SalesPriceAdjustment adjToRemove, EventContext context) {
    // Account-level adjustments come off the account list. Any other level is searched in every
    // sales item of the active lines, and the |= keeps searching after the first hit so every copy
    // is removed. When nothing is found, debug mode throws and normal mode logs a warning. In
    // either non-throwing case, usages are recalculated.
    boolean success = false;
    if (adjToRemove.getLevel().equals(PriceAdjustmentLevel.ACCOUNT_LEVEL)) {
      success = removeAdjustment(adjToRemove, context);
    }
    else {
      for (Iterator lineItemIt = this.getItems()
          .iterator(); lineItemIt.hasNext();) {
        SalesLineItem item = (SalesLineItem) lineItemIt.next();
        for (Iterator salesItemIt = item.getSalesItems()
            .iterator(); salesItemIt.hasNext();) {
          SalesItem salesItem = (SalesItem) salesItemIt.next();
          success |= salesItem.removePriceAdjustment(adjToRemove, false, context);
        }
      }
    }
    if (!success) {
      if (Config.isDebuging()) {
        throw new IllegalStateException("Could not find adjustment " + adjToRemove + " to remove");
      }
      else {
        MelveFen.LOG.log(Level.WARN, "Could not find adjustment " + adjToRemove + " to remove");
      }
    }
    getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
    return success;
  }

  /**
   * @see removePriceAdjustment()
   */
  @Override
  protected boolean removeAdjustment(SalesPriceAdjustment adjToRemove, EventContext context) {
    // The removal is logged only when a context is given and the adjustment is present. Usages are
    // torn down even when the adjustment was not on the account.
    boolean foundIt = false;
    if (adjustments.contains(adjToRemove)) {
      if (context != null) {
        TerminalEventLog.logRemoveAdjustment(context, adjToRemove, this);
      }
      foundIt = adjustments.remove(adjToRemove);
    }

    adjToRemove.tearDownUsages();
    return foundIt;
  }

  @Override
  public boolean lock(User newUser) {
    Long userID = hasUser();
    if (userID != null) {
      return false;
    }
    else {
      this.user.set(newUser);
      return true;
    }
  }

  @Override
  public boolean relock(User newUser) {
    this.unlock();
    return this.lock(newUser);
  }

  @Override
  public void unlock() {
    this.user.set(null);
  }

  @Override
  @Transient
  public boolean isLocked() {
    // Checks only the in-memory reference, with no database query.
    return !user.isNull();
  }

  @Override
  public synchronized boolean isLocked(User byUser) {
    return (!user.isNull()) && user.getObjectID()
        .equals(PersistenceManager.getID(byUser));
  }

  @Override
  @ManyToOne
  @JoinColumn(name = "FK_config_user")
  public User getUser() {
    return user.get();
  }

  /**
   * Returns the user ID stored in the database row. It is null for an unsaved account, a missing
   * row or an empty column.
   */
  public Long hasUser() {
    Long ID = null;
    if (this.getID() == null) {
      return null;
    }
    Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT sales_account.FK_config_user FROM sales_account WHERE sales_account.ID = ? ",
        new Object[] { this.getID() });
    if (results.length > 0) {
      ID = (Long) results[0][0];
    }
    return ID;
  }

  /**
   * Accounts cannot be deleted. Instead try closing them.
   */
  @Override
  public final void delete() {
    throw new UnsupportedOperationException("Accounts cannot be deleted. Instead try closing them");
  }

  /**
   * The context records the account's current locking user.
   */
  public SaveContext createSaveContext(String reason, String usage, Terminal saveTerminal) {
    return new AccountSaveContext(reason, usage, saveTerminal, this.getUser());
  }

  @Override
  public void prepareForSave(SaveContext context) {
    this.currentSaveContext = (AccountSaveContext) context;
  }

  @Transient
  public AccountSaveContext getCurrentSaveContext() {
    return currentSaveContext;
  }

  public void setCurrentSaveContext(AccountSaveContext context) {
    currentSaveContext = context;
  }

  @Override
  public void save() {
    // Adjustment usages and the patron count are recalculated before the lock check, so they run
    // even when the save is then refused.
    getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
    calculateNumPatrons();
    // Reads the type through the getter so that a subclass override of getAccountType is stored in
    // the field and persisted.
    this.accountType = this.getAccountType();
    if (!this.isLocked()) {
      throw new IllegalStateException("Cannot save unlocked account " + this);
    }
    // When no context was prepared, a default with NORMAL usage on the local terminal is created.
    initCurrentSaveContext();
    // Whether the account is new must be captured before PersistenceManager.save gives it an ID,
    // because this drives the creation notification at the end. The creation time is also reset to
    // now for the first save.
    boolean notifyCreated = !this.isPersistent();
    if (!this.isPersistent()) {
      localCreationTime = new Date();
    }
    customer.saveChild();
    // Closing rounding is applied before the total snapshot, so a rounding transaction added here
    // is already present when savedTotal is taken.
    this.checkAndApplyAccountRoundingIfRequired();
    this.savedTotal = getSummaryTotal();
    // Saves from a head-office delegate leave the modification time unchanged.
    if (!PersistenceManager.getPersistenceDelegate().isHeadOffice()) {
      this.modDateTime = new Date();
    }
    // Missing user links default to the locking user. The assigned user is set once items exist or
    // when the account is closed, and the closing user only for a closed account.
    if (openingUser.isNull()) {
      this.setOpeningUser(getUser());
    }
    if (assignedUser.isNull() && !getItems().isEmpty()) {
      this.setAssignedUser(getUser());
    }
    if (closingUser.isNull() && AccountState.CLOSED.equals(this.getAccountState())) {
      this.setClosingUser(this.getUser());
      if (assignedUser.isNull()) {
        this.setAssignedUser(getUser());
      }
    }
    // The account row is stored first. Then the item events are logged, and the children follow:
    // transactions, queued deleted transactions, adjustments, items, ticket data, coupons and
    // vouchers. Transactions, adjustments and items receive the save context before they are
    // saved.
    PersistenceManager.save(this);
    TerminalEventLog.logOrderedItems(getUser(), currentSaveContext.getTerminal(), this, getAllItems(), OrderItemLogType.SAVE);
    TerminalEventLog.logDeletedItems(getUser(), currentSaveContext.getTerminal(), this, getAllItems());
    TerminalEventLog.logRefundedItems(currentSaveContext, this, getAllItems());
    TerminalEventLog.logMovedItems(this.getUser(), this.currentSaveContext.getTerminal(), this, this.getAllItems());
    allFinanceTransactions.prepareForSave(currentSaveContext);
    allFinanceTransactions.saveChild();
    saveRemovedTransactions();
    adjustments.prepareForSave(currentSaveContext);
    adjustments.saveChild();
    items.prepareForSave(currentSaveContext);
    items.saveChild();
    ticketData.saveChild();
    couponUsages.saveChild();
    voucherTxns.saveChild();
    // Recomputes the total plus rounding after the save and compares it with the snapshot. A
    // difference is only logged.
    Price newTotal = this.getTotal(0.01).add(this.getTotalRoundingAmt());
    if (!newTotal.equals(savedTotal)) {
      MelveFen.LOG.warn("TOTAL HAS CHANGED! WAS " + savedTotal + ", is now" + newTotal);
    }
    if (notifyCreated) {
      PropertyIntegrationUtils.accountCreated(this);
    }
    // Closed notifications go out only once per close, after the children are stored. The flag is
    // then cleared.
    if(notifyClosed){
      PropertyIntegrationUtils.accountClosed(this);
      ReservationIntegrationUtils.accountClosed(this);
      notifyClosed = false;
    }
    this.customer.saveChild();
    // Clearing the context makes the next save without prepareForSave build a fresh default one.
    this.currentSaveContext = null;
    // A closed account that is not a debtor sale and still has a non-zero amount due is saved
    // anyway, and a warning is logged.
    if (AccountState.CLOSED.equals(this.getAccountState()) && !(Price.ZERO_DOLLAR.equals(this.getDue())) && !this.isDebtorSale()) {
	    	MelveFen.LOG.warn("ACCOUNT WAS CLOSED BUT WAS NOT BALANCED: Account " + this.getID() + " Due:" + this.getDue());
    }
  }

  public void initCurrentSaveContext() {
    // An existing context, such as one from prepareForSave, is kept.
    if (currentSaveContext == null) {
      this.currentSaveContext = (AccountSaveContext) this.createSaveContext(null, "NORMAL", Terminal.getLocalHost());
    }
  }

  public void saveRemovedTransactions() {
    // Saves each queued transaction, then empties the queue so it is not saved twice.
    for (FinanceTransaction transaction : removedTransactions) {
      transaction.saveChild();
    }
    removedTransactions.clear();
  }

  @Override
  public boolean hasChanged() {
    // True when the account row, any of the listed child collections or the customer reports a
    // change.
    return PersistenceManager.hasChanged(this) || items.hasChildChanged() || allFinanceTransactions.hasChildChanged() || voucherTxns.hasChildChanged() || customer.hasChildChanged() || adjustments.hasChildChanged() || ticketData.hasChildChanged();
  }

  public boolean hasItemsChanged() {
    return items.hasChildChanged();
  }

  public boolean hasVoucherTxnsChanged() {
    return voucherTxns.hasChildChanged();
  }

  protected List<SalesLineItem> copyItems(List<SalesLineItem> copyItems, EventContext context, boolean allowDeleted) {
    // Each copy gets an EventContext built from the original line's terminal, or the context
    // terminal when the original has none, and this account's locking user. Copies of inactive
    // units are dropped unless allowDeleted is true. The kept copies are added together through
    // addItemBefore with a null position and returned in input order.
    List<SalesLineItem> newItems = new ArrayList<SalesLineItem>(copyItems.size());
    for (SalesLineItem toMove : copyItems) {
      Terminal originalTerminal = toMove.getOriginalTerminal();
      if (originalTerminal == null) {
        originalTerminal = context.getTerminal();
      }
      SalesLineItem copyItem = toMove.copy(new EventContext(originalTerminal, getUser()), true);
      if (allowDeleted || getItemHelper().checkUnitStillActive(toMove)) {
        newItems.add(copyItem);
      }
    }
    this.getItemHelper().addItemBefore(null, newItems.toArray(new SalesLineItem[newItems.size()]));
    return newItems;
  }

  protected Map<SalesLineItem, Boolean> copyItemsWithPrintState(List<SalesLineItem> copyItems, EventContext context, boolean allowDeleted) {
    // Same copy rules as copyItems, but each kept copy is mapped to its original's printed flag.
    // LinkedHashMap keeps the input order, and the copies are added one at a time.
    Map<SalesLineItem, Boolean> newItemsMap = new LinkedHashMap<SalesLineItem, Boolean>();
    for (SalesLineItem toMove : copyItems) {
      Terminal originalTerminal = toMove.getOriginalTerminal();
      if (originalTerminal == null) {
        originalTerminal = context.getTerminal();
      }
      SalesLineItem copyItem = toMove.copy(new EventContext(originalTerminal, getUser()), true);
      if (allowDeleted || getItemHelper().checkUnitStillActive(toMove)) {
        newItemsMap.put(copyItem, toMove.isPrinted());
      }
    }
    for (SalesLineItem item : newItemsMap.keySet()) {
      this.getItemHelper().addItemBefore(null, item);
    }
    return newItemsMap;
  }


  /**
   * 
   * @param target
   *          the account to move the items to
   * @param itemsToTransfer
   * @param context
   * @return
   */
  public List<SalesLineItem> transferItemsTo(Account target, List<? extends SalesLineItem> itemsToTransfer, EventContext context) {
    // Delegates to the item helper with its boolean option set to true.
    return getItemHelper().transferItemsTo(target, itemsToTransfer, true, context);
  }

  public void printPrepDockets(Terminal printedFrom) throws Exception {
    // Prep dockets are never printed for an account on hold. Debug mode throws, and normal mode
    // logs the exception and returns.
    if (!isOnHold()) {
      PrepDocketHelper.create(this).printPrepDockets(printedFrom, false, false);
    }
    else {
      IllegalStateException ex = new IllegalStateException("Cannot print prep dockets for account on hold");
      if (Config.isDebuging()) {
        throw ex;
      }
      else {
        MelveFen.LOG.warn("Attempt to print prep dockets for on hold account", ex);
      }
    }
  }

  public void printClosingReceiptDockets(Terminal printedOn, List receiptPrinters) throws Exception {
    // An empty printer list prints nothing. An unsaved account is refused only when the "debug"
    // config flag is on; otherwise the payoff docket is printed even without an order number.
    if (!receiptPrinters.isEmpty()) {
      if (!this.isPersistent() && Config.getBooleanValue("debug")) {
        throw new IllegalStateException("Cannot print the Closing Receipt Docket because the account " + this.toString() + " has " + " no order number.");
      }
      else {
        DocketProcessor.printPayoffDocket(receiptPrinters, this, getUser(), printedOn);
      }
    }
  }

  @Override
  public void printReceiptDockets(User usr, Terminal printedFrom, List receiptPrinters) throws Exception {
    super.printReceiptDockets(usr, printedFrom, receiptPrinters);
    this.setReceiptState(Account.ReceiptPrintState.RECEIPT_PRINTED);
    if (this.isPersistent()) {
      PersistenceManager.update(this, new PropertiedObject.Property[] { Properties.RECEIPT_STATE});
    }
    PropertyIntegrationUtils.receiptPrinted(this);
    ReservationIntegrationUtils.receiptPrinted(this);
  }

  public static Account reload(Account toReload) {
    // Loads a fresh instance by ID and runtime class. An unsaved account throws
    // IllegalStateException.
    if (!toReload.isPersistent()) {
      throw new IllegalStateException("Cannot reload an account which is not in the DB");
    }
    return (Account) PersistenceManager.getByID(toReload.getID(), toReload.getClass());
  }

  public static List<Account> getOpenAccounts(AccountType type) {
    // Uses the type's string form as the account_type value and returns accounts oldest first by
    // creation time.
    List<Account> accounts = PersistenceManager.getObjectList(Account.class, "SELECT sales_account.* " + "FROM sales_account " + "WHERE account_type = ? " + "AND account_state = 'OPEN'"
        + "ORDER BY creation_time", new Object[] { type.toString() });
    return accounts;
  }

  public static List<Account> getOpenCurrentDayAccounts(AccountType type, TradingDay tradingDay) {
    // Same as getOpenAccounts, but it also requires a match on the trading day's ID.
    List<Account> accounts = PersistenceManager.getObjectList(Account.class, "SELECT sales_account.* " + "FROM sales_account " + "WHERE account_type = ? "
        + "AND account_state = 'OPEN'" + "AND FK_finance_trading_day = ? " + "ORDER BY creation_time", new Object[] { type.toString(), tradingDay.getID() });
    return accounts;
  }

  public static List<Account> getAccounts(Shift shift) {
    // Returns every account of the shift, open or closed, in database order.
    List<Account> accounts = PersistenceManager.getObjectList(Account.class, "SELECT sales_account.* " + "FROM sales_account " + "WHERE FK_Finance_shift = ?", new Object[] { shift.getID() });
    return accounts;
  }

  public static List getAccounts(AccountType type, boolean open, Shift shift) {
    // true selects OPEN accounts and false selects CLOSED ones, oldest first within the shift and
    // type.
    String openStatus;
    if (open) {
      openStatus = "OPEN";
    }
    else {
      openStatus = "CLOSED";
    }
    List accounts = PersistenceManager.getObjectList(Account.class, "SELECT sales_account.* " + "FROM sales_account "
        + "WHERE sales_account.FK_finance_shift = ? " + "AND account_type = ? " + "AND sales_account.account_state = ? "+ "ORDER BY creation_time", new Object[] { shift.getID(), type.toString(), openStatus });
    return accounts;
  }

  public static List<Account> getAllOpenAccounts() {
    // Runs one query per type and concatenates the results in the order getTypes returns them.
    // Ordering by creation time holds only within each type.
    List<Account> accounts = new ArrayList<Account>();
    AccountType[] accountTypes = AccountType.getTypes();
    for (int i = 0; i < accountTypes.length; i++) {
      accounts.addAll(getOpenAccounts(accountTypes[i]));
    }
    return accounts;
  }

  public static List<Account> getAllOpenCurrentDayAccount() {
    // Same as getAllOpenAccounts, limited to the current trading day.
    List<Account> accounts = new ArrayList<Account>();
    AccountType[] accountTypes = AccountType.getTypes();
    for (int i = 0; i < accountTypes.length; i++) {
      accounts.addAll(getOpenCurrentDayAccounts(accountTypes[i], TradingDay.getCurrentTradingDay()));
    }
    return accounts;
  }


  @Override
  @Transient
  public int getOrderNumber() {
    // The order number wraps at the configured limit. For example, ID 1234 with a limit of 1000
    // gives 234, and a limit of 0 throws ArithmeticException.
    int limit = SystemProperty.getInstance()
        .getLimitOfOrderNumber();
    return (int) this.intID() % limit;
  }

  /**
   * @ORM
   */
  @Column(name = "saved_total")
  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
  public Price getSavedTotal() {
    // Falls back to the live total when no snapshot exists. getTotal reads this getter only when
    // savedTotal is set, so the two do not recurse.
    if (savedTotal == null) {
      return getTotal();
    }

    return this.savedTotal;
  }

  @Transient
  public DebtorSale getUniqueDebtorSale() {
    if (debtorSale.size() == 1) {
      return this.debtorSale.get(0);
    }
    else if (debtorSale.size() > 1) {
      throw new IllegalStateException("Sale accounts and debtor sales should have a one to one relationship.  DebtorSale size: " + debtorSale.size());
    }
    else {
      return null;
    }
  }

  @Transient
  public AbstractDebtor getDebtor() {
    if (this.isDebtorSale()) {
      return this.getUniqueDebtorSale()
          .getDebtor();
    }
    else {
      return null;
    }
  }

  @Transient
  public boolean isDebtorSale() {
    if (debtorSale.size() == 1) {
      return true;
    }
    else if (debtorSale.size() > 1) {
      throw new IllegalStateException("Sale accounts and debtor sales should have a one to one relationship.  DebtorSale size: " + debtorSale.size());
    }
    else {
      return false;
    }
  }

  public void setDebtorSale(DebtorSale theDebtorSale) {
    // The debtor sale must already point back at this account. Any earlier link is replaced.
    if (!theDebtorSale.getSaleAccount()
        .equals(this)) {
      throw new IllegalArgumentException("Should only be called by debtor sale to set up the link back before being persisted!!!");
    }
    debtorSale.clear();
    debtorSale.add(theDebtorSale);
  }


  public void nukeAccount() {
    // The debtor sale is nuked first, then the account through the remote database by its int ID.
    // A RemoteException is handed to Data.handleException rather than thrown.
    if (this.isDebtorSale()) {
      this.getUniqueDebtorSale()
          .nukeSale();
    }
    try {
      Data.database.nukeAccount(this.intID());
    } catch (RemoteException e) {
      Data.handleException(e);
    }
  }

  /**
   * @return the type of this account
   * @ORM
   */
  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.sales.AccountType") })
  @Column(name = "account_type")
  public AccountType getAccountType() {
    return accountType;
  }

  @Transient
  public List<SalesLineItem> getOrderedItems() {
    if (orderedItems == null) {
      orderedItems = new LinkedList<SalesLineItem>();
    }
    return orderedItems;
  }

  /**
   * Adds a temporary item. These items are not persisted.
   */
  @Override
  public void addOrderedItem(SalesLineItem item) {
    // Only items with no owning account are accepted, which keeps the buffer separate from the
    // items list.
    if (item.getAccount() != null) {
      throw new IllegalStateException("Items belonging to accounts should" + " not be added to this " + "list. This list holds temporary items"
          + " which may be added to this account.");
    }
    getOrderedItems().add(item);
  }

  public void addOrderedItems(List newItems) {
    for (Iterator i = newItems.iterator(); i.hasNext();) {
      this.addOrderedItem((SalesLineItem) i.next());
    }
  }

  public void removeOrderedItems(List itemsToRemove) {
    getOrderedItems().removeAll(itemsToRemove);
  }

  @Transient
  public SalesLineItem getLastItemOrdered() {
    if (getOrderedItems().size() == 0) {
      return null;
    }
    else {
      return orderedItems.get(orderedItems.size() - 1);
    }
  }

  public void addOrderedItemsToAccount() {
    // Lines with zero quantity are not added but are still cleared with the rest, so the buffer
    // always ends empty.
    for (SalesLineItem toAdd : getOrderedItems()) {
      if (toAdd.getQuantity()
          .notEquals(0)) {
        getItemHelper().addItem(toAdd);
      }
    }
    clearOrderedItems();
  }

  public void addOrderedItemToAccount(SalesLineItem toAdd) {
    // Takes the line out of the buffer and adds it whatever its quantity.
    orderedItems.remove(toAdd);
    getItemHelper().addItem(toAdd);
  }

  public void clearOrderedItems() {
    getOrderedItems().clear();
  }

  public void mergeItemIntoOrderedList(SalesLineItem newItem, boolean increment, EventContext context) {
    // The item helper merges the new item into the buffer, either incrementing a matching line or
    // adding a new one depending on increment.
    getItemHelper().mergeItemIntoOrderedList(orderedItems, newItem, increment, context);
  }

  /**
   * Two persistent values, registered by their description strings.
   */
  public static class ReceiptPrintState extends PersistentEnumeration {
    public static final ReceiptPrintState RECEIPT_PRINTED     = new ReceiptPrintState("receipt printed");
    public static final ReceiptPrintState RECEIPT_NOT_PRINTED = new ReceiptPrintState("receipt not printed");

    public static final Map<String, ReceiptPrintState> register = PersistentEnumeration.buildRegister(new ReceiptPrintState[] { ReceiptPrintState.RECEIPT_PRINTED, ReceiptPrintState.RECEIPT_NOT_PRINTED });

    private ReceiptPrintState(String desc) {
      super(desc);
    }

    public static Map getRegister() {
      return register;
    }
  }

  public boolean isNumberPatronsModifiable(List itemsToTransfer) {
    return false;
  }

  /**
   * Active only when patrons are determined per item. It sums each active line's patron count; for
   * example, lines with 2, 0 and 4 give 6. It assigns the field directly, so MAX_NUM_PATRONS does
   * not cap it. Otherwise the stored count is kept.
   */
  private void calculateNumPatrons() {
    if (DeterminePatrons.Item.equals(SystemProperty.getInstance()
        .getDeterminePatrons())) {
      int num = 0;
      for (SalesLineItem lineItem : this.activeItems) {
        num += lineItem.getNumPatrons();
      }
      this.numPatrons = num;
    }
  }

  @Transient
  protected boolean isNeedsPriceUpdate() {
    return needsPriceUpdate;
  }

  protected void setNeedsPriceUpdate() {
    this.needsPriceUpdate = true;
  }

  @Override
  @Transient
  public Price getTotal() {
    Price total = getSummaryTotal();
	// Only a closed, unlocked account whose live total differs from its snapshot triggers a
	// recalculation of adjustment usages and a second summary. A warning follows if the result
	// still matches the snapshot neither with nor without rounding. For example, a live total of
	// 20.01 with 0.01 rounding matches a saved 20.00 and passes silently.
	if(!this.isLocked() && !this.isOpen() && this.savedTotal != null && !total.equals(savedTotal)) {
      MelveFen.LOG.info("Account.getTotal() - Recalculating total, saved total was not equal to getTotal on closed account Saved total : "+getSavedTotal()+"  Account total : "+total+"  on account: "+this);
      getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
      total = getSummaryTotal();
      if(!total.equals(savedTotal) && !total.subtract(this.getTotalRoundingAmt()).equals(savedTotal)) {
        MelveFen.LOG.warn("Having recalculated the total and resaved it, saved total should equal getTotal(), savedTotal : "+getSavedTotal()+"  getTotal(): "+total);
      }
    }
  	return total;
  }

  @Transient
  public String getRendererLabel() {
    if (rendererLabel == null) {
      rendererLabel = createRendererLabel();
    }
    return rendererLabel;

  }

  /**
   * Subclasses can override this to give renderers a label other than getLabel.
   */
  protected String createRendererLabel() {
    return this.getLabel();
  }

  @Override
  @Transient
  public String getType() {
    return this.getAccountType()
        .toString();
  }

  @Override
  @Transient
  public boolean isAccount() {
    return true;
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!this.getClass()
        .equals(other.getClass())) {
      return false;
    }
    Account otherAccount = (Account) other;
    if (this.isPersistent() && otherAccount.isPersistent() && otherAccount.getID()
        .equals(this.getID())) {
      return true;
    }
    return super.equals(other);
  }

  /**
   * @ORM
   */
  @Column(name = "eta")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getEta() {
    return eta;
  }

  public void setEta(Date value) {
    eta = value;
  }

  public boolean hasPayments() {
    // Sums the paid amounts of active transactions only. A payment of 10 and a refund of -10 net
    // to zero and give false.
    Price totalPayments = Price.ZERO_DOLLAR;
    for (Iterator it = this.getFinanceTransactions()
        .iterator(); it.hasNext();) {
      FinanceTransaction tran = (FinanceTransaction) it.next();
      totalPayments = totalPayments.add(tran.getPaid());
    }
    return !totalPayments.isZero();
  }

  /** Ordermite Classes. **/
  public static class AccountClassType extends PersistentEnumeration {
    public static final AccountClassType TABLE     = new AccountClassType("TABLE");
    public static final AccountClassType PHONE     = new AccountClassType("PHONE");
    public static final AccountClassType TAKE_AWAY = new AccountClassType("TAKE_AWAY");
    public static final AccountClassType DRIVE_THRU = new AccountClassType("DRIVE_THRU");
    public static final AccountClassType BAR_TAB = new AccountClassType("BAR_TAB");
    public static final AccountClassType REFUND = new AccountClassType("REFUND");
    public static final AccountClassType ONLINE = new AccountClassType("ONLINE");

    private AccountClassType(String desc) {
      super(desc);
    }

    public static final Map register = buildRegister(new AccountClassType[] { TABLE, PHONE, TAKE_AWAY, DRIVE_THRU, BAR_TAB, REFUND, ONLINE });

    public static Map getRegister() {
      return register;
    }
  }

  /**
   * true maps to OPEN and false to CLOSED. Unlike close, this sets no close time, closing user or
   * notification.
   */
  protected void setOpen(boolean newOpen) {
    if (newOpen) {
      this.setAccountState(AccountState.OPEN);
    }
    else {
      this.setAccountState(AccountState.CLOSED);
    }
  }

  /**
   * @ORM
   */
  @Column(name = "account_state")
  @Enumerated(EnumType.STRING)
  public AccountState getAccountState() {
    return accountState;
  }

  protected void setAccountState(AccountState state) {
    this.accountState = state;
  }

  protected void setCustomer(Customer cust) {
    customer.set(cust);
  }

  /**
   * @ORM
   */
  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
      parameters = { @Parameter(name = "enumClass", value = "melvefen.database.sales.Account$ReceiptPrintState"),
          @Parameter(name = "defaultValue", value = "receipt printed") })
  @Column(name = "receipt_state")
  public ReceiptPrintState getReceiptState() {
    return receiptState;
  }

  protected void setTradingDay(TradingDay day) {
    this.tradingDay.set(day);
  }

  /**
   * @ORM
   */
  @OneToMany(mappedBy = "account", targetEntity = SalesPriceAdjustment.class)
  @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
  protected List<SalesPriceAdjustment> getAdjustments() {
    return adjustments;
  }

  protected void setAdjustments(List<SalesPriceAdjustment> adjs) {
    adjustments = adjustments.clone();
    adjustments.set(adjs);
  }

  protected void setUser(User usr) {
    this.user.set(usr);
  }

  protected void setFinanceTransactions(List<FinanceTransaction> financeTransactions) {
    allFinanceTransactions = allFinanceTransactions.clone();
    allFinanceTransactions.set(financeTransactions);
  }

  protected void setShift(Shift shft) {
    this.shift.set(shft);
  }

  protected void setItems(List<SalesLineItem> itms) {
    items = items.clone();
    items.set(itms);
  }

  protected void setSavedTotal(Price total) {
    this.savedTotal = total;
  }

  public void setAccountType(AccountType type) {
    this.accountType = type;
  }

  protected void setCreationDateTime(Date dateTime) {
    this.creationDateTime = dateTime;
  }

  /**
   * @return true if this account contains any transaction which hasn't been
   *         persisted, i.e any new payments
   */
  public boolean hasUnsavedFinanceTransaction() {
    // Only active transactions are checked, so an unsaved transaction already marked DELETED does
    // not count.
    boolean hasUnsaved = false;
    for (Iterator<FinanceTransaction> it = this.getFinanceTransactions()
        .iterator(); it.hasNext();) {
      FinanceTransaction tran = it.next();
      if (!tran.isPersistent()) {
        hasUnsaved = true;
        break;
      }
    }
    return hasUnsaved;
  }

  @Override
  public boolean hasEftposDockets() {
    // Passes the full list, including soft-deleted transactions, to the helper.
    return PayableHelper.hasEftposDockets(allFinanceTransactions);
  }

  @Override
  @Transient
  public List<FinanceTransactionDocket> getEftposDockets() {
    return PayableHelper.getEftposDockets(allFinanceTransactions);
  }

  public void addToTicketData(String line) {
    // Null lines are ignored, and a line whose text exactly equals an existing entry is not added
    // again.
    if (line == null) {
      return;
    }
    for (TakeawayTicketData data : ticketData) {
      if (line.equals(data.getText())) {
        return;
      }
    }
    ticketData.add(new TakeawayTicketData(line));
  }

  @Transient
  public List<String> getTicketData() {
    List<String> stringTicketData = new ArrayList<String>();
    for (TakeawayTicketData data : ticketData) {
      stringTicketData.add(data.getText());
    }
    return stringTicketData;
  }

  public boolean hasTicketData() {
    return !ticketData.isEmpty();
  }

  public void clearTicketData() {
    ticketData.clear();
  }

  public void replaceTicketData(String replace, String with) {
    // Every entry whose text exactly equals replace is changed. replace must not be null.
    for (TakeawayTicketData data : ticketData) {
      if (replace.equals(data.getText())) {
        data.setText(with);
      }
    }
  }

  protected void setTicketData(List<TakeawayTicketData> newTicketData) {
    ticketData = ticketData.clone();
    ticketData.set(newTicketData);
  }

  /**
   * Base accounts require none of these ticket fields.
   */
  public boolean requiresTicketDataName(Terminal terminal) {
    return false;
  }

  public boolean requiresTicketDataEatIn(Terminal terminal) {
    return false;
  }

  public boolean requiresTicketDataStandNum(Terminal terminal) {
    return false;
  }

  @Transient
  public boolean isTotalChanged() {
    // Unsaved accounts always count as changed. A saved account with no snapshot compares the live
    // total with itself through getSavedTotal, so it counts as unchanged.
    return !this.isPersistent() || !this.getTotal()
        .equals(this.getSavedTotal());
  }

  @Transient
  public boolean isDeliverable() {
    return false;
  }

  /**
   * @ORM
   */
  @Override
  @Column(name = "patrons")
  public int getNumPatrons() {
    return numPatrons;
  }
  public void setNumPatrons(int newNumPatrons) {
    // Values above MAX_NUM_PATRONS are capped. Zero and negative values are stored as given.
    int newNum = newNumPatrons;
    if(newNum > MAX_NUM_PATRONS) {
      newNum = MAX_NUM_PATRONS;
    }
    this.numPatrons = newNum;
  }

  /**
   * @ORM
   */
  @Column(name = "card_id")
  public String getCardId() {
    return cardId;
  }

  public void setCardId(String value) {
    this.cardId = value;
  }

  /**
   * @ORM
   */
  @Column(name = "comment")
  public String getComment() {
    return comment;
  }

  public void setComment(String newComment) {
    // An empty string is stored as null, so hasComment returns false for it.
    if (newComment == null || newComment.equals("")) {
      comment = null;
    }
    else {
      comment = newComment;
    }
  }

  public boolean hasComment() {
    return this.getComment() != null;
  }

  public void clearCustomerFields(EventContext context) {
    // Uses the event-context overload, so the old customer is saved and the items are updated for
    // having no customer.
    this.setCustomer(null, context);
    this.setCardId(null);
  }

  public boolean shouldAutoFillAccount() {
    return false;
  }

  @Override
  @Transient
  public List<SalesLineItem> getActiveItemsModifiable() {
    // Returns the live cache, built through getItems if needed. Edits to it change what getItems
    // returns afterwards.
    if (activeItems == null) {
      this.getItems();
      if (activeItems == null) {
        this.activeItems = new ArrayList<SalesLineItem>();
      }
    }
    return activeItems;
  }


  @Transient
  public List<SalesCouponUsage> getCouponUsages() {
    return couponUsages;
  }

  protected void setCouponUsages(List<SalesCouponUsage> usages) {
    couponUsages = couponUsages.clone();
    couponUsages.set(usages);
  }

  public synchronized void addSalesCouponUsage(SalesCouponUsage usage) {
    // Synchronised on the account. A usage already present is not added again.
    if(!couponUsages.contains(usage)) {
      couponUsages.add(usage);
    }
  }

  public synchronized void removeSalesCouponUsage(SalesCouponUsage usage) {
    couponUsages.remove(usage);
  }

  @Column(name = "Time_Due")
  @Temporal(TemporalType.TIME)
  public Date getTimeDue() {
    return timeDue;
  }
  /**
   * Outside head office, each change recalculates prepPrintDue, so setting both time and date runs
   * the calculation twice.
   */
  public void setTimeDue(Date newTimeDue) {
    this.timeDue = newTimeDue;
    if(!PersistenceManager.getPersistenceDelegate().isHeadOffice()) {
      AccountTimeDueHelper.calculatePrepPrintDue(this);
    }
  }
  @Column(name = "Date_Due")
  @Temporal(TemporalType.DATE)
  public Date getDateDue() {
    return dateDue;
  }
  public void setDateDue(Date newDateDue) {
    this.dateDue = newDateDue;
    if(!PersistenceManager.getPersistenceDelegate().isHeadOffice()) {
      AccountTimeDueHelper.calculatePrepPrintDue(this);
    }
  }
  @Column(name = "prep_docket_print_time")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getPrepPrintDue() {
    return prepPrintDue;
  }
  protected void setPrepPrintDue(Date newPrepPrintDue) {
    this.prepPrintDue = newPrepPrintDue;
  }
  @Transient
  public void clearPrepPrintDue() {
    this.setPrepPrintDue(null);
  }
  
  public boolean hasTimeDue() {
    return this.timeDue != null;
  }

  @Transient
  public String getFormattedTimeDueString() {
    return AccountTimeDueHelper.getFormattedTimeDueString(this);
  }

  private void checkAndApplyAccountRoundingIfRequired() {
    // Runs only for closed accounts whose amount due is non-zero but within plus or minus
    // Price.EQUIVALENT_THRESHOLD. A due outside that band is left for the unbalanced-close warning
    // in save().
    if (AccountState.CLOSED.equals(this.getAccountState())) {
      // If the due amount is not zero but is near zero we do a "rounding"
      // transaction
      double due = this.getDue()
          .doubleValue();
      if (!(this.getDue()
          .equals(Price.ZERO_DOLLAR)) 
          && (due >= -Price.EQUIVALENT_THRESHOLD) 
          && (due <= Price.EQUIVALENT_THRESHOLD)) {
        // The first active zero-value cash transaction is reused when there is one, so repeat
        // saves do not add more rounding transactions.
        FinanceTransaction roundingTran = getExistingAccountRoundingTransaction();
        if (roundingTran == null) {
          // No existing rounding transaction, create a new one.
          EventContext context = this.getEventContext();
          CashDrawer transactionCD = null;
          Terminal transactionTerm = context.getTerminal();
          List<CashDrawer> cashdrawers = transactionTerm.getAvailableCashDrawers(context.getUser());
          MelveFen.LOG.info("Performing rounding transaction, User: " + context.getUser()
              .toString() + ", Cashdrawers Found: " + cashdrawers.toString());
          // Uses the first cash drawer the terminal offers the user. If there is none, it falls
          // back to the office drawer on the server terminal.
          if (!cashdrawers.isEmpty()) {
            transactionCD = cashdrawers.get(0);
          }
          else {
            // No cash drawer for this terminal
            transactionTerm = Terminal.getServerMateTerminal();
            transactionCD = CashDrawer.getOfficeCashDrawer(transactionTerm, context.getUser());
          }
          // The new cash transaction moves no money. Its rounding amount is the negated due, so a
          // due of 0.01 becomes a rounding of -0.01.
          CashTransaction cashTransaction = new CashTransaction(new FinanceTransactionContext(
              new EventContext(transactionTerm, context.getUser()), transactionCD), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR);
          // the amt required to balance account, this will be stored as the
          // rounding amt on the transaction
          cashTransaction.setRoundingAmt(this.getDue(0.01)
              .negate());
          this.addFinanceTransaction(cashTransaction);
        }
        else {
          // The rounding transaction already exists, augment the rounding
          // amount
          // so that the due becomes zero.
          roundingTran.setRoundingAmt(roundingTran.getRoundingAmt()
              .subtract(new Price(due, 0.01)));
        }
      }
    }
  }


  /**
   * Get an existing "rouding" transaction if one exists
   */
  @Transient
  private FinanceTransaction getExistingAccountRoundingTransaction() {
    // Picks the first active cash-type transaction with zero paid and zero tendered, which matches
    // the shape of the rounding transaction created above.
    for (FinanceTransaction financeTrans : this.allFinanceTransactions) {
      if (financeTrans.isActive() && financeTrans.getType()
          .equals(FinanceUnit.CASH_TYPE.toString()) && financeTrans.getPaid()
          .isZero() && financeTrans.getTendered()
          .isZero() && financeTrans.isActive()) {
        return financeTrans;
      }
    }
    return null;
  }

  @Column(name = "closed_time")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getClosedDateTime() {
    return this.closedDateTime;
  }
  protected void setClosedDateTime(Date closedDateTime) {
    this.closedDateTime = closedDateTime;
  }

  @Column(name = "mod_time")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getModDateTime() {
    return this.modDateTime;
  }
  protected void setModDateTime(Date modDateTime) {
    this.modDateTime = modDateTime;
  }

  @Override
  @Transient
  public List<GiftVoucherTransaction> getVoucherTxns() {
    return voucherTxns;
  }

  protected void setVoucherTxns(List<GiftVoucherTransaction> txns) {
    this.voucherTxns = voucherTxns.clone();
    this.voucherTxns.set(txns);
  }

  /**
   * Adds a txn instance to list.
   * 
   * @param txn
   * @return true if added, false otherwise
   */
  public boolean addVoucherTransaction(GiftVoucherTransaction txn) {
    // The account link is set on the transaction even when it is already in the list. Duplicates
    // are not added.
    if (txn != null) {
      txn.setAccount(this);
      if (!voucherTxns.contains(txn)) {
        return voucherTxns.add(txn);
      }
    }
    return false;
  }

  /**
   * Removes existing txn from list and adds txn instance to list.
   * Ensures integrity is maintained when persisting.
   * 
   * @param txn
   * @return true if added, false otherwise
   */
  public boolean updateVoucherTransaction(GiftVoucherTransaction txn) {
    // When an equal transaction is already present, it is removed and the given instance is
    // appended. The list then holds this instance, now at the end.
    if (txn != null) {
      txn.setAccount(this);
      if (!voucherTxns.contains(txn)) {
        return voucherTxns.add(txn);
      }
      else {
        voucherTxns.remove(txn);
        return voucherTxns.add(txn);
      }
    }
    return false;
  }

  /**
   * Removes txn from list.
   * 
   * @param txn
   * @return true if removed, false if not present in list
   */
  public boolean removeVoucherTransaction(GiftVoucherTransaction txn) {
    if (txn == null) {
      return false;
    }
    return voucherTxns.remove(txn);
  }

  /**
   * Ensures integrity of transaction instances.
   * Can use this to get a fresh copy from db if transaction is removed from persistence
   * layer whilst local transaction is still working on it. 
   * Maintains non persistent list members.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void refreshVoucherTxns() {
    // Unsaved accounts are left alone. Unpersisted transactions are set aside, the persisted ones
    // are reloaded from the database for this account through addVoucherTransaction, and the local
    // ones are appended after them. Persisted transactions no longer in the database drop out.
    if (!this.isPersistent()) {
      return;
    }
    List<GiftVoucherTransaction> local = new ArrayList<GiftVoucherTransaction>();
    for (GiftVoucherTransaction txn : voucherTxns) {
      if (!txn.isPersistent()) {
        local.add(txn);
      }
    }
    List<GiftVoucherTransaction> voucherFreshList = PersistenceManager.getObjectList(GiftVoucherTransaction.class,
        Query.select(GiftVoucherTransaction.class)
            .not()
            .isNull(GiftVoucherTransaction.Properties.ACCOUNT)
            .equals(GiftVoucherTransaction.Properties.ACCOUNT, this)
            .toString());
    this.voucherTxns.clear();
    for (GiftVoucherTransaction vTxn : voucherFreshList) {
      this.addVoucherTransaction(vTxn);
    }
    this.voucherTxns.addAll(local);
  }

  /**
   * Suppresses the closed notifications for the next save. A later successful close sets the flag
   * again.
   */
  public void disableNotifyClosed() {
    notifyClosed = false;
  }

  @ManyToOne
  @JoinColumn(name = "FK_config_user_opened")
  public User getOpeningUser() {
    return this.openingUser.get();
  }
  /**
   * The constructor sets the opening user, and save() defaults it to the locking user if it is
   * still empty.
   */
  public void setOpeningUser(User openingUser) {
    this.openingUser.set(openingUser);
  }

  @ManyToOne
  @JoinColumn(name = "FK_config_user_assigned")
  public User getAssignedUser() {
    return this.assignedUser.get();
  }
  /**
   * save() fills this with the locking user once the account has items, or when it is closed.
   */
  public void setAssignedUser(User assignedUser) {
    this.assignedUser.set(assignedUser);
  }

  @ManyToOne
  @JoinColumn(name = "FK_config_user_closed")
  public User getClosingUser() {
    return this.closingUser.get();
  }
  /**
   * close, or save() for a closed account, fills this with the locking user when it is empty.
   */
  public void setClosingUser(User closingUser) {
    this.closingUser.set(closingUser);
  }

  /**
   * Transient and only held here. It is neither stored nor computed by this class.
   */
  @Transient
  public int getDuration() {
    return this.duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  @Column(name = "ext_href")
  public String getExtHRef() {
    return this.extHRef;
  }

  public void setExtHRef(String href) {
    this.extHRef = href;
  }

  @Column(name = "source")
  public String getSource() {
    return this.source;
  }

  public void setSource(String newSource) {
    this.source = newSource;
  }

  @Column(name = "ext_docket_href")
  public String getExtDocketHRef() {
    return this.extDocketHRef;
  }

  public void setExtDocketHRef(String docketHRef) {
    this.extDocketHRef = docketHRef;
  }

  @Column(name = "ext_order_id")
  public String getExtOrderID() {
    return this.extOrderID;
  }
  public void setExtOrderID(String orderID) {
    this.extOrderID = orderID;
  }
  @Column(name = "ext_order_date_time")
  @Temporal(TemporalType.TIMESTAMP)
  public Date getExtOrderDateTime() {
    return this.extOrderDateTime;
  }
  public void setExtOrderDateTime(Date dateTime) {
    this.extOrderDateTime = dateTime;
  }
  
  /**
   * Marked transient, so unlike the other external fields it is not stored with the account.
   */
  @Transient
  public String getExtOrigin() {
    return this.extOrigin;
  }
  public void setExtOrigin(String value) {
    this.extOrigin = value;
  }
}
