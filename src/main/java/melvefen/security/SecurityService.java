package melvefen.security;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.database.hardware.Terminal;

/**
 * Remote security interface looked up under NAME. Every call can throw RemoteException.
 */
public interface SecurityService extends Remote
{
    public static final String NAME = "SecurityService";

    /**
     * @return the expiry date
     */
    public String getExpiryDate() throws RemoteException;

    public String updateKey(String key) throws RemoteException;

    /**
     * Returns true if delivery mode is available
     */
    public boolean isDeliveryModeAvailable(Terminal terminal) throws RemoteException;

}
