package melvefen.database.inventory.triggers.activation;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.EventContext;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.users.User;

/**
 * Defines the minimum set of data required by a trigger condition to be satisfied
 */
public class TriggerActivationContext extends EventContext {
  /** Item group context, if any */
  private final ItemGroup itemGroup;
  /** Current date/time (mandatory) */
  private final Date date;
  /** Customer in the case of an account (optional) */
  private final Customer customer;

  /**
   * A minimum set of data to  support triggers
   *
   * @param context EventContext
   */
  public TriggerActivationContext(EventContext context) {
    // Uses the current time with milliseconds cleared, and sets no item group or customer.
    this(context, new Date(), null);
  }

  /**
   * A minimum set of data to  support triggers
   *
   * @param context EventContext
   * @param currentCustomer Customer
   */
  public TriggerActivationContext(EventContext context, Customer currentCustomer) {
    super(context);
    // Clears milliseconds as the other constructors do, e.g. 12:30:05.789 becomes 12:30:05.000. No
    // item group is set, so getAccount and getAccountType return null.
    Calendar cal = Calendar.getInstance();
    cal.clear(Calendar.MILLISECOND);
    this.date = cal.getTime();
    this.customer = currentCustomer;
    this.itemGroup = null;
  }

  /**
   * A minimum set of data to  support triggers
   *
   * @param context EventContext
   * @param currentItemGroup ItemGroup
   */
  public TriggerActivationContext(EventContext context, ItemGroup currentItemGroup) {
    // With an item group, the date is its account's creation time rather than now, so that group's
    // account must be non-null.
    this(context, currentItemGroup != null ? currentItemGroup.getAccount().getCreationDateTime() : new Date(), currentItemGroup);
  }

  /**
   * A minimum set of data to  support triggers
   *
   * @param context EventContext
   * @param currentDate Date
   * @param currentItemGroup ItemGroup
   */
  public TriggerActivationContext(EventContext context, Date currentDate, ItemGroup currentItemGroup) {
    super(context);
    // Milliseconds are cleared here; the customer is always null on this path.
    this.date = DateTimeUtils.clearMillis(currentDate);
    this.itemGroup = currentItemGroup;
    this.customer = null;
  }

  /**
   * A minimum set of data to  support triggers
   *
   * @param context EventContext
   * @param currentDate Date
   * @param currentItemGroup ItemGroup
   * @param currentCustomer Customer
   */
  public TriggerActivationContext(EventContext context, Date currentDate, ItemGroup currentItemGroup, Customer currentCustomer) {
    super(context);
    // The date is stored as given, without clearing milliseconds, and must be non-null because
    // getDate dereferences it.
    this.date = currentDate;
    this.itemGroup = currentItemGroup;
    this.customer = currentCustomer;
  }

  public TriggerActivationContext(Terminal newTerminal, User newUser,
                                  TradingDay newTradingDay, Shift newShift,
                                  Date newDate,
                                  ItemGroup newItemGroup,
                                  Customer newCustomer) {
    super(newTerminal, newUser, newTradingDay, newShift);
    // As above, the date keeps its milliseconds and must be non-null.
    this.date = newDate;
    itemGroup = newItemGroup;
    customer = newCustomer;
  }

  public Customer getCustomer() {
    return customer;
  }

  public Date getDate() {
    // Returns a copy so callers cannot change the stored date.
    return new Date(date.getTime());
  }

  public Account getAccount() {
    return itemGroup != null ? itemGroup.getAccount() : null;
  }

  public ItemGroup getItemGroup() {
    return itemGroup;
  }

  public AccountType getAccountType() {
    // Assumes the item group's account is non-null.
    return itemGroup != null ? getAccount().getAccountType() : null;
  }

  /**
   * @return String item group and date
   */
  @Override
  public String toString() {
    return itemGroup + "-" + date;
  }
}
