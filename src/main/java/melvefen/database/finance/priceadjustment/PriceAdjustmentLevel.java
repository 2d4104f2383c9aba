/*
 * Closed set of three persistent levels, registered at class load in an unmodifiable map and
 * compared with matches, which treats ALL as a wildcard.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Collection;
import java.util.Map;

public class PriceAdjustmentLevel extends PersistentEnumeration {
	
	public static final PriceAdjustmentLevel ITEM_LEVEL = new PriceAdjustmentLevel("Item level");
	public static final PriceAdjustmentLevel ACCOUNT_LEVEL = new PriceAdjustmentLevel("Account level");
	public static final PriceAdjustmentLevel ALL = new PriceAdjustmentLevel("All");
	
	public static final Map register;
	static {
    	UnmodifiableMapBuilder b = new UnmodifiableMapBuilder();
    	b.put(ITEM_LEVEL);
    	b.put(ACCOUNT_LEVEL);
    	b.put(ALL);
    	register = b.getMap();
    }
	
	public static Map getRegister() {
    	return register;
    }
    
    public static Collection getAll() {
    	return register.values();
    }
    private PriceAdjustmentLevel(String newLabel) {
        super(newLabel);
    }
    
    /**
     * ALL on either side matches, including this being ALL against a null argument. Otherwise
     * plain equality applies, so ITEM_LEVEL matches ITEM_LEVEL but not ACCOUNT_LEVEL.
     */
    public boolean matches(PriceAdjustmentLevel otherLevel) {
        if (equals(ALL) || (otherLevel != null && otherLevel.equals(ALL))) {
            return true;
        } else {
            return equals(otherLevel);
        }
    }
}
