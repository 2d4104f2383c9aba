/*
 * Remote interface that a peer calls to make this process drop cached entries, whether one object,
 * a collection, a whole type or everything; every call can fail with RemoteException.
 */
package au.com.melvefen.persistence.cache.remote;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public interface InvalidateableRemoteCache extends Remote, Serializable
{
    /**
     * The bind name is the fixed prefix followed by the value of SimpleRMI.getSharePort().
     */
    public static final String RMI_OBJ_NAME = "REMOTE_CACHE"+SimpleRMI.getSharePort();

    public void invalidateObject(PersistentObjectI object) throws RemoteException;

    public void invalidateObjects(Collection persistentObjectIs) throws RemoteException;

    public void invalidateType(Class type) throws RemoteException;

    public void invalidateEntireCache()throws RemoteException;


}
