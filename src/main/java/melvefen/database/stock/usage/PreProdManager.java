/*
 * Remote service contract for pre-production in a stock area. It checks whether an item can be
 * produced, produces it, saves or deletes a produce usage together with its stock adjustment, and
 * supplies a cycle checker. Every method declares RemoteException, so callers must handle remote
 * failures.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistenceService;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.rmi.RemoteException;

import melvefen.database.EventContext;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;

public interface PreProdManager extends PersistenceService {

	boolean canProduceItem(StockArea stockArea, StockItem stockItem, double quantity) throws RemoteException;

	PreProdProduceUsage produceItem(StockArea stockArea, StockItem stockItem, double produceQuantity, EventContext eventContext) throws RemoteException;

	/**
	 * Returns a persistence descriptor for the saved usage rather than the usage object itself.
	 */
	PersistentObjDescriptor<PreProdProduceUsage> saveUsageAndUseStock(PreProdProduceUsage usage) throws RemoteException;

	void deleteUsageAndRevertStock(PreProdProduceUsage usage) throws RemoteException;

	PreProdManagerImpl.CycleChecker getCycleChecker() throws RemoteException;
}
