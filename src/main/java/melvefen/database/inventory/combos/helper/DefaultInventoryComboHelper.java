package melvefen.database.inventory.combos.helper;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.ComboGroupFilter;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.users.User;
import melvefen.gui.ordering.OrderComboHelper;

import org.apache.commons.lang.ArrayUtils;

/**
 * Default group-by-group matcher: each group takes items up to its max quantity, splitting an item
 * across groups when it holds more than a group needs.
 */
public class DefaultInventoryComboHelper extends InventoryComboHelper {

	public DefaultInventoryComboHelper(InventoryCombo comboToHelp) {
		super(comboToHelp);
	}

	@Override
	public ArrayList<SalesItem> getItemsToCombo(List<SalesItem> items, Terminal terminal, User user) {

		ArrayList<SalesItem> matchedList = new ArrayList<SalesItem>();
		// Work on a copy so split remainders can replace their originals without touching the
		// caller's list; later groups filter this copy and so see those remainders.
		List<SalesItem> copiedList = new ArrayList<SalesItem>(items);
		EventContext context = new EventContext(terminal, user);
		
		//For each group we need to look through the list of items and match up to "getMaxQuantity()" quantity of items with that group.
		for (InventoryComboGroup group : getCombo().getGroups()) {
			// create a list of items that match the group.
			List<SalesItem> filteredItems = filterItemsByGroup(copiedList, group);

			Iterator itemsIt = filteredItems.iterator();

			SalesQuantity currentQuantity = SalesQuantity.ZERO;
			List<SalesItem> currentGroupList = new ArrayList<SalesItem>();
			/**
			 * there are 3 cases here
			 * 1) All items in the group can be added to group without breaking it up
			 * 2) It is reached exactly
			 * 3) The current item being added will put it over the limit, therefore needs to be split up
			 */
			
			while (itemsIt.hasNext()) {
			SalesItem currentItem = (SalesItem) itemsIt.next();
			//If the item has been matched previously, continue to the next item
			if(checkAlreadyMatched(matchedList, currentItem)) {
				continue;
			}
			// The running total includes the current item before any check below, so the checks
			// compare against the total with it added.
			currentQuantity = currentQuantity.add(currentItem.getQuantity());
			
			//Java requires separate functions for >, ==, and <
			// The item alone is over the max : covered (3)
			if (currentItem.getQuantity().greaterThan(group.getMaxQuantity())) {				
				// Example: quantity 5 with max 3 leaves a remainder copy of 2 in copiedList for
				// later groups and matches a copy of 3.
				SalesItem newSplitItem = (SalesItem) currentItem.copy(context, true);
				newSplitItem.setQuantity(newSplitItem.getQuantity().subtract(group.getMaxQuantity()), context);
				
				SalesItem newItem = (SalesItem) currentItem.copy(context, true);
				newItem.setQuantity(group.getMaxQuantity(),context);
				
				// replace item with one that's quantity is changed
				copiedList.set(copiedList.indexOf(currentItem), newSplitItem);
				matchedList.add(newItem);
				break;
				
				//The item alone reaches the max exactly : covered (2)
			} else if (currentItem.getQuantity().equals(group.getMaxQuantity())) {
				SalesItem newItem = (SalesItem) currentItem.copy(context, true);
				
				//Since the max quantity has been reached, we can stop matching. 
				copiedList.set(copiedList.indexOf(currentItem), newItem);
				matchedList.add(newItem);
				break;
				//The running total goes over the max : covered (3)
			} else if (currentQuantity.greaterThan(group.getMaxQuantity())) {
				// Only part of this item fits, so just that part is taken.
				SalesItem newItem = (SalesItem) currentItem.copy(context, true);

				/*
				 * Throw in what is required and leave the rest for other groups.
				 * We minus the max quantity because currentQuantity by now 
				 * includes the quantity of the current item, however, this can only be added in part
				 */
				SalesQuantity requiredQuantity = newItem.getQuantity().subtract(currentQuantity).add(group.getMaxQuantity());
				newItem.setQuantity(requiredQuantity,context);
				
				//Since the max quantity has been reached by the newItem for this group,
				// no more items are needed to be matched
				currentGroupList.add(newItem);
				matchedList.addAll(currentGroupList);
				break;
				//Else the item does not break the maxQuantity
			} else if (currentQuantity.equals(group.getMaxQuantity())) { 
				// A subclass may advance itemsIt here; the loop breaks right after, so consuming
				// the rest does no harm.
				currentItem = iterationCheck(itemsIt, currentItem); // subclasses may choose another item from the remaining iterator
				currentGroupList.add((SalesItem) currentItem.copy(context, true));

				//This section keeps the items that have been "matched" 
				matchedList.addAll(currentGroupList);
				break;
				
				//Last item of the filtered list, and the max has not been reached.
			} else if (!itemsIt.hasNext()) {
				currentGroupList.add((SalesItem) currentItem.copy(context, true));
				
				// The reason this is needed, is because the total of the entire group must be checked after adding the item
				// Not just after multiplying by the quantity within the item..
				Iterator currentIt = currentGroupList.iterator();
				SalesQuantity totalQuantity = SalesQuantity.ZERO;
				while (currentIt.hasNext()) {
					totalQuantity = totalQuantity.add(((SalesItem) currentIt.next()).getQuantity());					
				}
				
				// Every earlier branch breaks once the max is reached or passed, so the sum here
				// stays at or under the max.
				if(totalQuantity.greaterThan(group.getMaxQuantity())) {
					throw new IllegalStateException("There is a bug in the logical of getAnItemListMatch, totalQuantity shouldn't be able to be greater than getMaxQty()");
				}
				
				//Exactly reaches the minimum, but did not actually go over the max, and wont
				if (totalQuantity.greaterThanOrEquals(group.getMinQuantity())) {
					matchedList.addAll(currentGroupList);
					break;
				} else {
					// null, not an empty list, signals that a group ran out of items below its
					// min; callers must tell the two apart.
					return null;
				}
				
			} else if (currentQuantity.lessThan(group.getMaxQuantity())) {
				currentGroupList.add((SalesItem) currentItem.copy(context, true));
			}

			else {
				throw new IllegalStateException("Logically shouldn't be able to get to here");
				}
		}
	}
		//SHOULD match all the items here, but just in case
		if (!matchesItems(matchedList, null, /*exact*/true, SalesQuantity.ONE)) {
			MelveFen.LOG.warn("Tried to create a " + this.toString() + " combo that did not match items from : " + ArrayUtils.toString(matchedList.toArray()));
			return new ArrayList<SalesItem>();
		}
		else {
			return matchedList;
		}
		
	}

