/*
 * RMI server object that answers each remote time request with this host's current epoch
 * milliseconds.
 */
package melvefen.timesync;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A remotely accessible time server.
 */
public class TimeServerImpl extends UnicastRemoteObject implements TimeServer
{
    public TimeServerImpl() throws RemoteException
    {
        // The UnicastRemoteObject constructor exports this object, which is why construction can
        // throw RemoteException.
        super();
    }

    @Override
    public long requestTime() throws RemoteException
    {
        return System.currentTimeMillis();
    }
}
