/*
 * Declares the usage-state strings and the read/write contract shared by stock usages such as
 * wastages and transfers; StockUsage implements it and stores one of these strings as its state.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.users.User;

/**
 * Common methods for wastages and transfers
 */
public interface StockUsageInterface {
	/**
	 * StockUsage stores and compares these strings, not the enum below.
	 */
	public static final String NONE = "NONE";
	public static final String NORMAL = "NORMAL";
	public static final String WASTED = "WASTED";
	public static final String TRANSFER = "TRANSFER";
	public static final String ADJUST = "ADJUST";
	public static final String YIELD = "YIELD";

	/**
	 * Same names as the string constants above.
	 */
	enum UsageState {NONE, NORMAL, WASTED, TRANSFER, ADJUST, YIELD}

	public String getUsageState();

	public StockItem getStockItem();

	public void setStockItem(StockItem newItem);

	public String getReason();

	public void setReason(String newReason);

	public void setUser(User newUser);

	public User getUser();

	public StockArea getStockArea();

	public void setStockArea(StockArea newArea);

	/**
	 * Has no matching setter here; StockUsage adds setStockAreaTransferTo.
	 */
	public StockArea getStockAreaTransferTo();

	public Date getCreationDate();

	public Date getUsageDate();

	public void setUsageDate(Date date);

	public Quantity getQuantityUsed();

	public Price getHistoricalCost();
}
