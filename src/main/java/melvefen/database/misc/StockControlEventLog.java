/*
 * Builds readable audit messages for stock-control actions and passes each one, tagged with one of
 * the event-type strings declared here, to the single shared event log. Every public static method
 * has the same shape: it reads labels, IDs, quantities and prices from the domain objects, formats
 * one sentence, and calls logActivity on the instance returned by getInst. Callers never construct
 * the log themselves, because the constructor is private and getInst builds it lazily on first
 * use. The same construction step also fills the static allEvents list that getAllEvents reports.
 */
package melvefen.database.misc;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.Price;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;
import melvefen.database.stock.usage.StockAdjustment;
import melvefen.database.stock.usage.StockTransfer;
import melvefen.database.stock.usage.StockWastage;
import melvefen.database.users.User;

public final class StockControlEventLog extends AbstractEventLog {

	/**
	 * Static list of every event-type string this log can emit. It is filled only by the
	 * constructor, so it stays empty until getInst first runs.
	 */
	private static final List<String> allEvents = new ArrayList<String>();

	/**
	 * Private, so the only way to create the log is through getInst. It hands the parent class a
	 * new AsynchronousEventLogWriter and the title under which these events are grouped.
	 */
	private StockControlEventLog() {
		super(new AsynchronousEventLogWriter(), "Stock Control Events");
		// Passes this log's writer to TerminalEventLog.initInstance, but only when
		// TerminalEventLog.getInst() already returns a non-null instance.
		if (TerminalEventLog.getInst() != null) {
			TerminalEventLog.initInstance(getWriter());
		}
		// Registers each of the 41 event constants exactly once. These constants are compile-time
		// constants, so using them here before their declarations further down is legal. Any new
		// event constant has to be added here too, or getAllEvents will not report it.
		allEvents.add(STOCK_LOGIN);
		allEvents.add(STOCK_FAILED_LOGIN);
		allEvents.add(STOCK_LOGOUT);
		allEvents.add(STOCK_CREATE_ADJUSTMENT);
		allEvents.add(STOCK_CREATE_INVOICE);
		allEvents.add(STOCK_CREATE_INVOICE_ENTRY);
		allEvents.add(STOCK_CREATE_AREA);
		allEvents.add(STOCK_CREATE_ITEM);
		allEvents.add(STOCK_CREATE_STOCKTAKE);
		allEvents.add(STOCK_CREATE_SUPPLIER);
		allEvents.add(STOCK_CREATE_TRANSFER);
		allEvents.add(STOCK_CREATE_WASTAGE);
		allEvents.add(STOCK_ADD_ITEM_INGREDIENT);
		allEvents.add(STOCK_ADD_OPTION_INGREDIENT);		
		allEvents.add(STOCK_DELETE_ADJUSTMENT);
		allEvents.add(STOCK_DELETE_INVOICE);
		allEvents.add(STOCK_DELETE_INVOICE_ENTRY);
		allEvents.add(STOCK_DELETE_AREA);
		allEvents.add(STOCK_DELETE_ITEM);
		allEvents.add(STOCK_DELETE_STOCKTAKE);
		allEvents.add(STOCK_DELETE_SUPPLIER);
		allEvents.add(STOCK_DELETE_TRANSFER);
		allEvents.add(STOCK_DELETE_WASTAGE);
		allEvents.add(STOCK_REMOVE_ITEM_INGREDIENT);
		allEvents.add(STOCK_REMOVE_OPTION_INGREDIENT);
		allEvents.add(STOCK_COUNT_CHANGED);
		allEvents.add(STOCK_EDIT_ADJUSTMENT);
		allEvents.add(STOCK_EDIT_INVOICE);
		allEvents.add(STOCK_EDIT_INVOICE_ENTRY);
		allEvents.add(STOCK_EDIT_ITEM);
		allEvents.add(STOCK_EDIT_TRANSFER);
		allEvents.add(STOCK_EDIT_WASTAGE);
		allEvents.add(STOCK_SET_ITEM_MANUAL_COST);
		allEvents.add(STOCK_EDIT_ITEM_INGREDIENT);
		allEvents.add(STOCK_EDIT_OPTION_INGREDIENT);
		allEvents.add(STOCK_EXPORT_INVOICES);
		allEvents.add(STOCK_SAVEUPDATE_STOCKTAKE);
		allEvents.add(STOCK_ITEM_PRICECHANGE);
		allEvents.add(STOCK_TAKE_ENTRY_UPDATED);
		allEvents.add(STOCK_TAKE_UPDATED);
		allEvents.add(STOCK_REPLACED);
	}

