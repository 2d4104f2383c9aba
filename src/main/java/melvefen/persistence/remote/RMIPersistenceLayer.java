/*
 * Defines the remote interface that puts the UnsafePersistence operations behind RMI, adding a
 * fixed store name and a ping.
 */
package melvefen.persistence.remote;

import au.com.melvefen.persistence.UnsafePersistence;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An UnsafePersistence store accessible over RMI
 *
 */
public interface RMIPersistenceLayer extends Remote, UnsafePersistence {
	
	public static final String RMI_STORE_NAME = "RMIStore";
    
    public String ping() throws RemoteException;
}
