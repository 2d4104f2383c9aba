/*
 * Kinds of inventory combo, each rendering as a user-facing label through toString.
 */
package melvefen.database.inventory.combos;

public enum ComboType
{
	SIMPLE,
	FLAT_PRICE,
	ADJUST_PRICE,
	FREE_ITEM,
	X_GET_Y_FREE,
	;
	
	/**
	 * Because toString is overridden, code that needs the stored constant identifier must use
	 * name() instead.
	 */
	@Override
	public String toString()
	{
		switch(this)
		{
		case ADJUST_PRICE: 		return ADJUST_PRICE_STR;
		case FLAT_PRICE: 		return FLAT_PRICE_STR;
		case FREE_ITEM: 		return FREE_ITEM_STR;
		case SIMPLE: 			return SIMPLE_COMBO_STR;
		case X_GET_Y_FREE:		return X_GET_Y_FREE_STR;
		}
		// Only reached if a constant is added without a matching case, and then yields the default
		// constant name.
		return super.toString();
	}
	
	private static final String FLAT_PRICE_STR = "Flat Price Combo";
	private static final String ADJUST_PRICE_STR = "Discount Combo";
	private static final String FREE_ITEM_STR = "Free Item Combo";
	private static final String SIMPLE_COMBO_STR = "Plain Combo";
	private static final String X_GET_Y_FREE_STR = "Buy X Get One Free";
}
