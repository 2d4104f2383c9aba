/*
 * Builds and caches a map of store tags for remote callers: flags for active EFTPOS terminal
 * types, the JVM default locale's country, and extra tags from RedBackClient. One instance is
 * exported over RMI, and its constructor starts a background refresh. getTags refreshes inline if
 * no map has been stored yet. Each refresh assembles a new map and swaps it in under the object
 * lock.
 */
package melvefen.services.store;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.cloudback.redback.RedBackClient;

public class StoreTagger extends UnicastRemoteObject implements StoreTaggerI {
	
	private static StoreTagger instance;
	
	/**
	 * If exporting the object throws, the warning is logged, null is returned, and the next call
	 * tries again.
	 */
	public static StoreTagger getInstance() {
		if (instance == null) {
			try {
				instance = new StoreTagger();
			} catch (RemoteException ex) {
				MelveFen.LOG.warn("Can't make the Store Tagger", ex);
			}
		}
		return instance;
	}
	
	private Map<String, Object> tags;
	
	/**
	 * super() exports the object for remote calls, and the first tag load runs on its own thread
	 * so construction does not wait on the database or RedBackClient.
	 */
	private StoreTagger() throws RemoteException {
		super();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshTags();
				} catch (RemoteException ex) {
					MelveFen.LOG.error("Can't refresh the store tags", ex);
				}
			}
		}).start();
	}

	@Override
	public void refreshTags() throws RemoteException {
		Map<String, Object> theTags = new HashMap<>();
		// Local tags go in first so getFromRedBack, which skips keys already present, cannot
		// override them.
		getEftpos(theTags);
		getCountry(theTags);
		getFromRedBack(theTags);
		
		synchronized(this) {
			tags = theTags;
		}
	}
	
	private void getEftpos(Map<String, Object> theTags) {
		List<VirtualEftpos> eftposes = PersistenceManager
				.getObjectList(VirtualEftpos.class, Query.select(VirtualEftpos.class)
						.equals(VirtualEftpos.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE)
						.toString());
		// Both flags stay false when no active terminals are found.
		boolean hasTyro = false;
		boolean hasOolio = false;
		for (VirtualEftpos eft : eftposes) {
			//assign our booleans here
			if (EftposType.TYROWEB.equals(eft.getEftposType())
					|| EftposType.TYROMOBILE.equals(eft.getEftposType())
					|| EftposType.TYRO.equals(eft.getEftposType())) {
				hasTyro = true;
			}
			if (EftposType.ADYEN.equals(eft.getEftposType())) {
				hasOolio = true;
			}
		}
		theTags.put(TYRO, hasTyro);
		theTags.put(OOLIO, hasOolio);
	}
	
	private void getCountry(Map<String, Object> theTags) {
		String country = Locale.getDefault().getCountry();
		theTags.put(COUNTRY, country);
	}
	
	private void getFromRedBack(Map<String, Object> theTags) {
		Map<String, Object> rbTags = new RedBackClient().getStoreTags();
		if (! rbTags.isEmpty()) {
			for (Map.Entry<String, Object> nextTag : rbTags.entrySet()) {
				if (! theTags.containsKey(nextTag.getKey())) {
					theTags.put(nextTag.getKey(), nextTag.getValue());
				}
			}
		}
	}

	@Override
	public Map<String, Object> getTags() throws RemoteException {
		synchronized(this) {
			if (tags == null) {
				refreshTags();
			}
			// A copy is returned so callers cannot change the shared map.
			return new HashMap<>(tags);
		}
	}

}
