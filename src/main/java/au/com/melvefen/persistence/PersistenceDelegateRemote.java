/*
 * EJB remote interface joining the delegate and server connection operations.
 */
package au.com.melvefen.persistence;

import javax.ejb.Remote;

@Remote 
public interface PersistenceDelegateRemote extends PersistenceDelegate, ServerConnection {
	
}
