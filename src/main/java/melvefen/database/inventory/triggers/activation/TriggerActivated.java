package melvefen.database.inventory.triggers.activation;

import java.util.List;

import melvefen.database.Sequenced;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

/**
 * Defines the minimum behaviour required by a class to be activated by triggers
 */
public interface TriggerActivated extends Sequenced {
  /**
   * The strategy decides how getTriggers combines: ALL_TRIGGERS needs every non-null trigger
   * active, ANY_TRIGGERS needs one. Under either, an empty trigger list leaves the object
   * inactive.
   */
  public TriggerActivationStrategy getTriggerActivationStrategy();

  /**
   * Replacing the triggers through TriggerActivationSupport leaves this strategy unchanged.
   */
  public void setTriggerActivationStrategy(TriggerActivationStrategy triggerActivationStrategy);

  /**
   * Returns true if this object should be activated by the associated trigger conditions
   * @param context TriggerActivationContext
   * @return boolean
   */
  public boolean isActive(TriggerActivationContext context);

  /**
   * Each of these triggers represents a different condition under which this object should be activated.  Often the name of a trigger will be sufficient to describe
   * the condition.
   * There are two strategies for use here:
   * ALL_TRIGGERS, which means that all triggers represent conditions necessary for activation, and
   * ANY_TRIGGERS, which means that any one trigger enabled will cause activation (OR logic)
   *
   * @return a list of triggers associated with this object
   */
  public List<AbstractTrigger> getTriggers();

  /**
   * Removes the given trigger when it no longer represents a condition under which this object should be activated
   *
   * @param trigger Trigger the trigger
   * @return true if trigger was removed
   */
  public boolean removeTrigger(AbstractTrigger trigger);

  /**
   * Adds <code>trigger</code> as an additional condition under which this object should be activated
   *
   * @param trigger t
   * @return a new, persistent trigger link
   */
  public TriggerLink addTrigger(AbstractTrigger trigger);
}
