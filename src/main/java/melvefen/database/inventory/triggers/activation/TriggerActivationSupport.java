package melvefen.database.inventory.triggers.activation;

import java.util.List;

import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * Support methods for activating objects - not a base class
 */
public class TriggerActivationSupport {
  private final TriggerActivated activatedObject;

  public TriggerActivationSupport(TriggerActivated triggerActivated) {
    this.activatedObject = triggerActivated;
  }

  /** Replaces all triggers of the activated object with the given ones */
  public void setTriggers(List<AbstractTrigger> newTriggers) {
    // Existing triggers are removed before new ones are added, so a trigger present in both lists
    // is added back.
    List<AbstractTrigger> triggers = activatedObject.getTriggers();
    for (AbstractTrigger trigger : triggers) {
      activatedObject.removeTrigger(trigger);
    }
    for (AbstractTrigger trigger : newTriggers) {
      // Each addTrigger call creates a new trigger link.
      activatedObject.addTrigger(trigger);
    }
  }
}
