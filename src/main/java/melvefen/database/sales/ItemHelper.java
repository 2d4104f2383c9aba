/*
 * Keeps the item lists of one item group in step as items are added, removed, merged or moved, and
 * derives filtered lists and price totals from them. Adding and removing edit both the active list
 * and the all-items list, then rerun the group's price adjustment helper so order-triggered
 * adjustments and their usages match the new contents. Transfers copy items into a target account,
 * mark or drop the originals, recalculate adjustments on both sides and move loyalty points to the
 * copies. The other methods only filter or sum what the group reports.
 */
package melvefen.database.sales;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.ListUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.itemfilter.CourseFilter;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.OrderableItemFilter;
import melvefen.database.sales.itemfilter.PaidFilter;
import melvefen.database.sales.itemfilter.SeatFilter;
import melvefen.database.sales.itemfilter.UnsavedFilter;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.gui.ordering.OrderComboHelper;

public class ItemHelper {

	private final ItemGroup itemGroup;

	public ItemHelper(ItemGroup theItemGroup) {
		this.itemGroup = theItemGroup;
	}

	/**
	 * Keeps only entries that are SalesItem instances, in getItems order, in a new list, so
	 * editing the result leaves the group unchanged.
	 */
	public List<SalesItem> getSalesItems() {
		List<SalesLineItem> filterItems = itemGroup.getItems();
		List<SalesItem> salesItems = new ArrayList<>();
		for (SalesLineItem currentItem : filterItems) {
			if (currentItem instanceof SalesItem) {
				salesItems.add((SalesItem) currentItem);
			}
		}
		return salesItems;
	}

	public List<SalesItem> getUnpaidSalesItems() {
		return ItemFilter.filterItems(getSalesItems(), new PaidFilter(false));
	}

	/**
	 * For phone accounts, clears the allowing user and drops each delivery surcharge whose
	 * inventory adjustment differs from the configured delivery fee; surcharges with no inventory
	 * adjustment stay. The item is then appended through addItemBefore with a null anchor.
	 */
	public void addItem(SalesLineItem newItem) {
		if (itemGroup instanceof PhoneAccount) {
			((PhoneAccount) itemGroup).setAllowingUser(null);
			// replace any old delivery fee with the currently selected delivery fee
			List<SalesPriceAdjustment> deliverySurcharges = PriceAdjustmentManager.getInstance()
					.getMatching(itemGroup.getPriceAdjustments(), PriceAdjustmentType.DELIVERY_SURCHARGE);
			for (SalesPriceAdjustment adj : deliverySurcharges) {
				if (adj.getInventoryPriceAdjustment() != null
						&& !adj.getInventoryPriceAdjustment().equals(SystemProperty.getInstance().getDeliveryFee())) {
					itemGroup.removeAdjustment(adj, null);
				}
			}
		}
		addItemBefore(null, newItem);
	}

	/**
	 * Inserts the items ahead of before in both lists. Each item first loses its own sub-items
	 * from this group, takes the group customer if it has none, and is tied to the group's
	 * account. A credit bar tab first hands its finance transactions to every new item.
	 */
	public void addItemBefore(SalesLineItem before, SalesLineItem... itemsToAdd) {
		if(this.itemGroup instanceof BarTabAccount){
			if(itemGroup.getPaidState() == ItemGroup.CREDIT){
				// the bar tab is in credit, so the new items share its finance transactions
				for(SalesLineItem newItem : itemsToAdd){
					newItem.addFinanceTransactions(itemGroup.getFinanceTransactions());
				}
			}
		}
		// Both positions are taken once, before any insertion; when before is null or absent,
		// indexOf gives -1 and that value goes to safelyAddToList.
		int indexBeforeItems = itemGroup.getAllItemsModifiable().indexOf(before);
		int indexBeforeActiveItems = itemGroup.getActiveItemsModifiable().indexOf(before);
		// add before the given item into the active items
		for (SalesLineItem toAdd : itemsToAdd) {
			removeSubItems(toAdd);
			if (itemGroup.hasCustomer() && toAdd.getCustomer() == null) {
				toAdd.setCustomer(itemGroup.getCustomer());
			}
			toAdd.setAccount(itemGroup.getAccount());
			ListUtils.safelyAddToList(toAdd, itemGroup.getActiveItemsModifiable(), indexBeforeActiveItems);
			ListUtils.safelyAddToList(toAdd, itemGroup.getAllItemsModifiable(), indexBeforeItems);
		}
		// Adjustments are rechecked only after every item is in place, so triggers see the whole
		// new order.
		itemGroup.getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();
		itemGroup.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
		// Per-seat assignment runs last and overwrites the customer set above with the customer of
		// each item's seat.
		if (itemGroup instanceof TableAccount) {
			if (SystemProperty.getInstance().isCustomerAssignmentPerSeat()) {
				for (SalesLineItem toAdd : itemsToAdd) {
					toAdd.setCustomer(((TableAccount) itemGroup).getCustomerForSeat(toAdd.getSeat()));
				}
			}
		}
	}

