/*
 * Exposes the security manager over RMI. The UnicastRemoteObject super constructor exports the
 * object, and each remote method forwards to the matching static method of SecurityManager, which
 * must already be initialised.
 */
package melvefen.security.impl;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import melvefen.database.hardware.Terminal;
import melvefen.security.SecurityService;

public class  SecurityServiceImpl extends UnicastRemoteObject implements SecurityService{

  /**
   * Constructs a <code>SecurityServiceImpl</code>
   */
  public SecurityServiceImpl() throws RemoteException {

  }
  /* (non-Javadoc)
     * @see melvefen.security.SecurityService#getExpiryDate()
     */
  public String getExpiryDate() throws RemoteException {
        return SecurityManager.getExpiryDate();
  }
  /* (non-Javadoc)
   * @see melvefen.security.SecurityService#updateKey(java.lang.String)
   */
  public String  updateKey(String key) throws RemoteException {
    return SecurityManager.updateKey(key);
  }
  /* (non-Javadoc)
   * @see melvefen.security.SecurityService#isDeliveryModeAvailable(melvefen.database.hardware.Terminal)
   */
  public boolean isDeliveryModeAvailable(Terminal terminal)  throws RemoteException{
    // A true result also records the terminal as holding a home-delivery licence, so repeated
    // calls for the same terminal keep returning true.
    return SecurityManager.acquireHomeDeliveryLicense(terminal);
  }

}
