/*
 * Closed set of two persistent direction values, registered once at class load in an unmodifiable
 * map. applySign is the per-value sign hook: DISCOUNT returns the value unchanged, and SURCHARGE,
 * an anonymous subclass, negates it, so 5.0 becomes -5.0.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Collection;
import java.util.Map;

public class PriceAdjustmentDirection extends PersistentEnumeration {
    private static final long serialVersionUID = 1L;

    public static final PriceAdjustmentDirection DISCOUNT = new PriceAdjustmentDirection("DISCOUNT", "Discount");
    public static final PriceAdjustmentDirection SURCHARGE = new PriceAdjustmentDirection("SURCHARGE", "Surcharge") {
    	private static final long serialVersionUID = 1L;

    	protected double applySign(double value) {
    		return value * -1;
    	}
    };
	/**
	 * Filled in the static block after both constants exist, since static initializers run in
	 * textual order.
	 */
	public static final Map register;
	static {
    	UnmodifiableMapBuilder b = new UnmodifiableMapBuilder();
    	b.put(DISCOUNT);
    	b.put(SURCHARGE);
    	
    	register = b.getMap();    		
    }

    protected double applySign(double value) {
    	return value;
    }
    
	public static Map getRegister() {
    	return register;
    }
    
    public static Collection getAll() {
    	return register.values();
    }
    
    /**
     * Private, so no values beyond the two constants can be created.
     */
    private PriceAdjustmentDirection(String desc, String label) {
        super(desc, label);
    }

}