	/**
	 * Any item from another account raises IllegalArgumentException before anything changes.
	 */
	public void removeItem(SalesLineItem itemToRemove, EventContext context) {
		if (itemToRemove.getAccount() != itemGroup.getAccount()) {
			throw new IllegalArgumentException("Item " + itemToRemove + " did not come from this account.");
		}
		// An unsaved combo holding a saved sales item is broken up through OrderComboHelper
		// instead, and the method returns without touching the lists or rerunning adjustments.
		if (itemToRemove instanceof SalesCombo && !itemToRemove.isPersistent()) {
			boolean hasPersistedItem = false;
			for (SalesItem i : itemToRemove.getSalesItems()) {
				hasPersistedItem = hasPersistedItem || i.isPersistent();
			}
			if (hasPersistedItem) {
				// for combos, we break instead of deleting itself
				OrderComboHelper h = new OrderComboHelper(new DummyGUIHandler());
				h.replaceCombo(itemToRemove.getAccount(), (SalesCombo) itemToRemove, context.getTerminal(),
						context.getUser());
				MelveFen.LOG.info("Combo has saved item, breaking the combo instead of deleting");
				return;
			}
		}
		// Items with saved content are marked deleted and leave only the active list, so they stay
		// in the all-items list.
		if (itemToRemove.hasSavedItems()) {
			itemToRemove.markAsDeleted(context);
			if (itemGroup.getActiveItemsModifiable() != null) {
				itemGroup.getActiveItemsModifiable().remove(itemToRemove);
			}
		} else { // Logging unsaved items..
			// Unsaved items are logged as cancelled for the local terminal, lose their loyalty
			// points, and are removed from the account and both lists.
			TerminalEventLog.logCanceledItems(itemGroup.getUser(), Terminal.getLocalHost(), itemGroup, itemToRemove);
			LoyaltyPointAdministrator.getInstance().salesLineItemRemoved(itemToRemove, context);
			itemGroup.getAccount().unsafeRemove(itemToRemove);
			// safely remove this item from this itemgroup collections.
			itemGroup.getActiveItemsModifiable().remove(itemToRemove);
			itemGroup.getAllItemsModifiable().remove(itemToRemove);
		}
		itemGroup.getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();
		itemGroup.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
	}

	/**
	 * Removes each of the item's sales items from the active list and, only when it was found
	 * there, from the all-items list too; nothing happens when the active list is null.
	 */
	public void removeSubItems(SalesLineItem newItem) {
		for (SalesItem item : newItem.getSalesItems()) {
			if (itemGroup.getActiveItemsModifiable() != null && itemGroup.getActiveItemsModifiable().remove(item)) {
				itemGroup.getAllItemsModifiable().remove(item);
			}
		}
	}

	public List<SalesLineItem> getItems(int course) {
		return ItemFilter.filterItems(itemGroup.getItems(), new CourseFilter(course), new OrderableItemFilter());
	}

	public List<SalesLineItem> getItems(int course, int seat) {
		return ItemFilter.filterItems(itemGroup.getItems(), new CourseFilter(course), new SeatFilter(seat,
				itemGroup.getNumPatrons()), new OrderableItemFilter());
	}

	public List<? extends SalesLineItem> getUnpaidItems() {
		return ItemFilter.filterItems(itemGroup.getItems(), new PaidFilter(false));
	}

	public List<SalesLineItem> getAllItemsUnsaved() {
		return ItemFilter.filterItems(itemGroup.getAllItems(), new UnsavedFilter());
	}

