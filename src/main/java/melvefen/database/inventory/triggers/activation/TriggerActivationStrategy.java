package melvefen.database.inventory.triggers.activation;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Describes an algorithm used to determine under what conditions objects ought to be activated
 */
public interface TriggerActivationStrategy extends Displayable {
  /**
   * These constants are the single instances that StrategyRegister registers and that
   * AutoGenActivationHelper tells apart with instanceof.
   */
  TriggerActivationStrategy ALL_TRIGGERS = new AllTriggerActivationStrategy();
	TriggerActivationStrategy ANY_TRIGGERS = new AnyTriggerActivationStrategy();

	/**
	 * Built separately from StrategyRegister, so a new strategy has to be added to both.
	 */
	Map<String, TriggerActivationStrategy> register = PersistentEnumeration.buildRegister(new TriggerActivationStrategy[] {
			ALL_TRIGGERS,
			ANY_TRIGGERS
		});

  /**
   * Returns true if the activation <i>strategy</i> has been satisfied.
   *
   * @param activatedObject TriggerActivated
   * @param context TriggerActivationContext
   * @return boolean
   */
  boolean isActive(TriggerActivated activatedObject, TriggerActivationContext context);

}
