package melvefen.database.stock;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.image.IconLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import melvefen.MelveFen;
import melvefen.database.ConcurrentDatabaseModificationException;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.OrderedQuantity;
import melvefen.database.misc.enums.OversellModeType;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.AllPermissions;
import melvefen.database.users.User;

/**
 * Shared stock control checks for locking, oversell warnings and stock count cancelling.
 */
public final class StockUtilities {



	/**
	 * List of inventory items which have been permitted to oversell for example when the user has clicked yes
	 * through a oversell dialog
	 */
	private static List<InventoryItem> permittedOversellItems = new ArrayList<InventoryItem>();


	/**
	 * @param newGui   the stock utilities gui to use.
	 */
	public static void initGui(StockUtilitiesGui newGui) {
		// A second call only logs a warning and then replaces the existing gui.
		if(gui != null) {
			MelveFen.LOG.warn("The stock utilities gui has already been setup");
		}
		gui = newGui;
	}

	public static void clearPermittedOversellItems() {
		permittedOversellItems.clear();
	}

	/**
	 * Sets whatever up on the button for denying an item to be ordered. No further action is required.
	 * @param button The button to be setup
	 * @param unit The unit the be used as reference
	 */
	public static void setupUnitButton(AbstractButton button, InventoryItemUnit unit) {
		// initGui() must be called first, because both icons come from the gui. When both checks
		// apply, the no-stock icon is set last and so is the one that shows.
		StockControlProperty stockProps = StockControlProperty.getInstance();
		boolean lockStockless = stockProps.isLockStocklessItemsEnabled();
		boolean preventOversell = stockProps.getOversellMode().equals(OversellModeType.PREVENT);
		if(!unit.isStockLinked() && lockStockless) {
			button.setEnabled(false);
			button.setIcon(IconLoader.get(gui.getLockIcon()));
		}
		// This asks whether selecting one more would oversell the unit.
		if(unit.shouldNotifyOfStockOverSold(1) && preventOversell) {
			button.setEnabled(false);
			button.setIcon(IconLoader.get(gui.getNoStockIcon()));
		}
	}

	/**
	 * Determines (and asks if necessary) if this quantity edit should be allowed.
	 * <p>
	 * Loops through every component and then checks stock.
	 * 
	 * @param account this is the account we are checking the over sell info from
	 * 
	 * @param newlyOrderedItems
	 * 			these items currently within the newlyOrderedItems but still need to be tested
	 * 
	 * @param itemWeWantToOrder
	 * 			the actual item we want to change quantities with
	 *
	 * @param quantityToSetTheItemTo 	the quantity the item must be set to for the quantity edit to be valid
	 * 									this impacts the calculation for determining if a oversell warning should be raised
	 *
	 * @param user
	 *            the user in place
	 *            
	 * @return true if the quantity edit is not oversell-able, or if the users elects so.
	 */
	public static boolean allowQuantityEdit(Account account, List<SalesLineItem> newlyOrderedItems, SalesLineItem itemWeWantToOrder, SalesQuantity quantityToSetTheItemTo, User user) {
		StockControlProperty stockProps = StockControlProperty.getInstance();

		// With oversell checking off, every edit is allowed and no dialog is shown.
		if (!stockProps.isStockOversellCheckable()) {
			return true;
		}

		boolean allowEdit = true;

		/*Add all the items we have for this account*/
		for (Iterator it = itemWeWantToOrder.getSalesItems().iterator(); it.hasNext();) {
			SalesItem item = (SalesItem)it.next();
			item.getComponentList();

			/*Populate all the components*/
			for (Iterator itItem = item.getComponentList().iterator(); itItem.hasNext();) {
				SalesComponent component = (SalesComponent)itItem.next();
				component.getInventoryItem();
				
				// Only sales items backed by a single inventory item are checked. A component
				// without a unit fails fast.
				InventoryItem iitem = item.getInventoryItemIfSingle();
				if (iitem != null) {
					InventoryItemUnit unit = component.getUnit();

					if (unit != null) {
						//Because the unsaved items still have their previous information intact i.e. currently their mods and quantity we
						//need to remove them so that the count doesn't include the item. If it did the quantities
						//would effectively be double counted
						List<SalesLineItem> unsaved = new ArrayList<SalesLineItem>(account.getItemHelper().getAllItemsUnsaved());
						// The line being edited is removed from both lists, so only
						// quantityToSetTheItemTo represents it. For example, 3 from other unsaved
						// lines, 2 from other new lines and a desired 4 give 9.
						unsaved.remove(itemWeWantToOrder);
						
						//We need to create the ordered quantities from the line items as that will have all the information we require
						SalesQuantity quantity = new OrderedQuantity(unsaved, true).getQuantity(iitem);

						//we need to add the quantities set in the unsaved item
						//Again we need to extract the ordered quantities with the modifications applied.
						List<SalesLineItem> localNewlyOrdredItems = new ArrayList<SalesLineItem>(newlyOrderedItems);
						localNewlyOrdredItems.remove(itemWeWantToOrder); //we need to remove the lone item here as well
						quantity = quantity.add(new OrderedQuantity(localNewlyOrdredItems, true).getQuantity(iitem));
						//now add the desired quantity we wish the item to have
						quantity = quantity.add(quantityToSetTheItemTo);

						itemWeWantToOrder.getQuantity();
						
						final boolean canResetCountdown = user.hasPermission(AllPermissions.STOCK_RESET);
						
						// Once one component is refused, the && skips later checks, so no further
						// dialogs appear for this edit.
						allowEdit = allowEdit && checkItemSelectedOverSell(unit, quantity, canResetCountdown);
					} else {
						throw new IllegalStateException("SalesComponent doesn't have an InventoryItemUnit.");
					}
				}
			}
		}

		return allowEdit;
	}