	/**
	 * Collects, in all-items order, each item whose finance transactions contain the given one.
	 */
	public List<SalesLineItem> getItemsForTransaction(FinanceTransaction toGetItems) {
		List<SalesLineItem> transactionItems = new ArrayList<SalesLineItem>();
		for (SalesLineItem item : itemGroup.getAllItems()) {
			if (item.getFinanceTransactions().contains(toGetItems)) {
				transactionItems.add(item);
			}
		}
		return transactionItems;
	}

	/**
	 * Sums item-level prices as doubles: items at 2.50 and 1.25 give 3.75, an empty group 0.0; the
	 * two methods below sum unadjusted prices and tax the same way.
	 */
	public Price getItemTotal() {
		double total = 0.0;

		Iterator<SalesLineItem> iterator = itemGroup.getItems().iterator();
		while (iterator.hasNext()) {
			SalesLineItem item = iterator.next();
			total += item.getItemLevelPrice().doubleValue();
		}

		return new Price(total, 0.01d);
	}

	public Price getItemDefaultPriceTotal() {
		double total = 0.0;

		Iterator<SalesLineItem> iterator = itemGroup.getItems().iterator();
		while (iterator.hasNext()) {
			SalesLineItem item = iterator.next();
			total += item.getUnadjustedPrice().doubleValue();
		}

		return new Price(total, 0.01d);
	}

	public Price getItemTaxTotal() {

		double totalTax = 0.0;

		Iterator<SalesLineItem> iterator = itemGroup.getItems().iterator();
		while (iterator.hasNext()) {
			SalesLineItem item = iterator.next();
			totalTax += item.getTax().doubleValue();
		}
		return new Price(totalTax, 0.01d);
	}

	/**
	 * With a matching entry and a non-zero new quantity, the match grows by one when increment is
	 * set, else takes newItem's quantity, and moves to the list's end; a zero quantity removes the
	 * match. newItem itself is never added when a match exists.
	 */
	public void mergeItemIntoOrderedList(List<SalesLineItem> toMergeInto, SalesLineItem newItem, boolean increment,
			EventContext context) {
		SalesQuantity newQuantity = newItem.getQuantity();

		SalesLineItem equivalentItem = newItem.getEquivalentItem(toMergeInto);
		if (equivalentItem != null) {
			if (newQuantity.notEquals(SalesQuantity.ZERO)) {
				if (increment) {
					// just add 1 to the current quantity
					SalesQuantity setQuantity = equivalentItem.getQuantity().add(SalesQuantity.ONE);
					equivalentItem.setQuantity(setQuantity, context);
				} else {
					equivalentItem.setQuantity(newQuantity, context);
				}
				toMergeInto.remove(equivalentItem);
				toMergeInto.add(equivalentItem);
			} else {
				// remove this item from the order because its quantity is
				// zero.
				toMergeInto.remove(equivalentItem);
			}
		} else {
			// Without a match, a zero item is dropped; quantity 3 is re-set to 3 before appending,
			// quantity 1 is appended as is.
			if (newQuantity.notEquals(0)) {
				if (newQuantity.greaterThan(1L)) {
					// force set the quantity to itself so quantity-dependent
					// handling is applied to this item.
					newItem.setQuantity(newItem.getQuantity(), context);
				}
				toMergeInto.add(newItem);
			}
		}
	}