	/**
	 * Each string is both the event type passed to logActivity and the entry listed by
	 * getAllEvents, so changing a value changes how stored events are labelled.
	 */
	public static final String STOCK_LOGIN = "Stock Login";
	public static final String STOCK_FAILED_LOGIN = "Failed Stock Login";
	public static final String STOCK_LOGOUT = "Stock Logout";
	public static final String STOCK_CREATE_ADJUSTMENT = "Create Stock Adjustment";
	public static final String STOCK_CREATE_INVOICE = "Create Stock Invoice";
	public static final String STOCK_CREATE_INVOICE_ENTRY = "Create Stock Invoice Entry";
	public static final String STOCK_CREATE_AREA = "Create Stock Area";
	public static final String STOCK_CREATE_ITEM = "Create Stock Item";
	public static final String STOCK_CREATE_STOCKTAKE = "Create Stocktake";
	public static final String STOCK_CREATE_SUPPLIER = "Create Stock Supplier";
	public static final String STOCK_CREATE_TRANSFER = "Create Stock Transfer";
	public static final String STOCK_CREATE_WASTAGE = "Create Stock Wastage";
	public static final String STOCK_ADD_ITEM_INGREDIENT = "Add Item Ingredient";
	public static final String STOCK_ADD_OPTION_INGREDIENT = "Add Option Ingredient";
	public static final String STOCK_COUNT_CHANGED = "Stock Count Changed";
	public static final String STOCK_DELETE_ADJUSTMENT = "Delete Stock Adjustment";
	public static final String STOCK_DELETE_INVOICE = "Delete Stock Invoice";
	public static final String STOCK_DELETE_INVOICE_ENTRY = "Delete Stock Invoice Entry";
	public static final String STOCK_DELETE_AREA = "Delete Stock Area";
	public static final String STOCK_DELETE_ITEM = "Delete Stock Item";
	public static final String STOCK_DELETE_STOCKTAKE = "Delete Stocktake";
	public static final String STOCK_DELETE_SUPPLIER = "Delete Stock Supplier";
	public static final String STOCK_DELETE_TRANSFER = "Delete Stock Transfer";
	public static final String STOCK_DELETE_WASTAGE = "Delete Stock Wastage";
	public static final String STOCK_REMOVE_ITEM_INGREDIENT = "Remove Item Ingredient";
	public static final String STOCK_REMOVE_OPTION_INGREDIENT = "Remove Option Ingredient";
	public static final String STOCK_EDIT_ADJUSTMENT = "Edit Stock Adjustment";
	public static final String STOCK_EDIT_INVOICE = "Edit Stock Invoice";
	public static final String STOCK_EDIT_INVOICE_ENTRY = "Edit Stock Invoice Entry";
	public static final String STOCK_EDIT_ITEM = "Edit Stock Item";
	public static final String STOCK_EDIT_TRANSFER = "Edit Stock Transfer";
	public static final String STOCK_EDIT_WASTAGE = "Edit Stock Wastage";
	public static final String STOCK_SET_ITEM_MANUAL_COST = "Set Manual Cost";
	public static final String STOCK_EDIT_ITEM_INGREDIENT = "Edit Item Ingredient";
	public static final String STOCK_EDIT_OPTION_INGREDIENT = "Edit Option Ingredient";
	public static final String STOCK_EXPORT_INVOICES = "Export Invoices";
	public static final String STOCK_SAVEUPDATE_STOCKTAKE = "Save & Update Stocktake";
	public static final String STOCK_ITEM_PRICECHANGE = "Change StockItem Average Cost";
	public static final String STOCK_TAKE_ENTRY_UPDATED = "Stock Take Entry Updated";
	public static final String STOCK_TAKE_UPDATED = "Stock Take Updated";
	public static final String STOCK_REPLACED = "Stock Item Replaced";
	
