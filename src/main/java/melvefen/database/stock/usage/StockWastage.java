package melvefen.database.stock.usage;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.Data;

/**
 * Represents a particular stock wastage event.
 * Note that this class can be non-persistent for the purpose of
 * report generation!
 */
public class StockWastage extends StockUsage {

	/**
	 * Unsaved wastages start as WASTED.
	 */
	public StockWastage() {
		super.setUsageState(WASTED);
	}
	
	/**
	 * Leaves the state to the stored record.
	 */
	public StockWastage(long newID) {
		super(newID);
	}
	
	public static List<StockWastage> getWastages(Date from, Date to) {
		List<StockWastage> retval = new ArrayList<>();
		try {
			retval = Data.database.getStockWastages(from, to);
		} catch (RemoteException e) {
			Data.handleException(e);
		}
		return retval;
	}
	
	@Override
	public String toString() {
		return "Wastage of " + this.getStockItem();
	}

	
}
