package melvefen.database.inventory.triggers.activation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Provides a set of utility methods to help {@link TriggerActivated} objects to determine whether or not they should be activated
 */
public class TriggerActivationHelper {
  /**
   * Given a set of TriggerActivated objects, return the active one that sorts highest
   *
   * @param triggerActivatedObjects Collection<T>
   * @param context TriggerActivationContext Data necessary for activation criteria to be evaluated
   * @return <T> TriggerActivated object with the highest priority that is activated by the given context, or null if none is active
   */
  public static <T extends TriggerActivated> T getHighestActive(Collection<T> triggerActivatedObjects, TriggerActivationContext context) {
    // Sorts by the natural ordering of T and returns the last, greatest element; the sort is
    // stable, so among equal elements the one met last in the input wins.
    List<T> sortedList = new ArrayList<T>(getActive(triggerActivatedObjects, context));
    if (sortedList.size() > 0) {
      Collections.sort(sortedList);
      return sortedList.get(sortedList.size() - 1);
    } else {
      return null;
    }
  }

  /**
   * @param triggerActivatedObjects Collection<T>
   * @param context TriggerActivationContext - get all triggered objects activated by this context
   * @return Collection<T> activated objects
   */
  public static <T extends TriggerActivated> Collection<T> getActive(Collection<T> triggerActivatedObjects, TriggerActivationContext context) {
    // Keeps the input's iteration order; empty input gives an empty list, never null.
    Collection<T> activeObjects = new ArrayList<T>();
    for (T activatedObj : triggerActivatedObjects) {
      if (activatedObj.isActive(context)) {
        activeObjects.add(activatedObj);
      }
    }
    return activeObjects;
  }
}