	private static StockControlEventLog instance;
    /**
     * Lazy singleton. The first call runs the constructor, which populates allEvents, and every
     * later call returns that same object. The log methods below all go through here rather than
     * holding their own reference.
     */
    public static AbstractEventLog getInst() {
        if (instance == null) {
            instance = new StockControlEventLog();
        }
        return instance;
    }
    /**
     * Turns a list of changes into the tail of an edit message. An empty list gives " No change.",
     * so the caller's text reads "...: No change.". A non-empty list gives a leading newline and
     * then each change's toString on its own line. For example, two changes "a" and "b" give
     * "\na\nb\n". A null list throws a NullPointerException from the isEmpty call.
     */
    private static String getEditChangeString(List<ObjectChange> objectChanges) {
        if (!objectChanges.isEmpty()) {
            StringBuffer buffer = new StringBuffer("\n");
            for (int i = 0; i < objectChanges.size(); i++) {
                ObjectChange change = objectChanges.get(i);
                buffer.append(change.toString() + "\n");
            }
            return buffer.toString();
        } else {
            return " No change.";
        }
    }
	
	/**
	 * Records a login into the named application together with this machine's IP address. A null
	 * user is written as "none", so this method accepts a null user.
	 */
	public static void logLogin(User user, String appName) {
		String localAddress = null;

		// If the local host cannot be resolved, the failure is only logged and localAddress stays
		// null, so the message ends in "IP:null" instead of aborting the login record.
		try{
			InetAddress address = InetAddress.getLocalHost();
			localAddress = address.getHostAddress();
		}catch(UnknownHostException ex) {
			MelveFenLog.LOG.info("Couldn't get local host", ex);
		}

		getInst().logActivity(user,
				STOCK_LOGIN,
				"User "+(user != null ? user.getName() : "none")+" logged in to " + appName + " IP:" + localAddress);
	}

	/**
	 * A failed login may have no matching user, so a null user is written as "none" and the event
	 * is still recorded.
	 */
	public static void logStockAdminFailedLogin(final User user) {
		getInst().logActivity(user,
				STOCK_FAILED_LOGIN,
				"User "+(user != null ? user.getName():"none")+" failed to log in to Stock Control.");		
	}

	/**
	 * The only logout path that accepts a null user. The user, possibly null, is still passed to
	 * logActivity, and a fixed "Unknown user" sentence replaces the name.
	 */
	public static void logStockAdminLogout(final User user) {
		if (user != null)
			getInst().logActivity(user,
					STOCK_LOGOUT,
					"User "+user.getName()+" logged out from Stock Control.");
		else getInst().logActivity(user,
				STOCK_LOGOUT,
		"Unknown user logged out from Stock Control.");
	}
	
	/**
	 * From here on, most methods call user.getName() directly, so the user must be non-null or a
	 * NullPointerException is thrown before anything is logged. The stock item and area appear
	 * through their toString, not their label.
	 */
	public static void logCreateStockAdjustment(final User user, final StockAdjustment adj) {
		final StockItem item = adj.getStockItem();
		getInst().logActivity(user,
				STOCK_CREATE_ADJUSTMENT,
				"User "+user.getName()+" created a stock adjustment (#"+adj.getID()+") for "+adj.getAdjustQty()+" of "+item+" in "+adj.getStockArea());
	}
	
	/**
	 * The invoice is described by its internal ID, its invoice number and its total cost as
	 * returned by getTotalCost, which the message labels as including tax.
	 */
	public static void logCreateStockInvoice(final User user, final StockInvoice inv) {
		getInst().logActivity(user,
				STOCK_CREATE_INVOICE,
				"User "+user.getName()+" created Invoice #"+inv.getID()+" (Invoice Number \""+inv.getInvoiceNumber()+"\"), value (inc Tax) "+inv.getTotalCost());
	}
	/**
	 * Builds the message as received count times purchase quantity. For example, 3 received of an
	 * item bought as 24 gives "added 3 x 24 of <label>". The entry's invoice and stock item must
	 * both be non-null.
	 */
	public static void logCreateStockInvoiceEntry(final User user, final StockInvoiceEntry entry) {
		final StockInvoice invoice = entry.getInvoice();
		final StockItem item = entry.getStockItem();
		getInst().logActivity(user,
				STOCK_CREATE_INVOICE_ENTRY,
				"User "+user.getName()+" added "+entry.getNumReceived()+" x "+item.getPurchaseQty()+" of "+item.getLabel()+" to invoice #"+invoice.getID()+" (Invoice Number \""+invoice.getInvoiceNumber()+"\", value (inc Tax) "+entry.getPricePaid());
	}
	/**
	 * Reuses the edit-entry event type because cancelling pending changes is recorded as an edit
	 * of that entry. Only the entry ID is reported.
	 */
	public static void logCancelChangesToStockInvoiceEntry(final User user, final StockInvoiceEntry entry) {
		getInst().logActivity(user,
				STOCK_EDIT_INVOICE_ENTRY,
				"User "+user.getName()+" cancelled changes to invoice entry #"+entry.getID());
	}
	/**
	 * Undoing a deletion is recorded under the create-entry event type, not a separate one. The
	 * message otherwise mirrors logCreateStockInvoiceEntry.
	 */
	public static void logRestoreStockInvoiceEntry(final User user, final StockInvoiceEntry entry) {
		final StockInvoice invoice = entry.getInvoice();
		final StockItem item = entry.getStockItem();
		getInst().logActivity(user,
				STOCK_CREATE_INVOICE_ENTRY,
				"User "+user.getName()+" cancelled the deletion of "+entry.getNumReceived()+" x "+item.getPurchaseQty()+" of "+item.getLabel()+" to invoice #"+invoice.getID()+" (Invoice Number \""+invoice.getInvoiceNumber()+"\", value (inc Tax) "+entry.getPricePaid());
	}
	