	/**
	 * Check whether the user's selections will cause an account
	 * to be overdrawn for those that opt to enforce stock control.
	 *
	 * @param account the account to check
	 * @return true iff the account may be saved.
	 */
	public static boolean checkAccountOversell(Account account) {
		StockControlProperty props = StockControlProperty.getInstance();
		OversellModeType oversellMode = props.getOversellMode();
		boolean allowSave = true;
		if(props.isStockOversellCheckable()) {

			OrderedQuantity uncommittedData = account.getUnsavedData();
			
			Iterator i = uncommittedData.entryIterator();
			List<InventoryItem> oversoldItems = new ArrayList<InventoryItem>();
			while(i.hasNext()) {
				Map.Entry entry = (Map.Entry)i.next();
				InventoryItem item = (InventoryItem)entry.getKey();
				
				// Items already approved are not asked about again.
				if(permittedOversellItems.contains(item)){
					continue;
				}
				
				InventoryItemUnit unit = item.getUnitIfSingle();

				SalesQuantity uncommittedQty = (SalesQuantity)entry.getValue();

				// Items without a single unit, or with no stock count, are never reported as
				// oversold.
				if(unit != null) {
					SalesQuantity stock = unit.getGenericStockCount();
					if(stock != null && uncommittedQty.greaterThan(stock)) {
						oversoldItems.add(item);
					}
				}
			}

			if(!oversoldItems.isEmpty()) {
				// WARN asks once for all oversold items together. PREVENT always blocks the save.
				// Any other mode allows it.
				if(oversellMode.equals(OversellModeType.WARN)) {
					allowSave = gui.promptAllowOverSell(oversoldItems);
				} else if(oversellMode.equals(OversellModeType.PREVENT)) {
					gui.warnCannotOverSell(oversoldItems);
					allowSave = false;
				}
			}
		}
		return allowSave;
	}


