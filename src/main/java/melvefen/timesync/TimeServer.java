/*
 * Remote contract through which clients read the server clock in epoch milliseconds.
 */
package melvefen.timesync;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TimeServer extends Remote
{
    public static final String SERVER_NAME = "MelveFen Time Server";

    long requestTime() throws RemoteException;
}
