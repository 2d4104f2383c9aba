/*
 * Server-side remote object that keeps registered services in a map keyed by name and answers
 * running queries by delegating to the stored service.
 */
package au.com.melvefen.unique;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Map;

class RemoteUniqueImpl
extends UnicastRemoteObject
implements RemoteUnique {

  private Map<String, Service> services = new Hashtable<String, Service>();

  protected RemoteUniqueImpl()
  throws RemoteException {
    super();
  }

  public void registerService(Service toRegister) throws RemoteException {
    // A later service with the same name replaces the earlier one; Hashtable rejects a null name
    // or service.
    services.put(toRegister.getName(), toRegister);
  }

  public boolean serviceRunning(String toCheck) throws RemoteException {
    // Unknown names report false rather than throwing.
    if( services.containsKey(toCheck) == false) {
      return false;
    }
    Service theService = services.get(toCheck);
    return theService.isRunning();
  }
  
  
}