	/**
	 * See if an item is oversellable given the users requested quantites on differing sale units (i.e. Keg vs Glass).
	 * @param unit
	 *            - the unit to check for over sell
	 * @param extraUncommittedQty
	 *            - this should be the quantity that Every other quantity can be added to
	 * @param canReset
	 *            true if the user has the ability to reset stock take counts
	 * @return true if the user has selected they wish to continue with actually selecting the item (should the system
	 *         permit)
	 */
	public static boolean checkItemSelectedOverSell(InventoryItemUnit unit, SalesQuantity extraUncommittedQty, boolean canReset) {
		StockControlProperty props = StockControlProperty.getInstance();

		boolean allowSelection = true;

		// The quantity is passed on as a double.
		boolean oversold = unit.shouldNotifyOfStockOverSold(extraUncommittedQty.getValue().doubleValue());

		if(oversold) {
			allowSelection = doItemOverSellDialog(props, unit, canReset);
		}
		return allowSelection;
	}


	private static boolean doItemOverSellDialog(StockControlProperty props, InventoryItemUnit unit, boolean canReset) {

		if(props == null) {
			props = StockControlProperty.getInstance();
		}

		// this logic has to be the same as shouldNotifyOfStockOverSold :(
		OversellModeType oversellMode;
		// The countdown oversell mode applies only when countdown is enabled both globally and on
		// the unit.
		if(props.isStockCountDownEnabled()
			&& unit.isStockCountDownEnabled()) {
			oversellMode = props.getStockCountdownOversellMode();
		} else {
			oversellMode = props.getOversellMode();
		}
		boolean allowSelection = true;
		if(oversellMode.equals(OversellModeType.WARN)) {

			allowSelection = gui.promptAllowOverSell(unit);
			// An approval is remembered, so the account save check does not ask again for this
			// item.
			if(allowSelection) {
				permittedOversellItems.add(unit.getItem());
			}
		} else if(oversellMode.equals(OversellModeType.PREVENT)) {
			// Under PREVENT, the user may choose to cancel the stock count. Selection is allowed
			// only if that cancel actually succeeds.
			allowSelection = gui.warnCannotOverSell(unit, canReset);

			if(allowSelection) {
				allowSelection = cancelStockcount(unit);
			}
		}
		return allowSelection;
	}

	/**
	 * Cancels the stock count of the unit, retrying on concurrent modification.
	 *
	 * @param unit
	 *            The unit whose stock count is cancelled
	 * @return True, if the stock count was successfully cancelled
	 */
	private static boolean cancelStockcount(InventoryItemUnit unit) {

		boolean failure = true;

		// The cancel is tried at most 3 times, with no pause between tries. Only
		// ConcurrentDatabaseModificationException is retried; any other exception propagates.
		for(int i = 0; i < 3 && failure; i++) {
			try {
				unit.cancelStockCount();
				failure = false;
			} catch(ConcurrentDatabaseModificationException ex) {
				MelveFen.LOG.info("Error cancelling stock count, will retry " + i, ex);
			}
		}

		if(failure) {
			MelveFen.LOG.error("Unable to access the stock count concurrenly for " + unit);
		}

		return !failure;
	}

	/**
	 * This is set by initGui(); until then, methods that show dialogs or icons cannot work.
	 */
	private static StockUtilitiesGui gui;

	/**
	 * Holds only static members, so it is never instantiated.
	 */
	private StockUtilities() {
	}



	public static interface StockUtilitiesGui {

		/**
		 * @param ituncommittedData
		 *            the inventory items that would be oversold.
		 * @return true if the user allows the oversell.
		 */
		public boolean promptAllowOverSell(List ituncommittedData);

		/**
		 * @param unit
		 *            the item that has been oversold
		 * @return true if the user allows the oversell.
		 */
		public boolean promptAllowOverSell(InventoryItemUnit unit);

		/**
		 * @param ituncommittedData
		 *            the inventory items that would be oversold.
		 */
		public void warnCannotOverSell(List ituncommittedData);

		/**
		 * @param unit
		 *            the item that has been oversold
		 * @param canResetStockcount
		 *            Whether or not the user has permission to reset stock counts
		 * @return true if the stock count should be cancelled so the item can be selected.
		 */

		public boolean warnCannotOverSell(InventoryItemUnit unit, boolean canResetStockcount);

		/**
		 * @return the lock icon to put on locked stockless items.
		 */
		public String getLockIcon();

		/**
		 * @return the icon to show on out-of-stock items.
		 */
		public String getNoStockIcon();
	}

}
