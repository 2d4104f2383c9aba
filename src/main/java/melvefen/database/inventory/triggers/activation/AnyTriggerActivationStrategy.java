package melvefen.database.inventory.triggers.activation;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * Trigger condition that applies if any associated trigger applies
 */
class AnyTriggerActivationStrategy extends PersistentEnumeration implements TriggerActivationStrategy {
  public static final String LABEL = "Any triggers";
  /** For db mapping */
  public static final String DB_KEY = LABEL;

  /**
   * Keep constructor package protected to avoid clients instantiating this class directly.  Use {@link StrategyRegister} instead
   */
  protected AnyTriggerActivationStrategy() {
    super(LABEL, DB_KEY);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isActive(TriggerActivated activatedObject, TriggerActivationContext context) {
    return isActive(activatedObject.toString(), context, activatedObject.getTriggers());
  }

  /**
   * To be used manually for OnScreen items
   *
   * @param activatedObject String Description of the activated object (for debug purposes).  There is a risk that this won't be unique...
   * @param context TriggerActivationContext
   * @param triggers List
   *
   * @return true if any applicable triggers are enabled
   */
  protected boolean isActive(String activatedObject, TriggerActivationContext context, List<AbstractTrigger> triggers) {
    // An empty list never activates, matching the "all" strategy.
    if (triggers.isEmpty()) {
      return false;
    }
    for (AbstractTrigger trigger : triggers) {
      if (trigger == null) {
        // The new Exception is logged only to capture the caller's stack trace for the null entry.
        MelveFen.LOG.warn("Null trigger in triggered object : " + activatedObject + " and " + triggers.size() + " triggers", new Exception());
        continue;
      }
      // Returns at the first active trigger; a list holding only nulls yields false here, whereas
      // the "all" strategy yields true.
      if (trigger.isActive(context)) {
        return true;
      }
    }
    return false;
  }
}