	public static void logCreateStockArea(final User user, final StockArea area) {
		getInst().logActivity(user,
				 STOCK_CREATE_AREA, 
				 "User "+user.getName()+" created stock area \""+area.getLabel()+"\"");
	}
	
	/**
	 * The auto flag only changes the verb in the message, " auto-created" instead of " created".
	 * Both cases use the same event type. Cost and purchase quantity are included so the starting
	 * price is on record.
	 */
	public static void logCreateStockItem(final User user, final StockItem item, final boolean auto) {
		final String createdString = auto ? " auto-created" : " created";
		getInst().logActivity(user,
				STOCK_CREATE_ITEM, 
				"User "+user.getName()+createdString+" stock item \""+item.getLabel()+"\" ("+item.getCurrentReplacementCost()+" for "+item.getPurchaseQty()+")");
	}
	
    /**
     * The stocktake is described by its toString.
     */
    public static void logCreateStockTake(final User user, final StockTake stockTake) {
        getInst().logActivity(user,
                STOCK_CREATE_STOCKTAKE, 
                "User "+user.getName()+" created a new stocktake "+stockTake+".");
    }
	
	public static void logCreateStockSupplier(final User user, final StockSupplier supplier) {
		getInst().logActivity(user,
				STOCK_CREATE_SUPPLIER,
				"User "+user.getName()+" created supplier \""+supplier.getLabel()+"\"");
	}
	/**
	 * A transfer names both the source area, from getStockArea, and the destination area, from
	 * getStockAreaTransferTo. The amount comes from getQuantityUsed.
	 */
	public static void logCreateStockTransfer(final User user, final StockTransfer trans) {
		final StockItem item = trans.getStockItem();
		getInst().logActivity(user,
				STOCK_CREATE_TRANSFER,
				"User "+user.getName()+" created a stock transfer (#"+trans.getID()+") for "+trans.getQuantityUsed()+" of "+item+" from "+trans.getStockArea()+" to "+trans.getStockAreaTransferTo());
	}

	/**
	 * Same shape as the adjustment message, but the amount comes from getQuantityUsed instead of
	 * getAdjustQty.
	 */
	public static void logCreateStockWastage(final User user, final StockWastage wastage) {
		final StockItem item = wastage.getStockItem();
		getInst().logActivity(user,
				STOCK_CREATE_WASTAGE,
				"User "+user.getName()+" created a stock wastage (#"+wastage.getID()+") for "+wastage.getQuantityUsed()+" of "+item+" in "+wastage.getStockArea());
	}