	//Simply loops through the list and returns true if the item exists in the list
	private boolean checkAlreadyMatched(ArrayList<SalesItem> matchedList, SalesItem currentItem) {
		boolean result = false;

		for(SalesItem matched : matchedList) {
			if(matched == currentItem){
				result = true;
			}
		}
		return result;
	}

	/**
	 *  Provides a hook into the getItemsToCombo method
	 * @param itemsIt 
	 * @param currentItem
	 * @return returns the current SalesItem that it should use
	 */
	protected SalesItem iterationCheck(Iterator itemsIt, SalesItem currentItem) {
		return currentItem;
	}

	/**
	 * @param salesItems
	 * @return true if groups are matched and contains any of the items in salesItemsMustInclude
	 */
	@Override
	public boolean matchesItems(List<SalesItem> salesItems, List<SalesItem> salesItemsMustInclude, boolean exact, SalesQuantity factor) {
		// Any item with this marker in its label makes the list match whatever the groups say.
		if (includesUnknown(salesItems)) {
			return true;
		}

		boolean doesMatch = allGroupsMatchQuantity(salesItems, getCombo().getGroups(), exact, factor);
		if(doesMatch && salesItemsMustInclude != null && !salesItemsMustInclude.isEmpty()) {
			// Only items that fall in at least one group count for the must-include check.
			return checkMustInclude(filterItemsByComboGroupsInclusive(salesItems, getCombo().getGroups()), salesItemsMustInclude);
		}
		
		return doesMatch;
	}

