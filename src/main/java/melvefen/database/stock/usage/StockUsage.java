/*
 * Models one movement of stock out of a stock area, either a plain usage or a transfer to a second
 * area, and works in one of two modes chosen by whether its ID is nonzero. With ID 0 every getter
 * and setter uses the private fields, and commit() writes them once through Data.database
 * (transferStock or useStock) and stores the returned ID. After that, reads go to the database by
 * ID. Setters that change item, area, transfer area or quantity first re-book stock on hand with
 * adjustStockOnHand and rewrite the historical cost, so area totals stay in step with the usage.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.util.Assert;
import au.com.melvefen.util.DateDMY;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.rmi.RemoteException;
import java.util.Date;

import melvefen.database.ButtonInfo;
import melvefen.database.Data;
import melvefen.database.config.Quantity;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockTake;
import melvefen.database.users.User;

/**
 * Represents a piece of stock used from the warehouse.
 * Note that this class can be non-persistent for the purpose of
 * report generation!
 * 
 * TODO: Provide method which can TRANSFER stock (adjust a StockUsage to TRANSFER)
 */
public abstract class StockUsage extends ButtonInfo implements StockUsageInterface {
	public static final int MAX_REASON_CHAR_LIMIT = 100;
	/**
	 * These fields are only read while the usage is unsaved (ID 0); once committed, every getter
	 * queries the database and these values are left as they were.
	 */
	private StockItem stockItem = null;
	private StockArea stockArea = null;
	private StockArea stockAreaTransferredTo = null;
	private User user = null;
	private Date usageDate = new Date();
	private String reason = null;
	/**
	 * Starts as zero with no unit container; setStockItem re-wraps it in the item's display unit.
	 */
	private Quantity quantity = new Quantity(0.0);
	/**
	 * commit() sends TRANSFER through transferStock and every other state, including this default,
	 * through useStock.
	 */
	private String usageState = NORMAL;

	/**
	 * ID 0 marks the usage as not yet saved, which isInDatabase relies on.
	 */
	public StockUsage() {
		super(0L, "StockUsage");
	}
	/**
	 * Wraps an existing database row, so all getters query by this ID from the start.
	 */
	public StockUsage(long id) {
		super(id, "StockUsage");
	}
	
	/**
	 * The only switch between in-memory and database mode for every accessor below.
	 */
	public boolean isInDatabase() {
		return this.getID() != 0;
	}
	
	/**
	 * Inserts only while unsaved, so a second call does nothing. Item and area must be set; a null
	 * user is sent as ID 0. If the remote call fails, the ID is reset to 0 so the object stays in
	 * memory mode and commit can be run again.
	 */
	public void commit() {
		if (!this.isInDatabase()) {
			Assert.isTrue(stockItem != null, "StockUsage cannot have a null stock item");
			Assert.isTrue(stockArea != null, "StockUsage cannot have a null stock area");
			try {
				long stockItemID = stockItem.intID();
				long userID =  user != null ? user.intID() : 0;
				long stockAreaID = stockArea.intID();
				long newID = 0;
				
				// Cost of the amount used: the item's on-hand cost incl. tax in this area, times
				// quantity used, over purchase quantity; e.g. cost 40.00, quantity 5, purchase
				// quantity 10 gives 40 × 5 / 10 = 20.00.
				double totalCost = stockItem.getCostOfStockOnHandIncTax(getStockArea()).doubleValue() * this.getQuantityUsed().getRawValue()
									/ stockItem.getPurchaseQty().getRawValue();
				if (this.usageState.equals(StockUsageInterface.TRANSFER)) {
					// Stock transfer.
					Assert.isTrue(stockAreaTransferredTo != null, "Cannot transfer to a null stock area");
					// A transfer also needs a destination area, asserted just above; the database
					// assigns the new row's ID.
					newID = Data.database.transferStock(stockItemID, this.quantity.getRawValue(), userID, this.reason, stockAreaID, stockAreaTransferredTo.intID(), this.usageDate, false, totalCost);
				}
				else {
					// Normal stock usage.
					newID = Data.database.useStock(stockItemID, this.quantity.getRawValue(), userID, 0L, this.reason, this.usageState, stockAreaID, this.usageDate, false, totalCost);
				}
				
				// From here on the object is in database mode and getters stop reading the fields.
				this.setID(newID);
				Assert.isTrue(this.isInDatabase(), "Saved StockUsage is not in database!");
			} catch (RemoteException e) {
				Data.handleException(e);
				this.setID(0L);
			}
		}
		// TODO: Units?
	}
	
