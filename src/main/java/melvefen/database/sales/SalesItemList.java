package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.users.User;

/**
 * A SalesItemList can be used as a collection of SalesItems. It wraps a synchronized list and filters non-sales
 * items out of collections added to it.
 */
public class SalesItemList implements List<SalesItem> {
	
	/**
	 * Each single call on this wrapper is synchronized, but iterators from iterator() and
	 * listIterator() are not locked by it; Collections.synchronizedList leaves iteration to the
	 * caller.
	 */
	private List<SalesItem> wrappedList = Collections.synchronizedList(new ArrayList<SalesItem>());

	
	/**
	 * An empty sales item list that cannot be added to.
	 */
	public static final SalesItemList EMPTY_LIST = new SalesItemList() {
		// Only the one-argument add is blocked. addAll reaches it through this.add, so seeding
		// EMPTY_LIST with any SalesItem also throws.
		public boolean add(SalesItem item) {
			throw new UnsupportedOperationException("Cannot add to empty list");
		}
	};
	
	/**
	 * Default constructor.
	 */
	public SalesItemList() {
	}

	/**
	 * Constructor that allows seeding of the list from an existing list
	 */
	public SalesItemList(List<? extends SalesItem> items) {
		this();
		// Goes through the filtering addAll, so only SalesItem entries are kept, and a null list
		// leaves this list empty.
		addAll(items);
	}

	/**
	 * Retrieves all groups involved in sale.
	 * @return A set containing the inventory group of each component in the sale, along with all parent groups.
	 */
	@SuppressWarnings("unchecked")
	public Set getItemGroups() {
		//setup Hashset to hold all groups and implicitly remove duplicates
		Set<InventoryGroup> groupSet = new HashSet<InventoryGroup>();
		
		//iterate through all sales items and add each of their groups to the list (only once)
		Iterator itemsIt = iterator();
		// Every component's inventory item must have a non-null menu group, or the parent lookup
		// below throws NullPointerException. An empty list gives an empty set.
		while (itemsIt.hasNext()) {
			SalesItem currentItem = (SalesItem)itemsIt.next();
			
			//now iterate all of item's components
			List components = currentItem.getComponentList();
			Iterator componentIt = components.iterator();
			while (componentIt.hasNext()) {
				SalesComponent currentComponent = (SalesComponent)componentIt.next();
				//first add the components immediate group
				InventoryGroup group = currentComponent.getInventoryItem().getMenuGroup();
				groupSet.add(group);
				//ensure group hierarchy is included
				group = group.getParentGroup();
				// The parent chain must end in null; a cycle would never terminate.
				while (group != null) {
					groupSet.add(group);
					group = group.getParentGroup();
				}
			}
		}
		return groupSet;
	}

	/**
	 * Retrieves all units involved in sale.
	 * @return A list containing the unit of each component in the sale.
	 */
	@SuppressWarnings("unchecked")
	public List<InventoryItemUnit> getItemUnits() {
		//list to hold the unit of every component, duplicates included
		List<InventoryItemUnit> units = new ArrayList<InventoryItemUnit>();
		
		//iterate through all sales items and add the units of their components
		Iterator itemsIt = iterator();
		// One entry per component, in order, duplicates kept: two items with three components each
		// give six units.
		while (itemsIt.hasNext()) {
			SalesItem currentItem = (SalesItem)itemsIt.next();
			
			//now iterate all of item's components
			List components = currentItem.getComponentList();
			Iterator componentIt = components.iterator();
			while (componentIt.hasNext()) {
				SalesComponent currentComponent = (SalesComponent)componentIt.next();
				//add the component's unit
				InventoryItemUnit unit = currentComponent.getUnit();
				units.add(unit);
			}
		}
		return units;
	}

	/**
	 * Will only place Sales items in the model regardless of the type of the sales line items in the collection.
	 */
	public boolean addAll(Collection salesLineItems) {
		// A null collection is treated as adding nothing, not as an error.
		if (salesLineItems == null) {
			return false;
		} else {
			boolean listChanged = false;

			Iterator it = salesLineItems.iterator();
			while (it.hasNext()) {
				// Every element must be a SalesLineItem or this throws ClassCastException. Other
				// line types are skipped, and the result is true once any SalesItem is added.
				SalesLineItem item = (SalesLineItem)it.next();
				if (item instanceof SalesItem) {
					listChanged = true;
					this.add((SalesItem)item);
				}
			}
			 
			return listChanged;
		}
	}

	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * @see List
	 */
	public boolean addAll(int i, Collection c) {
		throw new UnsupportedOperationException("optional method addAll(int index, Collect c) not implemented in SalesItemList");
	}
	
	/**
	 * The list is cleared before the source is read, so passing this list as the source leaves it
	 * empty. Only SalesItem entries are copied, each through copy(context, true).
	 */
	public void copyList(List copyList,EventContext context){
		this.clear();
		Iterator itemIt = copyList.iterator();
		while (itemIt.hasNext()) {
			SalesLineItem currentItem = (SalesLineItem) itemIt.next();
			if (currentItem instanceof SalesItem) {
				SalesItem currentSalesItem = (SalesItem) currentItem;
				add((SalesItem) currentSalesItem.copy(context,true));
			}
		}		
	}