	/**
	 * First of four item-ingredient methods that differ only in event type and wording. Each names
	 * the menu item unit by label and the ingredient by toString, along with the quantity linked
	 * to it.
	 */
	public static void logAddMenuItemIngredient(final User user, 
												final InventoryItemUnit itemUnit, 
												final StockItem ingred, 
												final Quantity qty) {
		getInst().logActivity(user,
				STOCK_ADD_ITEM_INGREDIENT,
				"User "+user.getName()+" linked an ingredient to "+itemUnit.getLabel()+": "+qty+" of "+ingred );
	}
	public static void logEditMenuItemIngredient(final User user, 
			final InventoryItemUnit itemUnit, 
			final StockItem ingred, 
			final Quantity qty) {
		getInst().logActivity(user,
				STOCK_EDIT_ITEM_INGREDIENT,
				"User "+user.getName()+" changed an ingredient for "+itemUnit.getLabel()+" to "+qty+" of "+ingred );
	}
	public static void logRemoveMenuItemIngredient(final User user, 
			final InventoryItemUnit itemUnit, 
			final StockItem ingred, 
			final Quantity qty) {
		getInst().logActivity(user,
				STOCK_REMOVE_ITEM_INGREDIENT,
				"User "+user.getName()+" removed an ingredient linked to "+itemUnit.getLabel()+": "+qty+" of "+ingred);
	}
	/**
	 * Clearing every ingredient shares the single-removal event type. It names no ingredient or
	 * quantity, so it is one event instead of one per ingredient.
	 */
	public static void logRemoveAllMenuItemIngredients(final User user, 
			final InventoryItemUnit itemUnit) {
		getInst().logActivity(user,
				STOCK_REMOVE_ITEM_INGREDIENT,
				"User "+user.getName()+" removed all ingredients linked to "+itemUnit.getLabel());
	}
	/**
	 * Option-ingredient methods mirror the item-ingredient ones above, with an InventoryOption
	 * label in place of the item unit.
	 */
	public static void logAddMenuOptionIngredient(final User user, 
			final InventoryOption option, 
			final StockItem ingred, 
			final Quantity qty) {
		getInst().logActivity(user,
				STOCK_ADD_OPTION_INGREDIENT,
				"User "+user.getName()+" linked an ingredient to "+option.getLabel()+": "+qty+" of "+ingred );
	}
	public static void logEditMenuOptionIngredient(final User user, 
			final InventoryOption option, 
			final StockItem ingred, 
			final Quantity qty) {
		getInst().logActivity(user,
				STOCK_EDIT_OPTION_INGREDIENT,
				"User "+user.getName()+" changed an ingredient for "+option.getLabel()+" to "+qty+" of "+ingred );
	}
	public static void logRemoveMenuOptionIngredient(final User user, 
			final InventoryOption option, 
			final StockItem ingred, 
			final Quantity qty) {
		getInst().logActivity(user,
				STOCK_REMOVE_OPTION_INGREDIENT,
				"User "+user.getName()+" removed an ingredient linked to "+option.getLabel()+": "+qty+" of "+ingred);
	}
	public static void logRemoveAllMenuOptionIngredients(final User user, 
			final InventoryOption option) {
		getInst().logActivity(user,
				STOCK_REMOVE_OPTION_INGREDIENT,
				"User "+user.getName()+" removed all ingredients linked to "+option.getLabel());
	}

	/**
	 * Unlike most methods here, this one tolerates a null user and a null item unit and writes
	 * placeholder names for them. A null customCost is treated as removing the custom cost, while
	 * a non-null one is reported as the new value. Both cases use the same event type.
	 */
	public static void logSetMenuItemCustomCost(final User user, 
												final InventoryItemUnit itemUnit, 
												final Price customCost) {
		final String userName = user == null ? "unknow user" : user.getName();
		final String itemName = itemUnit == null ? "unknow menu item" : itemUnit.toString();
		if (customCost != null) {
			getInst().logActivity(user,
					STOCK_SET_ITEM_MANUAL_COST,
					"User "+userName+" set the custom cost of "+itemName+" to "+customCost);
		} else {
			getInst().logActivity(user,
					STOCK_SET_ITEM_MANUAL_COST,
					"User "+userName+" removed the custom cost of "+itemName);
		}
	}
	
	/**
	 * Identifies the stocktake by its date instead of its toString.
	 */
	public static void logStocktakeSaveUpdate(final User user, final StockTake stocktake) {
        getInst().logActivity(user,
                STOCK_SAVEUPDATE_STOCKTAKE, 
                "User "+user.getName()+" saved the live stocktake created on "+stocktake.getDate());
	}
	
