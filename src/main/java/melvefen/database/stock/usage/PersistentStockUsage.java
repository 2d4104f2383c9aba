/*
 * Base persistent record of one stock usage: stock item and area, optional transfer target, sales
 * component, user, reason, usage state, dates and historical cost. The quantity is stored as a raw
 * double and wrapped on demand into a Quantity using the stock item's display measure unit
 * container. A static helper maps sales item quantity states to usage states. Subclasses add
 * saving behaviour and may override quantity handling.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.Map;

import melvefen.database.config.Quantity;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.users.User;

public class PersistentStockUsage
		extends PersistentDisplayableObject
		implements StockUsageInterface {

	public static class Props extends PersistentDisplayableObject.Props {

		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property RAW_QUANTITY;
		public PropertiedObject.Property<StockItem> STOCK_ITEM;
		public PropertiedObject.Property<SalesComponent> SALES_COMPONENT;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property REASON;
		public PropertiedObject.Property USAGE_STATE;
		public PropertiedObject.Property<StockArea> STOCK_AREA_TRANSFER_TO;
		public PropertiedObject.Property USAGE_DATE;
		public PropertiedObject.Property<StockArea> STOCK_AREA;
		public PropertiedObject.Property CREATION_DATE;
		public PropertiedObject.Property HISTORICAL_COST;
		/**
		 * Unlike the other properties, this derived property is built here, naming the
		 * quantityUsed getter on this class.
		 */
		public PersistentObject.DerivedProperty<Quantity> QUANTITY_USED = new PersistentObject.DerivedProperty<> (PersistentStockUsage.class, "quantityUsed");
	}
	public static final PersistentStockUsage.Props Properties = new PersistentStockUsage.Props();
	/**
	 * Register of the three system states a usage can be stored with, keyed for lookup from stored
	 * strings.
	 */
	public static final Map<String, SystemState> systemStateRegister = PersistentEnumeration.buildRegister(new SystemState[]{SystemState.ACTIVE_STATE, SystemState.DELETED_STATE, SystemState.CLONED_STATE});
	private SystemState systemState = SystemState.ACTIVE_STATE;
	private double rawQuantity;
	private String reason;
	private String usageState;
	private Date usageDate;
	private Date creationDate;
	/**
	 * Starts at zero cost; subclasses replace it through the protected setter, and
	 * AbstractWriteableStockUsage multiplies it when adjusting stock.
	 */
	private Price historicalCost = new Price(0.0, 0.000001);
	private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
	private Reference<SalesComponent> salesComponent = createReference(Properties.SALES_COMPONENT);
	private Reference<User> user = createReference(Properties.USER);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockArea> stockAreaTransferTo = createReference(Properties.STOCK_AREA_TRANSFER_TO);

	protected void setHistoricalCost(Price price) {
		this.historicalCost = price;
	}

	public void setSystemState(SystemState state) {
		systemState = state;
	}

	public SystemState getSystemState() {
		return (systemState);
	}

	public SalesComponent getSalesComponent() {
		return salesComponent.get();
	}

	public Date getCreationDate() {
		return (creationDate);
	}

	public Price getHistoricalCost() {
		return historicalCost;
	}

	/**
	 * Builds a new Quantity on each call; without a stock item there is no unit container, so a
	 * plain zero quantity is returned.
	 */
	public Quantity getQuantityUsed() {
		if (getStockItem() != null) {
			return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), rawQuantity, true);
		} else {
			return (new Quantity(0.0));
		}
	}

	/**
	 * Protected so only subclasses see the unwrapped number; AbstractWriteableStockUsage overrides
	 * it to return zero when no stock item is set.
	 */
	protected double getRawQuantity() {
		return rawQuantity;
	}

	public void setRawQuantity(double quantity) {
		rawQuantity = quantity;
	}

	public String getReason() {
		return reason;
	}

	public StockArea getStockArea() {
		return stockArea.get();
	}

	public StockArea getStockAreaTransferTo() {
		return stockAreaTransferTo.get();
	}

	public StockItem getStockItem() {
		return stockItem.get();
	}

	public Date getUsageDate() {
		return usageDate;
	}

	public String getUsageState() {
		return usageState;
	}

	public void setUsageState(String state) {
		usageState = state;
	}

	public User getUser() {
		return user.get();
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStockArea(StockArea stockArea) {
		this.stockArea.set(stockArea);
	}

	public void setStockItem(StockItem stockItem) {
		this.stockItem.set(stockItem);
	}

	public void setUsageDate(Date date) {
		usageDate = date;
	}

	public void setUser(User user) {
		this.user.set(user);
	}

	/**
	 * Maps "DELETED_WASTED" and "REFUNDED_WASTED" to "WASTED", "ACTIVE", "REFUNDED" and "DELETED"
	 * to "NORMAL", and "MOVED" to "TRANSFER". Any other string throws IllegalArgumentException,
	 * and null throws NullPointerException on the first equals call.
	 */
	public static String getUsageStateForSalesItemQuantityState(String itemState) {
		if (itemState.equals("DELETED_WASTED") || itemState.equals("REFUNDED_WASTED")) {
			return "WASTED";
		}

		if (itemState.equals("ACTIVE") || itemState.equals("REFUNDED") || itemState.equals("DELETED")) {
			return "NORMAL";
		}

		if (itemState.equals("MOVED")) {
			return "TRANSFER";
		}

		throw new IllegalArgumentException("Sales Item Quantity state not mapped to stock usage state: " + itemState);
	}

	protected void setCreationDate(Date date) {
		creationDate = date;
	}

	/**
	 * Falls back to "MISSING ITEM" when no stock item is set, giving for example "MISSING ITEM - "
	 * followed by a zero quantity.
	 */
	public String getLabel() {
		String stockItemLabel = "MISSING ITEM";
		if (getStockItem() != null) {
			stockItemLabel = getStockItem().getLabel();
		}
		return stockItemLabel + " - " + getQuantityUsed();
	}
}