	/**
	 * Removes the specified quantity of the equivalent SalesItem from this list. This is used for when
	 * deleting or moving items around.
	 * @param itemToSubtract The SalesItem to subtract from this sales object.
	 * @return true if enough equivalent quantity was present and has been subtracted, otherwise false.
	 */
	public boolean subtractItem(SalesItem itemToSubtract, Terminal term, User user) {
		//first check to determine whether there are the specified requirements in the existing list
		Iterator itemIt = iterator();
		// First pass only counts, stopping once enough is found, so nothing is changed unless the
		// whole quantity can be taken.
		SalesQuantity quantity = SalesQuantity.ZERO;
		while (itemIt.hasNext()) {
			SalesLineItem currentItem = (SalesLineItem)itemIt.next();
			if (currentItem.isEquivalentTo(itemToSubtract, true, false)) {
				quantity = quantity.add(currentItem.getQuantity());
				if (quantity.greaterThanOrEquals(itemToSubtract.getQuantity())) {
					break;
				}
			}
		}

		if (quantity.greaterThanOrEquals(itemToSubtract.getQuantity())) {
			//good to go now. We already know whether the quantities are greater than or equivalent, now just perform the
			//subtraction
			SalesQuantity quantityRemaining = itemToSubtract.getQuantity();
			itemIt = iterator();
			while (itemIt.hasNext() && quantityRemaining.greaterThan(0L)) {
				SalesLineItem currentItem = (SalesLineItem)itemIt.next();
				if (currentItem.isEquivalentTo(itemToSubtract, true, false)) {
					// Worked example: subtracting 5 from equivalent lines of 3 then 4 removes the
					// 3 (2 left), then sets the 4 to 2. A line exactly equal to what remains is
					// removed, not set to zero.
					if (!currentItem.getQuantity().lessThanOrEquals(quantityRemaining)) {
						currentItem.setQuantity(
								currentItem.getQuantity().subtract(quantityRemaining), 
								new EventContext(term,user));
						quantityRemaining = SalesQuantity.ZERO;
					} else {
						quantityRemaining = quantityRemaining.subtract(currentItem.getQuantity());
						// Removal goes through the iterator so the loop keeps running without a
						// ConcurrentModificationException.
						itemIt.remove();
					}
				}
			}
			return true;
		} else {
			//not enough equivalent quantity in the list
			return false;
		}
	}

	
	/**
	 * This utility method will extract the total quantity of an equivalent sales item in the sales item list.
	 * @param item : The SalesItem to search the list for.
	 * @return The total quantity of SalesItems in the list that are equivalent to the item specified.
	 */
	public SalesQuantity getEquivalentItemQuantity(SalesItem item) {
		// Uses the one-argument isEquivalentTo, not the three-argument form used by subtractItem.
		// Gives ZERO when nothing matches.
		SalesQuantity quantity = SalesQuantity.ZERO;
		Iterator it = iterator();
		while (it.hasNext()) {
			SalesItem currentItem = (SalesItem)it.next();
			if (currentItem.isEquivalentTo(item)) {
				quantity = quantity.add(currentItem.getQuantity());
			}
		}
		
		return quantity;
	}


	@Override
	public int size() {
		return wrappedList.size();
	}


	@Override
	public boolean isEmpty() {
		return wrappedList.isEmpty();
	}


	@Override
	public boolean contains(Object o) {
		return wrappedList.contains(o);
	}


	@Override
	public Iterator<SalesItem> iterator() {
		return wrappedList.iterator();
	}


	@Override
	public Object[] toArray() {
		return wrappedList.toArray();
	}


	@Override
	public <T> T[] toArray(T[] a) {
		return wrappedList.toArray(a);
	}


	@Override
	public boolean add(SalesItem e) {
		return wrappedList.add(e);
	}


	@Override
	public boolean remove(Object o) {
		return wrappedList.remove(o);
	}


	@Override
	public boolean containsAll(Collection<?> c) {
		return wrappedList.containsAll(c);
	}


	@Override
	public boolean removeAll(Collection<?> c) {
		return wrappedList.removeAll(c);
	}


	@Override
	public boolean retainAll(Collection<?> c) {
		return wrappedList.retainAll(c);
	}


	@Override
	public void clear() {
		wrappedList.clear();
	}


	@Override
	public SalesItem get(int index) {
		return wrappedList.get(index);
	}


	@Override
	public SalesItem set(int index, SalesItem element) {
		return wrappedList.set(index, element);
	}


	@Override
	public void add(int index, SalesItem element) {
		wrappedList.add(index, element);
	}


	@Override
	public SalesItem remove(int index) {
		return wrappedList.remove(index);
	}


	@Override
	public int indexOf(Object o) {
		return wrappedList.indexOf(o);
	}


	@Override
	public int lastIndexOf(Object o) {
		return wrappedList.lastIndexOf(o);
	}


	@Override
	public ListIterator<SalesItem> listIterator() {
		return wrappedList.listIterator();
	}


	@Override
	public ListIterator<SalesItem> listIterator(int index) {
		return wrappedList.listIterator(index);
	}


	@Override
	public List<SalesItem> subList(int fromIndex, int toIndex) {
		return wrappedList.subList(fromIndex, toIndex);
	}
}
