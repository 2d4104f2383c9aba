/*
 * Records a stock usage that moves an item from its stock area to a target area, and looks up
 * transfers by date range from the remote database.
 */
package melvefen.database.stock.usage;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.Data;

/**
 * A transfer from one stock area to another
 * 
 */
@SuppressWarnings("unchecked")
public class StockTransfer extends StockUsage {

    public StockTransfer() {
    	super();
        setUsageState("TRANSFER");
    }

    public StockTransfer(long newID) {
        super(newID);
    }

    /**
     * Returns an empty list once a RemoteException has been handled.
     */
    public static List getTransfers(Date from, Date to) {
        List retval = new ArrayList();
        try {
            retval = Data.database.getStockTransfers(from,to);
        } catch (RemoteException re) {
            Data.handleException(re);
        }
        return retval;
    }

    public String toString() {
        // Null areas print as "null" through string concatenation.
        return "Transfer of " + getStockItem() + " from " + getStockArea() + " to " + getStockAreaTransferTo();
    }
}
