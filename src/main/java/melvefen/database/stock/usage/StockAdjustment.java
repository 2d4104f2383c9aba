/*
 * Records a stock usage whose adjustment quantity is stored sign-reversed as the quantity used,
 * and fetches adjustments for a date range from the remote database.
 */
package melvefen.database.stock.usage;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.Data;
import melvefen.database.config.Quantity;

/**
 *  An adjustment to a stock level that might increase or decrease the 
 *  stock quantity and have a financial effect.
 */
@SuppressWarnings("unchecked")
public class StockAdjustment extends StockUsage {

    public StockAdjustment() {
    	super();
        setUsageState("ADJUST");
    }

    public StockAdjustment(long newID) {
        super(newID);
    }

    /**
     * Negates the stored value while keeping its unit: a quantity used of -5 reads back as an
     * adjustment of 5.
     */
    public Quantity getAdjustQty() {
        Quantity qty = getQuantityUsed();
        return new Quantity(qty.getMeasureUnit(),-qty.getRawValue());
    }

    /**
     * setAdjustQty(5) stores a quantity used of -5.
     */
    public void setAdjustQty(Quantity qty) {
    	Quantity setQty = new Quantity(qty,-qty.getRawValue());
        setQuantityUsed(setQty);
    }

    /**
     * After a RemoteException has been handled, an empty list is returned.
     */
    public static List getStockAdjustments(Date from, Date to) {
        List retval = new ArrayList();
        try {
            retval = Data.database.getStockAdjustments(from,to);
        } catch (RemoteException re) {
            Data.handleException(re);
        }
        return retval;
    }

    public String toString() {
        return "Adjustment of " + getStockItem();
    }
}