	@Override
	public String getUsageState() {
		// Each call on a saved usage is a remote round trip; after a remote failure it returns
		// null, and callers such as setStockArea call equals on the result.
		if (this.isInDatabase()) {
			String retval = null;
			try {
				retval = Data.database.getStockUsageState(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return usageState;
		}
	}
	/**
	 * Writes straight to the stored row for a saved usage, with no stock-on-hand re-booking.
	 */
	protected void setUsageState(String usage) {
		if (this.isInDatabase()) {
			try {
				Data.database.setStockUsageState(getID(), usage);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.usageState = usage;
		}
	}

	@Override
	public StockItem getStockItem() {
		if (this.isInDatabase()) {
			StockItem retval = null;
			try {
				retval = Data.database.getStockUsageItem(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return this.stockItem;
		}
	}

	/**
	 * Throws NullPointerException when no item is set or the remote lookup failed.
	 */
	public String getStockId() {
		return getStockItem().getID().toString();
	}
	
	/**
	 * For a saved usage, moves the booking from the old item to the new one: the old item gets qty
	 * and the old historical cost back in the usage area, the new item loses qty at its current
	 * per-item cost, and that cost becomes the historical cost. For an unsaved usage it only
	 * stores the item and re-wraps the quantity in the item's unit, so newItem must not be null.
	 */
	@Override
	public void setStockItem(StockItem newItem) {
		if (this.isInDatabase()) {
			try {
				StockItem currentItem = this.getStockItem();
				StockArea area = this.getStockArea();
				long areaID = area.intID();
				double qty = this.getQuantityUsed().getRawValue();
				// Read before setStockUsageHistoricalCost below overwrites it.
				double oldCost = this.getHistoricalCost().doubleValue();
				
				// Add to old stock item.
				Data.database.adjustStockOnHand(currentItem.intID(), qty, oldCost, areaID, false);
				
				// Calculate new cost of stock taken.
				StockOnHand soh = StockOnHand.getSOHForItemAndArea(newItem, area);
				// Priced like commit; e.g. per-item cost 3.00, quantity 4, purchase quantity 1
				// gives 12.00.
				double newCost = soh.getOnHandCostPerItem().doubleValue() * this.getQuantityUsed().getRawValue() 
						/ newItem.getPurchaseQty().getRawValue();
				
				// Update SOH for stock item.
				Data.database.adjustStockOnHand(newItem.intID(), -qty, -newCost, areaID, false);
				Data.database.setStockUsageHistoricalCost(this.getID(), newCost);
				
				// If stock transfer, adjust stock on hand for each area as well.
				if (getUsageState().equals(StockUsageInterface.TRANSFER)) {
					// The destination area received the old item at the old cost, so it now
					// returns that and receives the new item at the new cost.
					StockArea transferredTo = getStockAreaTransferTo();
					long transferAreaID = transferredTo.intID();
					Data.database.adjustStockOnHand(currentItem.intID(), -qty, -oldCost, transferAreaID, false);
					Data.database.adjustStockOnHand(newItem.intID(), qty, newCost, transferAreaID, false);
				}
				
				long itemID = newItem.intID();
				// The link is written last so the lookups above still see the old item.
				Data.database.setStockUsageItem(this.getID(), itemID);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.stockItem = newItem;
			this.quantity = new Quantity(this.stockItem.getDisplayMeasureUnitContainer(), quantity.getRawValue(), true);
		}
	}

	@Override
	public String getReason() {
		if (this.isInDatabase()) {
			String retval = null;
			try {
				retval = Data.database.getStockUsageReason(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return this.reason;
		}
	}

	@Override
	public void setReason(String newReason) {
		if (this.isInDatabase()) {
			try {
				Data.database.setStockUsageReason(getID(), newReason);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.reason = newReason;
		}
	}

	@Override
	public void setUser(User newUser) {
		if (this.isInDatabase()) {
			try {
				long userID = newUser != null ? newUser.intID() : 0;
				Data.database.setStockUsageUser(getID(), userID);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.user = newUser;
		}
	}

	@Override
	public User getUser() {
		if (this.isInDatabase()) {
			User retval = null;
			try {
				retval = Data.database.getStockUsageUser(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return this.user;
		}
	}

	@Override
	public StockArea getStockArea() {
		if (isInDatabase()) {
			StockArea retval = null;
			try {
				retval = Data.database.getStockUsageArea(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return this.stockArea;
		}
	}

	/**
	 * Rejects null. A saved usage moved to a different area is repriced at the new area's cost;
	 * the old area gets qty and old cost back and the new area loses qty and new cost. Setting the
	 * same area changes nothing.
	 */
	@Override
	public void setStockArea(StockArea newArea) {
		Assert.isTrue(newArea != null, "Cannot set a null stock area");
		if (isInDatabase()) {
			// Read before setStockUsageArea, after which the database returns the new area.
			StockArea currentArea = getStockArea();
			if (!currentArea.equals(newArea)) {
				try {
					long areaID = newArea != null ? newArea.intID() : 0;
					Data.database.setStockUsageArea(getID(), areaID);
					double qty = this.getQuantityUsed().getRawValue();
					double oldCost = this.getHistoricalCost().doubleValue();
					double newCost = this.getStockItem().getCostOfStockOnHandIncTax(newArea).doubleValue() * this.getQuantityUsed().getRawValue()
									/ this.getStockItem().getPurchaseQty().getRawValue();
					Data.database.setStockUsageHistoricalCost(this.getID(), newCost);
					Data.database.adjustStockOnHand(this.getStockItem().intID(), qty, oldCost, currentArea.intID(), false);
					Data.database.adjustStockOnHand(this.getStockItem().intID(), -qty, -newCost, areaID, false);
					// For a transfer, the destination swaps the old cost for the new one, so its
					// value matches what now leaves the source.
					if (getUsageState().equals(StockUsageInterface.TRANSFER)) {
						StockArea areaTransferredTo = getStockAreaTransferTo();
						Data.database.adjustStockOnHand(this.getStockItem().intID(), -qty, -oldCost, areaTransferredTo.intID(), false);
						Data.database.adjustStockOnHand(this.getStockItem().intID(), qty, newCost, areaTransferredTo.intID(), false);
					}
				} catch (RemoteException e) {
					Data.handleException(e);
				}
			}
		}
		else {
			this.stockArea = newArea;
		}
	}
	
	/**
	 * Asserts the state is TRANSFER, so calling this on any other usage fails the assertion.
	 */
	@Override
	public StockArea getStockAreaTransferTo() {
		Assert.isEqual(getUsageState(), StockUsage.TRANSFER, "StockUsage must be a Transfer to get the area transferred to"); 
		if (this.isInDatabase()) {
			StockArea retval = null;
			try {
				retval = Data.database.getStockUsageAreaTransferredTo(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return retval;
		}
		else {
			return this.stockAreaTransferredTo;
		}
	}
	
	/**
	 * The state must already be TRANSFER. For a saved usage, qty and old cost move from the
	 * previous destination to the new one; the historical cost is unchanged because the source
	 * area is the same. A null area is stored as ID 0.
	 */
	public void setStockAreaTransferTo(StockArea newArea) {
		Assert.isEqual(getUsageState(), StockUsage.TRANSFER, "StockUsage must be a Transfer to set the area transferred to");
		if (this.isInDatabase()) {
			try {
				// Captured before the link is overwritten so its stock on hand can be reduced.
				StockArea currentArea = getStockAreaTransferTo();
				long areaID = newArea != null ? newArea.intID() : 0;
				Data.database.setStockUsageAreaTransferredTo(getID(), areaID);
				
				double oldCost = this.getHistoricalCost().doubleValue();
				double qty = this.getQuantityUsed().getRawValue();
				Data.database.adjustStockOnHand(this.getStockItem().intID(), -qty, -oldCost, currentArea.intID(), false);
				Data.database.adjustStockOnHand(this.getStockItem().intID(), qty, oldCost, areaID, false);
			}
			catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.stockAreaTransferredTo = newArea;
		}
	}
	
	/**
	 * Always queries the database by ID, keeping no in-memory copy; returns null after a remote
	 * failure.
	 */
	@Override
	public Date getCreationDate() {
		// No point saving in memory.
		try {
			return Data.database.getStockUsageCreationDate(this.getID());
		} catch (RemoteException e) {
			Data.handleException(e);
			return null;
		}
	}

	/**
	 * Both paths return a new DateDMY wrapping the stored date.
	 */
	@Override
	public Date getUsageDate() {
		Date retval = null;
		if (isInDatabase()) {
			try {
				retval = Data.database.getStockUsageDate(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			retval = usageDate ;
		}
		return new DateDMY(retval);
	}
	
	@Override
	public void setUsageDate(Date date) {
		if (isInDatabase()) {
			try {
				Data.database.setStockUsageDate(this.getID(), date);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.usageDate = date;
		}
	}
	
	/**
	 * For a saved usage, the raw amount from the database is wrapped in the item's display unit;
	 * after a remote failure it comes back as 0 in that unit.
	 */
	@Override
	public Quantity getQuantityUsed() {
		double retval = 0;
		if (this.isInDatabase()) {
			try {
				retval = Data.database.getStockUsageQty(this.getID());
			} catch (RemoteException e) {
				Data.handleException(e);
			}
			return new Quantity(this.getStockItem().getDisplayMeasureUnitContainer(), retval, true);
		}
		else
			return this.quantity;
	}

	/**
	 * Always queries the database by ID; returns null after a remote failure, and callers here
	 * call doubleValue on the result directly.
	 */
	@Override
	public Price getHistoricalCost() {
		try {
			double cost = Data.database.getStockUsageHistoricalCost(this.getID());
			return new Price(cost, 0.0);
		} catch (RemoteException e) {
			Data.handleException(e);
			return null;
		}
	}

	/**
	 * For a saved usage, takes the change from stock on hand and adds a cost share to the
	 * historical cost. E.g. 5 used at cost 20.00, new quantity 8: diff 3, diffCost 20 × 3 / 5 =
	 * 12, new historical cost 32.00. An unsaved usage just stores qty.
	 */
	public void setQuantityUsed(Quantity qty) {
		double rawQty = qty.getRawValue();
		if (this.isInDatabase()) {
			try {
				// Adjust stock on hand amount.
				double currentQty = getQuantityUsed().getRawValue();
				double diff = rawQty - currentQty;
				long areaID = getStockArea().intID();
				long itemID = getStockItem().intID();
				double cost = this.getHistoricalCost().doubleValue();
				double diffCost;
				// Proportional pricing divides by currentQty, so a zero current quantity takes the
				// other branch.
				if (!MathsUtils.approxEquals(currentQty, 0.0)) {
					diffCost = cost * (diff/currentQty);
				}
				else {
					// Nothing used yet, so price the new quantity at the current stock on hand cost.
					double qtyPerUnit = getStockItem().getPurchaseQty().getRawValue(); 
					diffCost = getStockItem().getCostOfStockOnHandIncTax(getStockArea()).doubleValue() * qty.doubleValue() /qtyPerUnit;
				}
				// The signs are negated because a usage removes stock; a smaller quantity gives a
				// negative diff and so returns stock.
				Data.database.adjustStockOnHand(itemID, -diff, -diffCost, areaID, false);
				if (getUsageState().equals(StockUsage.TRANSFER)) {
					// For a transfer, the destination receives exactly what the source gave up.
					Data.database.adjustStockOnHand(itemID, diff, diffCost, getStockAreaTransferTo().intID(), false);
				}
				// Change stock usage amount. Also update historical cost.
				Data.database.setStockUsageQty(this.getID(), rawQty);
				Data.database.setStockUsageHistoricalCost(this.getID(), cost + diffCost);
			} catch (RemoteException e) {
				Data.handleException(e);
			}
		}
		else {
			this.quantity = qty;
		}
		// TODO Units?
	}
	
	/**
	 * Only calls the database by ID; the in-memory fields are left unchanged.
	 */
	public void cancelUsage() {
		try {
			Data.database.cancelStockUsage(this.getID(), false);
		} catch (RemoteException e) {
			Data.handleException(e);
		}
	}

	/**
	 * Frozen means created before the last saved stock take; with no stock take it is never
	 * frozen. A null creation date after a remote failure throws NullPointerException.
	 */
	public boolean isFrozen() {
		long creationDate = getCreationDate().getTime();
		StockTake lastSavedStockTake = StockTake.getLastSavedStockTake();
		if (lastSavedStockTake == null) {
			return false;
		}
		return creationDate < lastSavedStockTake.getDate().getTime();
	}
	
}
