/*
 * Evaluates an explicit trigger list under a given strategy, rather than the activated object's
 * own triggers, by choosing the All or Any evaluation from the strategy's concrete class; the
 * object's toString serves only as a debug label.
 */
package melvefen.database.inventory.triggers.activation;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * Special helper to purely deal with triggertree auto generated code
 */
public class AutoGenActivationHelper {
  public static boolean isActive(TriggerActivationStrategy strategy, TriggerActivated activatedObject,
    TriggerActivationContext context, List<AbstractTrigger> triggers) {
    if (strategy instanceof AllTriggerActivationStrategy) {
      return ((AllTriggerActivationStrategy) strategy).isActive(activatedObject.toString(), context, triggers);
    } else if (strategy instanceof AnyTriggerActivationStrategy) {
      return ((AnyTriggerActivationStrategy) strategy).isActive(activatedObject.toString(), context, triggers);
    } else {
      // Any other strategy, including null, fails both instanceof checks and counts as inactive.
      MelveFen.LOG.error("No such trigger activation strategy exists! Make sure that its either an instance of AllTriggerActivationStrategy, or AnyTriggerActivationStrategy");
      return false;
    }
  }
}
