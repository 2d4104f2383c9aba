/*
 * Lists the lifecycle of a requisition order, NEW, REQUESTED, PICKING and COMPLETE. Static maps
 * give each status its next step and the confirmation text for advancing to it.
 */
package melvefen.database.stock.requisition;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.HashMap;
import java.util.Map;

public enum StockRequisitionOrderStatus {

	NEW, REQUESTED, PICKING, COMPLETE;

	/**
	 * Lookup table from stored string to constant, built from all four values by the persistence
	 * library.
	 */
	private static final Map<String, StockRequisitionOrderStatus> register = PersistentEnumeration.buildRegister(StockRequisitionOrderStatus.values());
	private static final Map<StockRequisitionOrderStatus, StockRequisitionOrderStatus> nextMap = new HashMap<StockRequisitionOrderStatus, StockRequisitionOrderStatus>() {
		{
			put(NEW, REQUESTED);
			put(REQUESTED, PICKING);
			put(PICKING, COMPLETE);
		}
	};

	private static final Map<StockRequisitionOrderStatus, String> textMap = new HashMap<StockRequisitionOrderStatus, String>() {
		{
			put(NEW, "This will send the stock requistion request, once it has been accepted, you cannot change the stock requested");
			put(REQUESTED, "This will accept the stock requisition and let other users know you acknowledge the stock requested");
			put(PICKING, "This will perform the Transfer, saving the values sent in the system");
		}
	};

	public static Map<String, StockRequisitionOrderStatus> getRegister() {
		return register;
	}

	/**
	 * Returns REQUESTED for NEW, and so on along the chain; COMPLETE has no entry, so it and null
	 * give null.
	 */
	public static StockRequisitionOrderStatus getNext(StockRequisitionOrderStatus status) {
		return nextMap.get(status);
	}

	/**
	 * Text describes what advancing from the given status will do; COMPLETE and null give null.
	 */
	public static String getDialogText(StockRequisitionOrderStatus status) {
		return textMap.get(status);
	}
}
