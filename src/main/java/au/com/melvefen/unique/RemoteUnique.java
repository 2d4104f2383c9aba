/*
 * Remote interface for recording a Service and asking whether a service of a given name is
 * running.
 */
package au.com.melvefen.unique;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteUnique extends Remote {

  public static final String UNIQUE_SERVICE_NAME = "UniqueService";

  public void registerService(Service toRegister)
  throws RemoteException;

  public boolean serviceRunning(String toCheck)
  throws RemoteException;
}
