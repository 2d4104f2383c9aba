package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * The type of stock usage.
 * New constants can be added here as required to provide different types of stock usage.
 * 
 */
public enum StockUsageType {
	
	PRE_PROD_CONSUME,
	PRE_PROD_PRODUCE;
	
	/**
	 * Built from values(), so new constants are picked up.
	 */
	public static final Map register = PersistentEnumeration.buildRegister(StockUsageType.values());

}
