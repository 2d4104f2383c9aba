package melvefen.database.users;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.Syncable;
import au.com.melvefen.persistence.synchronisation.PersistenceListener;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.integration.permission.StoreSyncManager;

/**
 * StoreSyncInterceptor
 */
public class StoreSyncInterceptor implements PersistenceListener
{
	/**
	 * Last recorded LAST_LOGIN per user ID; entries are added but never removed here.
	 */
	private final Map<Long, Date> loginSnaps = new HashMap<Long, Date>();

	private static StoreSyncInterceptor instance;

	private StoreSyncManager storeSyncManager;

	/**
	 * No arg constructor
	 */
	private StoreSyncInterceptor() {
		storeSyncManager = StoreSyncManager.getInstance();
	}

	/**
	 * @return instance of StoreSyncInterceptor
	 */
	public static StoreSyncInterceptor getInstance() {
		if (instance == null) {
			instance = new StoreSyncInterceptor();
		}
		return instance;
	}

	/**
	 * Forwards any User, PermissionGroup or PermissionGroupLink related updates to the StoreSyncManager
	 *
	 * @param snapshot
	 * @param operation
	 *
	 @see au.com.melvefen.persistence.synchronisation.PersistenceListener#objectChanged(PersistentObjectSnapshot, PersistenceOperation)
	 */
	@Override
	public void objectChanged(final PersistentObjectSnapshot snapshot, final PersistenceOperation operation) {
		if (shouldSend(snapshot, operation)) {
			// Re-reads the stored object by ID, so the stored state is forwarded rather than the
			// snapshot's values.
			PersistentObject object = PersistenceManager.getByID(snapshot.getID(), snapshot.getObjectType());
			// Objects that are missing or not Syncable are silently skipped.
			if (object != null && object instanceof Syncable) {
				storeSyncManager.update(object);
			}

		}
	}

	/**
	 * determine if an object has been changed and if it should be sent to the stores.
	 */
	private boolean shouldSend(final PersistentObjectSnapshot snapshot, final PersistenceOperation operation) {
		if (PersistenceOperation.SAVE.equals(operation) || PersistenceOperation.UPDATE.equals(operation)) {

			// isAssignableFrom also matches subclasses of these types.
			if (PermissionGroup.class.isAssignableFrom(snapshot.getObjectType()) || PermissionGroupLink.class.isAssignableFrom(snapshot.getObjectType())) {
				return true;
			}
			else if (User.class.isAssignableFrom(snapshot.getObjectType())) {
				if (PersistenceOperation.SAVE.equals(operation)) {
					return true;
				}
				else {
					// A recorded null last login reads the same as no entry, so that user's next
					// update is again treated as the first.
					Date current = loginSnaps.get(snapshot.getID());
					if (current != null) {
						// An update that changes the last login is withheld even if other fields
						// changed too.
						if (current.equals(snapshot.get(User.Properties.LAST_LOGIN))) {
							return true; //Last login is unchanged since we last recorded it
						}
						//Last login has changed: update snap shot and ignore operation
						loginSnaps.put(snapshot.getID(), (Date) snapshot.get(User.Properties.LAST_LOGIN));
						return false;
					}
					else { //First operation encountered for this user
						//Keep track of the last login value
						loginSnaps.put(snapshot.getID(), (Date) snapshot.get(User.Properties.LAST_LOGIN));
						return true;
					}
				}
			}
		}
		// Other operations, such as deletes, are never forwarded.
		return false;
	}
}
