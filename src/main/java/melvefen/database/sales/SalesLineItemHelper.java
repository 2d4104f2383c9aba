/*
 * Checks sales line items and turns a requested quantity into new local quantity records for one
 * line item. The static methods compare lists of line items, find the latest quantity that is not
 * deleted, and validate items by walking each item's components and their options, adds and
 * removes. The instance methods work on the wrapped line item. calculateNewLocalQuantities
 * compares the requested quantity with the saved total: an increase becomes one new quantity, and
 * a decrease becomes DELETED entries that offset saved quantities. A line whose saved total is
 * negative is treated as a refund, and the direction is flipped.
 */
package melvefen.database.sales;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melvefen.database.EventContext;

public class SalesLineItemHelper {

  private SalesLineItem salesLineItem;

  /**
   * The constructor rejects null up front, so the instance methods can call getSalesLineItem()
   * without checking for null.
   */
  public SalesLineItemHelper(SalesLineItem toHelp) throws IllegalStateException {
    if (toHelp == null) {
      throw new IllegalStateException("null SalesLineItem passed in to SalesLineItemHelper's constructor");
    }
    this.salesLineItem = toHelp;
  }

  /**
   * Returns true when every entry of toContainAllOf has an equivalent somewhere in bigList, and
   * true for an empty toContainAllOf. Matches are not used up, so one item in bigList can satisfy
   * several duplicate entries.
   */
  public static boolean containsAllIsEquivalentTo(List<? extends SalesLineItem> bigList, List<? extends SalesLineItem> toContainAllOf) {
    boolean toReturn = true;

    for (SalesLineItem toCheckIsContained : toContainAllOf) {
      boolean doesContain = false;

      for (SalesLineItem lineItem : bigList) {
        if (toCheckIsContained.isEquivalentTo(lineItem)) {
          doesContain = true;
          break;
        }
      }

      if (!doesContain) {
        toReturn = false;
        break;
      }
    }

    return toReturn;
  }

  /**
   * Returns the last, most recent local quantity that isn't deleted, or
   * the last, most recent saved quantity that isn't deleted.
   */
  public static SalesItemQuantity getLastSalesItemQuantity(SalesLineItem salesItem) {
    // first, try looking at the local quantities
    List<SalesItemQuantity> localQtys = salesItem.getLocalQuantities();
    // Local quantities are scanned in list order and the first one that is not deleted wins. Saved
    // quantities are only consulted when no such local quantity exists.
    if (!localQtys.isEmpty()) {
      for (SalesItemQuantity qty : localQtys) {
        if (!"DELETED".equals(qty.getItemState())) {
          return qty;
        }
      }
    }

    // no non-deleted local quantities, so look for saved...
    List<SalesItemQuantity> mainList = new ArrayList<>(salesItem.getSavedQuantities());

    // Sorting ascending by ID and then reversing means the loop below meets the highest ID first.
    // The copy into mainList leaves the line item's own saved list unsorted.
    Comparator idComparator = new PropertyComparator(SalesItemQuantity.Properties.ID);
    Collections.sort(mainList, idComparator);
    List<SalesItemQuantity> resultList = new ArrayList<>();
    Collections.addAll(resultList, mainList.toArray(new SalesItemQuantity[]{}));
    Collections.reverse(resultList);

    for (SalesItemQuantity qty : resultList) {
      if (!"DELETED".equals(qty.getItemState())) {
        return qty;
      }
    }

    // This is reached when every saved quantity is DELETED or there are none.
    return null;
  }

