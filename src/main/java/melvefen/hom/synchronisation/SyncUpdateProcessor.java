package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncReceiver;

import melvefen.MelveFen;

/**
 * Base for processors applying incoming head-office data locally. Each instance owns its own
 * LocalIdTranslator.
 */
public abstract class SyncUpdateProcessor {

	private final LocalIdTranslator translator = new LocalIdTranslator();

	protected LocalIdTranslator getIdTranslator() {
		return translator;
	}

	/**
	 * Persists and saves the object into the local database
	 * 
	 * @param object
	 *            The object to persist and save into the local database
	 * @param isNew
	 *            Whether the object is saved as a new synchronised object
	 */
	protected <T extends PersistentObject> void saveToDB(final T object, boolean isNew) {
		// Any failure is logged and swallowed, so callers get no indication that the save did not
		// happen.
		try {
			PersistentObjectSnapshot<T> snapShot = object.getSnapshot();
			if (isNew) {
				snapShot = new SyncPersistentObjectSnapshot<>(
						snapShot);
			}
			PersistenceSyncReceiver.getInstance().saveOrUpdate(snapShot);
		} catch (Exception ex) {
			MelveFen.LOG.warn("Couldn't save or update a customer incoming from HO:", ex);
		}
	}


}