	/**
	 * Every delete method formats the same details as its matching create method, so the log keeps
	 * what was removed.
	 */
	public static void logDeleteStockAdjustment(final User user, final StockAdjustment adj) {
		final StockItem item = adj.getStockItem();
		getInst().logActivity(user,
				STOCK_DELETE_ADJUSTMENT,
				"User "+user.getName()+" deleted a stock adjustment (#"+adj.getID()+") for "+adj.getAdjustQty()+" of "+item+" in "+adj.getStockArea());		
	}
	public static void logDeleteStockInvoice(final User user, final StockInvoice inv) {
		getInst().logActivity(user,
				STOCK_DELETE_INVOICE,
				"User "+user.getName()+" deleted Invoice #"+inv.getID()+" (Invoice Number \""+inv.getInvoiceNumber()+"\"), value (inc Tax) "+inv.getTotalCost());		
	}

	/**
	 * Same fields as the create-entry message, with "removed ... from" wording.
	 */
	public static void logDeleteStockInvoiceEntry(final User user, final StockInvoiceEntry entry) {
		final StockInvoice invoice = entry.getInvoice();
		final StockItem item = entry.getStockItem();
		getInst().logActivity(user,
				STOCK_DELETE_INVOICE_ENTRY,
				"User "+user.getName()+" removed "+entry.getNumReceived()+" x "+item.getPurchaseQty()+" of "+item.getLabel()+" from invoice #"+invoice.getID()+" (Invoice Number \""+invoice.getInvoiceNumber()+"\", value (inc Tax) "+entry.getPricePaid());		
	}
	/**
	 * Cancelling an entry that had just been added is recorded under the delete-entry event type.
	 * This is the counterpart of logRestoreStockInvoiceEntry, which records an undone deletion as
	 * a create.
	 */
	public static void logCancelStockInvoiceEntry(final User user, final StockInvoiceEntry entry) {
		final StockInvoice invoice = entry.getInvoice();
		final StockItem item = entry.getStockItem();
		getInst().logActivity(user,
				STOCK_DELETE_INVOICE_ENTRY,
				"User "+user.getName()+" cancelled the addition of "+entry.getNumReceived()+" x "+item.getPurchaseQty()+" of "+item.getLabel()+" from invoice #"+invoice.getID()+" (Invoice Number \""+invoice.getInvoiceNumber()+"\", value (inc Tax) "+entry.getPricePaid());		
	}
	public static void logDeleteStockArea(final User user, final StockArea area) {
		getInst().logActivity(user,
				STOCK_DELETE_AREA,
				"User "+user.getName()+" deleted stock area \""+area.getLabel()+"\"");		
	}
	/**
	 * Only the label is kept. Cost and quantity are not part of the deletion record.
	 */
	public static void logDeleteStockItem(final User user, final StockItem item) {
		getInst().logActivity(user,
				STOCK_DELETE_ITEM,
				"User "+user.getName()+" deleted stock item \""+item.getLabel()+"\" ");		
	}

    public static void logDeleteStockTake(final User user, final StockTake stockTake) {
        getInst().logActivity(user,
                STOCK_DELETE_STOCKTAKE, 
                "User "+user.getName()+" deleted the live stocktake "+stockTake+".");
    }
	