	/**
	 * Moves the given items from this account to target. Returns the newly
	 * created items in target, or null if this item group is not an
	 * <code>Account</code>.
	 * 
	 * @param target
	 * @param itemsToTransfer
	 * @param markPrinted
	 * @param context
	 * @return
	 */
	public List<SalesLineItem> transferItemsTo(Account target, List<? extends SalesLineItem> itemsToTransfer,
			boolean markPrinted, EventContext context) {
		// Any group that is not an Account gets null and no changes.
		if (itemGroup instanceof Account) {
			Account currentAccount = (Account) itemGroup;
			List<SalesLineItem> transferItems = new ArrayList<SalesLineItem>(itemsToTransfer);
			SalesAdjustmentsTransfer trf = new SalesAdjustmentsTransfer(SalesAdjustmentsTransfer.TRANSFER,
					currentAccount, target, transferItems, context);
			trf.transferAccountPercentageAdjustment();
			// A target without a customer takes the source's; the items setCustomer returns are
			// then removed from the target again.
			if (currentAccount.hasCustomer() && !target.hasCustomer()) {
				List<SalesLineItem> newItems = target.setCustomer(currentAccount.getCustomer(), context);
				for (SalesLineItem toRemove : newItems) {
					target.getItemHelper().removeItem(toRemove, context);
				}
			}

			// Maps each copy in the target to a flag read below as whether its source item was
			// printed.
			Map<SalesLineItem, Boolean> newItemsMap = target.copyItemsWithPrintState(transferItems, context, true);
			boolean printMove = target.allowsPrintMove() && currentAccount.allowsPrintMove();

			// Saved originals are marked moved, under their original terminal and the target's
			// user when that terminal differs from the current one; unsaved originals are removed
			// from the source account.
			for (SalesLineItem toMove : transferItems) {
				if (toMove.hasSavedItems()) {
					if (!toMove.getOriginalTerminal().equals(context.getTerminal())) {
						toMove.markAsMoved(new EventContext(toMove.getOriginalTerminal(), target.getUser()), printMove);
					} else {
						toMove.markAsMoved(context, printMove);
					}
				} else {
					currentAccount.unsafeRemove(toMove);
				}
			}
			if (currentAccount.getActiveItemsModifiable() != null) {
				currentAccount.getActiveItemsModifiable().removeAll(transferItems);
			}

			// mark the new items as printed (used for TableAccount)
			if (markPrinted) {
				for (Map.Entry<SalesLineItem, Boolean> entry : newItemsMap.entrySet()) {
					boolean isSourceItemPrinted = entry.getValue();

					SalesLineItem toMark = entry.getKey();
					if (isSourceItemPrinted) {
						toMark.markPrinted();
					}
				}
			}

			// if moving from ONE table to ANOTHER table, update the course
			// settings properly.
			if (currentAccount instanceof TableAccount && target instanceof TableAccount) {
				// Copies each transferred item's course print status from the source table onto
				// the target's matching course.
				TableAccount sourceTableAcc = (TableAccount) currentAccount;
				TableAccount targetTableAcc = (TableAccount) target;

				for (SalesLineItem item : itemsToTransfer) {
					targetTableAcc.getSalesAccountCourse(item.getCourse()).setCoursePrintStatus(
							sourceTableAcc.getSalesAccountCourse(item.getCourse()).getCoursePrintStatus());
				}
			}

			// check if the AccountAmountAdjustmnet is still needed here.
			// DO this after we've
			// moved/copied items.
			if (currentAccount.getItems().isEmpty()) {
				trf.transferFullAccountAmountAdjustment(true);
			}

			// Usages are recounted before triggers here, the reverse of the add and remove order.
			currentAccount.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
			target.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
			currentAccount.getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();
			target.getPriceAdjHelper().checkItemsOrderedTriggerAdjustments();

			// collect the new items and let the loyalty points follow the moved items
			List<SalesLineItem> newItems = new ArrayList<SalesLineItem>();
			for (Map.Entry<SalesLineItem, Boolean> entry : newItemsMap.entrySet()) {
				newItems.add(entry.getKey());
			}
			LoyaltyPointAdministrator.getInstance().itemsMoved(transferItems, newItems);
			return newItems;
		}
		return null;
	}

	/**
	 * Reloads each component unit before checking it and returns false at the first one not
	 * publicly accessible; an item without components counts as active.
	 */
	public boolean checkUnitStillActive(SalesLineItem item) {
		List<SalesItem> allItems = item.getSalesItems();
		for (SalesItem salesItem : allItems) {
			for (SalesComponent component : salesItem.getComponentList()) {
				InventoryItemUnit unit = component.getUnit();
				unit = PersistenceManager.reacquire(unit);
				if (!unit.isPubliclyAccessible()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fills in only items without a customer, so existing assignments survive, but a null
	 * newCustomer clears every item's customer.
	 */
	public void setCustomerItems(Customer newCustomer) {
		for (SalesLineItem currentItem : itemGroup.getItems()) {
			if (currentItem.getCustomer() == null || newCustomer == null) {

				currentItem.setCustomer(newCustomer);
			}
		}
	}
}
