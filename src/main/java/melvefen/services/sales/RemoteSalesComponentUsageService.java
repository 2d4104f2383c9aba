package melvefen.services.sales;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.units.SalesQuantity;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.usage.StockUsage;
import melvefen.database.users.User;

/**
 * Records the stock a sold or wasted sales component uses, on the server.
 */
public interface RemoteSalesComponentUsageService extends Remote {

    /**
     * Uses the linked stock of the component the descriptor names.
     */
    void useLinkedStock(PersistentObjDescriptor<SalesComponent> component, SalesQuantity componentQty, User user, String reason, String usage,
            StockArea decrementArea) throws RemoteException;

    /**
     * Uses the linked stock of the component and returns the usages recorded for wasted stock.
     */
    List<StockUsage> useLinkedStock(SalesComponent component, SalesQuantity componentQty, User user, String reason, String usage,
            StockArea decrementArea) throws RemoteException;
}