  public static boolean validateItems(List<SalesLineItem> salesLineItems) {
    for (SalesLineItem lineItem : salesLineItems) {
      if (!validateItem(lineItem)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A line item fails when any component has an option, add or remove whose inventory reference is
   * null or is in the DELETED system state. It stops at the first failure.
   */
  public static boolean validateItem(SalesLineItem salesLineItem) {
    for (SalesItem item : salesLineItem.getSalesItems()) {
      for (SalesComponent component : item.getComponentList()) {
        if (!validateOptions(component) || !validateAdds(component) || !validateRemoves(component)) {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean validateOptions(SalesComponent component) {
    for (SalesOption option : component.getCurrentOptions()) {
      if (option.getOption() == null || ("DELETED".equals(option.getOption().getSystemState()))) {
        return false;
      }
    }
    return true;
  }

  private static boolean validateAdds(SalesComponent component) {
    for (SalesAdd add : component.getCurrentPluses()) {
      if (add.getInventoryAdd() == null || ("DELETED".equals(add.getInventoryAdd().getSystemState()))) {
        return false;
      }
    }
    return true;
  }

  private static boolean validateRemoves(SalesComponent component) {
    for (AbstractSalesRemove remove : component.getCurrentMinuses()) {
      // Only SalesRemove entries are checked; other AbstractSalesRemove kinds always pass.
      if (remove instanceof SalesRemove) {
        SalesRemove salesRemove = (SalesRemove) remove;
        if (salesRemove.getInventoryRemove() == null || ("DELETED".equals(salesRemove.getInventoryRemove().getSystemState()))) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * For example, with a saved total of 3, a new quantity of 5 gives a diff of 2 and one
   * NOT_PRINTED quantity of 2. A new quantity of 1 gives a diff of -2, so 2 is handed to
   * createDeletedQuantities. For a refund with a saved total of -3, asking for -5 adds -2, and
   * asking for -1 passes -2 to be removed. A diff of zero returns null, not an empty list.
   */
  public List<SalesItemQuantity> calculateNewLocalQuantities(SalesQuantity newQuantity, EventContext context, String systemStateType) {
    SalesQuantity currentSavedTotal = SalesItemQuantity.getTotalQuantity(getSalesLineItem().getSavedQuantities());

    SalesQuantity diff = newQuantity.subtract(currentSavedTotal);
    List<SalesItemQuantity> newLocalQtys = null;
    if (!isSavedQtyRefund()) {
      if (diff.greaterThan(0L)) {
        newLocalQtys = Collections.singletonList(createNewSalesItemQuantity(diff, systemStateType, "NOT_PRINTED", context));
      } else if (diff.lessThan(0L)) {
        newLocalQtys = createDeletedQuantities(diff.negate(), context, systemStateType);
      }
    } else {
      if (diff.lessThan(0L)) {
        newLocalQtys = Collections.singletonList(createNewSalesItemQuantity(diff, systemStateType, "NOT_PRINTED", context));
      } else if (diff.greaterThan(0L)) {
        newLocalQtys = createDeletedQuantities(diff.negate(), context, systemStateType);
      }
    }
    return newLocalQtys;
  }

  /**
   * Walks the saved quantities in list order and skips any that are already deleted. Each one is
   * offset by a negated DELETED entry until toRemove is used up. For example, with saved [2, 3]
   * and toRemove 4, the first gives -2 and leaves 2; the second gives -2 and leaves 0, which
   * breaks the loop. In refund mode the values are negative and the comparisons are mirrored.
   */
  private List<SalesItemQuantity> createDeletedQuantities(SalesQuantity toRemove, EventContext context, String systemStateType) {
    List<SalesItemQuantity> newQtys = new ArrayList<>();
    for (SalesItemQuantity qty : getSalesLineItem().getSavedQuantities()) {
      // if it is already deleted, then don't bother adding it!
      if (!"DELETED".equals(qty.getItemState())) {
        if (!isSavedQtyRefund() ? toRemove.greaterThan(qty.getQuantity()) : toRemove.lessThan(qty.getQuantity())) {
          newQtys.add(createNewSalesItemQuantity(qty.getQuantity().negate(), "DELETED", "NOT_PRINTED", context));
          toRemove = toRemove.subtract(qty.getQuantity());
        } else {
          newQtys.add(createNewSalesItemQuantity(toRemove.negate(), "DELETED", "NOT_PRINTED", context));
          toRemove = SalesQuantity.ZERO;
        }
      }
      if (toRemove.equals(SalesQuantity.ZERO)) {
        break;
      }
    }

    // if not all of the quantity to remove was covered by the saved quantities,
    // add another local quantity for the rest
    if (!isSavedQtyRefund() ? toRemove.greaterThan(SalesQuantity.ZERO) : toRemove.lessThan(SalesQuantity.ZERO)) {
      // The remainder uses the caller's systemStateType rather than DELETED because no saved
      // quantity is left to offset.
      newQtys.add(createNewSalesItemQuantity(toRemove.negate(), systemStateType, "NOT_PRINTED", context));
    }
    return newQtys;
  }

  /**
   * This is recomputed from the current saved quantities on every call, including on each loop
   * pass in createDeletedQuantities.
   */
  private boolean isSavedQtyRefund() {
    return SalesItemQuantity.getTotalQuantity(getSalesLineItem().getSavedQuantities()).lessThan(0L);
  }

  private SalesItemQuantity createNewSalesItemQuantity(SalesQuantity qtyToAdd, String systemState, String salesState, EventContext context) {
    return new SalesItemQuantity(qtyToAdd, systemState, salesState, getSalesLineItem(), context);
  }

  public SalesLineItem getSalesLineItem() {
    return salesLineItem;
  }

  /**
   * Package-private, and unlike the constructor it does no null check.
   */
  void setSalesLineItem(SalesLineItem salesLineItem) {
    this.salesLineItem = salesLineItem;
  }

  public AccountSaveContext getSaveContext() {
    return salesLineItem.getSaveContext();
  }
}