	public static void logDeleteStockSupplier(final User user, final StockSupplier supplier) {
		getInst().logActivity(user,
				STOCK_DELETE_SUPPLIER,
				"User "+user.getName()+" deleted supplier \""+supplier.getLabel()+"\"");
	}
	public static void logDeleteStockTransfer(final User user, final StockTransfer trans) {
		final StockItem item = trans.getStockItem();
		getInst().logActivity(user,
				STOCK_DELETE_TRANSFER,
				"User "+user.getName()+" deleted a stock transfer (#"+trans.getID()+") for "+trans.getQuantityUsed()+" of "+item+" from "+trans.getStockArea()+" to "+trans.getStockAreaTransferTo());
	}
	public static void logDeleteStockWastage(final User user, final StockWastage wastage) {
		final StockItem item = wastage.getStockItem();
		getInst().logActivity(user,
				STOCK_DELETE_WASTAGE,
				"User "+user.getName()+" deleted a stock wastage (#"+wastage.getID()+") for "+wastage.getQuantityUsed()+" of "+item+" in "+wastage.getStockArea());
	}
	/**
	 * Edit methods append the text from getEditChangeString after ": ". With changes present, each
	 * change begins on a new line below the heading sentence.
	 */
	public static void logEditStockAdjustment(final User user, final StockAdjustment adj, List<ObjectChange> changes) {
		getInst().logActivity(user, 
				STOCK_EDIT_ADJUSTMENT,
				"User "+user.getName()+" edited stock adjustment #"+adj.getID()+": "+getEditChangeString(changes));
	}
	public static void logEditStockInvoice(final User user, final StockInvoice inv, List<ObjectChange> changes) {
		getInst().logActivity(user, 
				STOCK_EDIT_INVOICE,
				"User "+user.getName()+" edited Invoice #"+inv.getID()+" (Invoice Number \""+inv.getInvoiceNumber()+"\"): "+getEditChangeString(changes));
	}
	/**
	 * The entry itself is identified only through its parent invoice's ID and number. The entry's
	 * own ID is not included.
	 */
	public static void logEditStockInvoiceEntry(final User user, final StockInvoiceEntry entry, List<ObjectChange> changes) {
		final StockInvoice invoice = entry.getInvoice();
		getInst().logActivity(user, 
				STOCK_EDIT_INVOICE_ENTRY,
				"User "+user.getName()+" edited an invoice entry from invoice #"+invoice.getID()+" (Invoice Number \""+invoice.getInvoiceNumber()+"\": "+getEditChangeString(changes));
	}
	public static void logEditStockItem(final User user, final StockItem item, final List<ObjectChange> changes) {
		getInst().logActivity(user,
				STOCK_EDIT_ITEM,
				"User "+user.getName()+" edited stock item \""+item.getLabel()+"\": "+getEditChangeString(changes));
	}
	public static void logEditStockTransfer(final User user, final StockTransfer trans, final List<ObjectChange> changes) {
		getInst().logActivity(user, 
				STOCK_EDIT_TRANSFER,
				"User "+user.getName()+" edit stock transfer #"+trans.getID()+": "+getEditChangeString(changes));
	}

	public static void logEditStockWastage(final User user, final StockWastage wastage, List<ObjectChange> changes) {
		getInst().logActivity(user,
				STOCK_EDIT_WASTAGE,
				"User "+user.getName()+" edited stock wastage #"+wastage.getID()+": "+getEditChangeString(changes));
	}
	/**
	 * Records a directly set average price, using the item's toString and the price's toString.
	 */
	public static void logSetStockItemAveragePrice(final User user, final StockItem item, final Price newPrice) {
		getInst().logActivity(user,
				STOCK_ITEM_PRICECHANGE,
				"User "+user.getName()+" set the average price of "+item+" to "+newPrice+".");
	}

	/**
	 * Takes an EventContext instead of a User and passes it to the logActivity overload that
	 * accepts a context. The entry's area and item must be non-null, since their labels are read
	 * without checks.
	 */
	public static void logStockTakeEntryUpdated(final EventContext context, final StockTakeEntry entry) {
		final StringBuilder SB = new StringBuilder("StockTake Entry value modified - ");
		SB.append("Area:").append(entry.getStockArea().getLabel())
			.append(" Item:").append(entry.getStockItem().getLabel())
			.append(", Outer:").append(entry.getOuterQty() == null ? " - " : entry.getOuterQtyAsQty())
			.append(", Unit:").append(entry.getUnitQty() == null ? " - " : entry.getUnitQtyAsQty())
			.append(", Total:").append(entry.getActualQuantity());
		getInst().logActivity(context,
				STOCK_TAKE_ENTRY_UPDATED,
				SB.toString());
	}
	/**
	 * Free-form stocktake change. The caller supplies the whole description, and only a fixed
	 * prefix is added.
	 */
	public static void logStockTakeModification(final EventContext context, final String mod) {
		final StringBuilder SB = new StringBuilder("StockTake modified : ");
		SB.append(mod);
		getInst().logActivity(context,
				STOCK_TAKE_UPDATED,
				SB.toString());
	}
	/**
	 * The description is written as given. Existing and replacement items appear through their
	 * toString, so null items print as "null" rather than throwing.
	 */
	public static void logStockItemReplaced(final EventContext context, 
											final String description,
											final StockItem existingItem,
											final StockItem replacementItem) {
		final StringBuilder SB = new StringBuilder("Stock Item was replaced - ");
		SB.append("Item: ").append(description)
			.append(", Existing: ").append(existingItem)
			.append(", Replacement").append(replacementItem);
		getInst().logActivity(context,
				STOCK_REPLACED,
				SB.toString());
	}
	
	/**
	 * Returns the shared static list itself, filled once by the constructor. Any change a caller
	 * makes to it affects every later call.
	 */
	@Override
	public List<String> getAllEvents() {
		return allEvents;
	}
	
}
