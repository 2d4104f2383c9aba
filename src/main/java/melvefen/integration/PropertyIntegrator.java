/*
 * Remote interface that a property-management integration exports over RMI under RMI_OBJECT_NAME,
 * with one method for each event PropertyIntegrationUtils forwards; every method declares
 * RemoteException, which those callers log.
 */
package melvefen.integration;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;

public interface PropertyIntegrator extends Remote {    
    /**
     * The name PropertyIntegrationUtils passes to SimpleRMI when looking the object up on the
     * server terminal.
     */
    String RMI_OBJECT_NAME = "PropertyIntegrator";
        
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void synchronize() throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void writeZReads() throws RemoteException;
    
    /**
     * Arguments to these remote methods are passed by RMI, so non-remote objects such as Account
     * arrive as serialized copies.
     */
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void accountCreated(Account account) throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void itemsMoved(Account from, Account to, Collection quantities) throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void receiptPrinted(Account printed) throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void transactionsCreated(DebtorSale sale) throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void accountClosed(Account closed) throws RemoteException;
    
    @SuppressWarnings("UnnecessaryModifier")
    public abstract void tableStateUpdated(Account updated, LogicalTableState state) throws RemoteException;

    /**
     * Returning true makes PropertyIntegrationUtils start event calls on a separate thread even
     * when on-thread integration is configured.
     */
    @SuppressWarnings("UnnecessaryModifier")
    public abstract boolean isOffThread() throws RemoteException;    
}
