/*
 * Marker with no methods that types a persistence service as an RMI Remote.
 */
package au.com.melvefen.persistence;

import java.rmi.Remote;

public interface PersistenceService extends Remote
{
}
