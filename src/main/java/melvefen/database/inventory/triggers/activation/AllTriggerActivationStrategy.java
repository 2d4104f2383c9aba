package melvefen.database.inventory.triggers.activation;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * Trigger condition that applies only if all associated triggers apply
 */
class AllTriggerActivationStrategy extends PersistentEnumeration implements TriggerActivationStrategy {
  public static final String LABEL = "All triggers";
  /** For db mapping */
  public static final String DB_KEY = LABEL;

  /**
   * Keep constructor package protected to avoid clients instantiating this class directly.  Use {@link StrategyRegister} instead
   */
  AllTriggerActivationStrategy() {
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
   * @param activatedObject String Description of the activated object (for debug purposes)
   * @param context TriggerActivationContext
   * @param triggers List
   *
   * @return true if all applicable triggers are enabled
   */
  protected boolean isActive(String activatedObject, TriggerActivationContext context, List<AbstractTrigger> triggers) {
    // An empty trigger list never activates, so an object with no triggers stays inactive under
    // this strategy as under the "any" one.
    if (triggers.isEmpty()) {
      return false;
    }

    boolean active = true;

    for (AbstractTrigger trigger : triggers) {
      // Null entries are skipped rather than counted as inactive; a list holding only nulls
      // therefore leaves active true.
      if (trigger == null) {
        MelveFen.LOG.debug("This TriggerActivated object, " + activatedObject +
                  ", contains a reference to a null trigger! Skipping this trigger...");
        continue;
      }
      boolean triggerActive = trigger.isActive(context);
      active = active && triggerActive;
      // Stops at the first inactive trigger, so later triggers are not evaluated for this context.
      if (!active) {
        break;
      }
    }
    return active;
  }
}
