package au.com.melvefen.unique;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * This class allows us to query whether a Service is running somewhere.
 *
 */
public class Unique {

  private static RemoteUniqueImpl registry;
  private static boolean registryStarted = false;

  private Unique() { }

  public static boolean registerService(String serviceName)
  throws RemoteException {
    return registerService(new StringService(serviceName));
  }

  /**
   * Returns true if the service is registered.
   * Returns false if the registry could not be shared under the service's name.
   */
  synchronized public static boolean registerService(Service service)
  throws RemoteException {
    if( registryStarted == false ) {
       registry= new RemoteUniqueImpl();

      if( registry.equals(
        SimpleRMI.shareObject(registry, RemoteUnique.UNIQUE_SERVICE_NAME + service.toString()))
      == false ) {
        return false;
      }

      registryStarted = true;
    }
    registry.registerService(service);
    return true;
  }

  synchronized public static boolean isServiceRunning(InetAddress hostAddress, String serviceName, int port) {
    RemoteUnique remote;
    try {
      remote =
        (RemoteUnique)SimpleRMI.getObject(hostAddress,
          RemoteUnique.UNIQUE_SERVICE_NAME + serviceName.toString(), port);
    } catch(RemoteException e) {
      return false;
    } catch(NotBoundException e) {
      return false;
    }

    try {
      return remote.serviceRunning(serviceName);
    } catch(RemoteException e) {
      // If we can't tell, we assume (for safety) it's running.
      MelveFenLog.LOG.
        warn("Error while trying to query remote unique service. Service is assumed to be running.", e);
      return true;
    }
  }

  synchronized public static void shutdown(final String service) {
    if(registryStarted == true) {
      SimpleRMI.unshareObject(RemoteUnique.UNIQUE_SERVICE_NAME + service);
      registry = null;
    }
    registryStarted = false;
  }

}
