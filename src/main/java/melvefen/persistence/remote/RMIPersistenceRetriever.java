package melvefen.persistence.remote;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Looks up the server's remote persistence, again after each reconnect.
 */
public interface RMIPersistenceRetriever {

    RMIPersistenceLayer retrievePersistence() throws RemoteException, NotBoundException;
}