	private boolean includesUnknown(List<SalesItem> salesItems) {
		if (salesItems != null) {
			for (SalesItem anItem : salesItems) {
				if (anItem.getLabel().contains("!Unknown Online Item!")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True as soon as any single must-include item has an equivalent among the matched items, not
	 * all of them.
	 */
	private boolean checkMustInclude(List<SalesItem> matchedComboItems, List<SalesItem> salesLineItemsMustInclude) {
		for(SalesItem includedItem : salesLineItemsMustInclude) {
			for(SalesItem currentMatchedItem : matchedComboItems) {
				boolean test = currentMatchedItem.isEquivalentTo(includedItem, true, true);
				if(test) {
					return true;
				}
			}	
		}
		return false;
	}

	/**
	 * Returns true if all items in SalesLineItems match all ComboGroups
	 * Min is regarded as inclusive
	 * Max is regarded as inclusive when exact
	 * @param allGroups
	 * @param exact 
	 * @return
	 */
	private boolean allGroupsMatchQuantity(List<? extends SalesLineItem> salesLineItems, List<InventoryComboGroup> allGroups, boolean exact, SalesQuantity factor) {
		// A combo with no groups matches any list.
		if (allGroups.isEmpty()) {
			return true;
		}

		boolean doesMatch = true;
		SalesQuantity totalMin = SalesQuantity.ZERO;
		SalesQuantity totalMax = SalesQuantity.ZERO;
		// The total covers every item passed in, including items that fall in no group.
		SalesQuantity totalQty = getSalesItemsTotalQty(salesLineItems);

		for (InventoryComboGroup group : allGroups) {

			List<? extends SalesLineItem> matchedItems = group.getMatchedItems(salesLineItems);

			// Each group is always checked with exact true; the caller's exact flag only bounds
			// the combined total below.
			doesMatch = doesMatch && group.matchesQuantity(matchedItems, true, factor);
			totalMin = totalMin.add(group.getMinQuantity());
			totalMax = totalMax.add(group.getMaxQuantity());

			// could use short circuit here, but we want to calculate the total min and max
		}

		// NOTE: THIS DOES NOT TRY TO MATCH THE COMBO_GROUP ITEMS, BUT RATHER THE DOES THE
		// COMBO GROUPS ADD UP TO THE FACTOR AND SOME ORDER IS MADE UP OF THESE
		if (factor.greaterThan(SalesQuantity.ONE)) {
			// change totals to multi qty groups
			
			doesMatch = doesMatch 
			  && totalQty.greaterThanOrEquals(factor.multiply(totalMin))
			  && (!exact || totalQty.lessThanOrEquals(factor.multiply(totalMax)));
		} else {
			doesMatch = doesMatch && totalQty.greaterThanOrEquals(totalMin)
					&& (!exact || totalQty.lessThanOrEquals(totalMax));
		}

		return doesMatch;
	}

	protected List<SalesItem> filterItemsByGroup(List<SalesItem> items, final InventoryComboGroup group) {
		return ItemFilter.filterItems(items, new ComboGroupFilter(group));
	}
	
	protected List<SalesItem> filterItemsByComboGroupsInclusive(List<SalesItem> items, List<InventoryComboGroup> groups) {
		// A set keeps an item matched by several groups only once; the original order is lost.
		Set<SalesItem> filteredList = new HashSet<SalesItem>();
		for (InventoryComboGroup group : groups) {
			filteredList.addAll(ItemFilter.filterItems(items, new ComboGroupFilter(group)));
		}
		return new ArrayList<SalesItem>(filteredList);
	}

	private SalesQuantity getSalesItemsTotalQty(List<? extends SalesLineItem> salesLineItems) {
		SalesQuantity totalQty = SalesQuantity.ZERO;
		for(SalesLineItem item : salesLineItems) {
			totalQty = totalQty.add(item.getQuantity());
		}
		return totalQty;
	}

	@Override
	public SalesCombo makeSalesCombo(OrderComboHelper orderComboHelper, Map<InventoryComboGroup, List<SalesItem>> orderedItemsSortedByGroup, SalesQuantity quantity, Terminal localhost, User user) {
		// Group assignment must happen before the combo is built from the items.
		configureAllSalesItemsForSalesCombo(orderComboHelper, orderedItemsSortedByGroup);
		
		return getCombo().createSalesCombo(orderComboHelper.getAllItemsFromMap(orderedItemsSortedByGroup), quantity, localhost, user);
	}
	
	protected void configureAllSalesItemsForSalesCombo(OrderComboHelper orderComboHelper, Map<InventoryComboGroup, List<SalesItem>> orderedItemsSortedByGroup) {
		for (InventoryComboGroup group : orderedItemsSortedByGroup.keySet()) {
			List<SalesItem> items = orderedItemsSortedByGroup.get(group);
			for (SalesLineItem item : items) {
				orderComboHelper.setComboGroup((SalesItem) item, group);
		}
	}
	}	
}
