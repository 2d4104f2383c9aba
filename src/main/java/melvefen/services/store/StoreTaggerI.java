/*
 * Remote interface for reading and rebuilding a store's tag map, with the RMI registry name and
 * the tag keys both sides share.
 */
package melvefen.services.store;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface StoreTaggerI extends Remote {
	
	public String RMI_OBJECT_NAME = "StoreTagger";
	
	public String COUNTRY = "country";
	public String TYPE = "store_type";
	public String TYRO = "has_tyro";
	public String OOLIO = "has_oolio";
	
	public Map<String, Object> getTags() throws RemoteException;
	public void refreshTags() throws RemoteException;
	
}
