package melvefen.database.inventory.triggers.activation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Convenience class to store all trigger activation strategies
 */
public class StrategyRegister {
  /** A cache of all instances of subclasses */
  private static final Map<String, TriggerActivationStrategy> strategyRegister = new HashMap<String, TriggerActivationStrategy>();

  static {
    // Keys come from each strategy's toString(), so getTriggerForDBKey finds a strategy only when
    // the stored key equals that string.
    register(TriggerActivationStrategy.ALL_TRIGGERS);
    register(TriggerActivationStrategy.ANY_TRIGGERS);
  }

  /**
   * Stores the given strategy against its label for later retrieval
   * @param strategy TriggerActivationStrategy
   */
  private static void register(TriggerActivationStrategy strategy) {
    // A later strategy with the same toString() replaces the earlier one.
    strategyRegister.put(strategy.toString(), strategy);
  }

  /**
   * Retrieves the single instance associated with the given database key
   * @param label String
   * @return single instance of this class registered against the given database key
   */
  public static TriggerActivationStrategy getTriggerForDBKey(String label) {
    // Returns null for an unknown or null key.
    return strategyRegister.get(label);
  }

  /**
   * Returns a map of all subclasses that register themselves against their representative database keys
   * @return Map
   */
  public static Map<String, TriggerActivationStrategy> getRegister() {
    // Read-only view; the map is filled only in the static block, so callers cannot add
    // strategies.
    return Collections.unmodifiableMap(strategyRegister);
  }

  /**
   * Returns the whole registry
   * @return Collection
   */
  public static Collection<TriggerActivationStrategy> getAllStrategies() {
    return Collections.unmodifiableCollection(strategyRegister.values());
  }

  private StrategyRegister() {
  }
  
}
