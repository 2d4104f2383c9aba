/*
 * Holds a serializable snapshot of a trigger activation context, for use at the HO, with every
 * entity reduced to a primitive. One constructor takes the values directly. The other copies them
 * from a TriggerActivationContext and turns each entity's local ID into an HO ID through a
 * translator built for the current store. Missing entities, IDs or dates become -1, a missing
 * account type becomes null and a missing account gives a zero saved total. The fields are final
 * and are exposed only through getters.
 */
package melvefen.database.inventory.triggers.activation;

import au.com.melvefen.persistence.PersistentObject;

import java.io.Serializable;
import java.util.Map;

import melvefen.database.misc.StoreGroup;
import melvefen.hom.synchronisation.IdTranslator;
import melvefen.hom.synchronisation.LocalIdTranslator;

import org.eclipse.jetty.util.ajax.JSON;

/**
 * A trigger activation context, as seen by the HO
 */
public class HOTriggerActivationContext implements Serializable {
  public static final long serialVersionUID = 1L;

  // TriggerActivationContext
  private final long storeId;
  private final long userId;
  private final long accountId;
  private final long terminalId;
  private final long tradingDayId;
  private final long shiftId;
  private final long customerId;
  private final long dateInMillis;
  
  // Account details
  private final String accountType;
  private final double accountSavedTotal;
  
  public HOTriggerActivationContext(long storeId, long userId, long accountId, long terminalId, long tradingDayId, long shiftId, long customerId, long dateInMillis, String accountType, double accountSavedTotal) {
    this.storeId = storeId;
    this.userId = userId;
    this.accountId = accountId;
    this.terminalId = terminalId;
    this.tradingDayId = tradingDayId;
    this.shiftId = shiftId;
    this.customerId = customerId;
    this.dateInMillis = dateInMillis;
    this.accountType = accountType;
    this.accountSavedTotal = accountSavedTotal;
  }

  public HOTriggerActivationContext(final TriggerActivationContext context) {
    // The store ID must be set first because the translator below is built from its supermask;
    // with no store ID it is -1.
    this.storeId = StoreGroup.getInstance().getStoreId() == null ? -1 : StoreGroup.getInstance().getStoreId().longValue();
    final IdTranslator translator = new LocalIdTranslator(LocalIdTranslator.getSupermaskForStore(storeId));
    this.userId = safeId(context.getUser(), translator);
    this.accountId = safeId(context.getAccount(), translator);
    this.terminalId = safeId(context.getTerminal(), translator);
    this.tradingDayId = safeId(context.getTradingDay(), translator); 
    this.shiftId = safeId(context.getShift(), translator);
    this.customerId = safeId(context.getCustomer(), translator);
    this.accountType = context.getAccountType() == null ? null : context.getAccountType().getType();
    // Stored as epoch milliseconds so the snapshot keeps no Date object; getDate already returns a
    // copy, so no state is shared with the context.
    this.dateInMillis = context.getDate() == null ? -1 : context.getDate().getTime();
    this.accountSavedTotal = context.getAccount() == null ? 0 : context.getAccount().getSavedTotal().doubleValue();
  }
  
  public String toJSONString() {
    return JSON.toString(this);
  }

  private long getLong(final Map map, final String property) {
    return ((Number) map.get(property)).longValue();
  }

  /**
   * Returns -1 both for a null object and for one with no ID yet, so these two cases look the same
   * in the snapshot; otherwise the local ID is converted to its HO form.
   */
  private long safeId(final PersistentObject obj, final IdTranslator translator) {
    if (obj != null) {
      if (obj.getID() == null) {
        return -1L;
      } else {
        return translator.convertToHOId(obj.getID());
      }
    }
    return -1L;
  }
  
  public long getStoreId() {
    return storeId;
  }
  
  public long getUserId() {
    return userId;
  }
  
  public long getAccountId() {
    return accountId;
  }
  
  public long getTerminalId() {
    return terminalId;
  }
  
  public long getTradingDayId() {
    return tradingDayId;
  }
  
  public long getShiftId() {
    return shiftId;
  }
  
  public long getCustomerId() {
    return customerId;
  }
  
  public String getAccountType() {
    return accountType;
  }
  
  public long getDateInMillis() {
    return dateInMillis;
  }
  
  public double getAccountSavedTotal() {
    return accountSavedTotal;
  }
}
