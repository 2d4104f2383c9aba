package au.com.melvefen.persistence;

import au.com.melvefen.oquery.Query;

/**
 * A Reference which tries to ensure that the stored copy is up to date.
 * If the wrapped object has been updated in the database since it was
 * loaded by the reference then it gets reacquired from the persistence.
 *
 * @param <T> the type of the object being referenced
 */
public class VersionedFKReference<T extends PersistentObject> extends FKReference<T> {
	/**
	 * Transient so that it is rebuilt lazily after deserialization. It is built from the first
	 * object checked, then reused for every later object.
	 */
	private transient String versionQuery;

	public VersionedFKReference(Class<T> refType) {
		super(refType);
	}

	@Override
	public T get() {
		// Only expanded references are version-checked. Each such get() costs one query against
		// the database.
		if(isExpanded()) {
			T current = super.get();
			if(checkVersion(current)) {
				return current;
			}
			// The stale copy is replaced, so later calls compare against the fresh version.
			T freshObj = PersistenceManager.reacquire(current);
			set(freshObj);
			return freshObj;
		}
		return super.get();
	}

	private boolean checkVersion(T toCheck) {
		// Null or not-yet-persisted objects have no database row to compare with, so they count as
		// current.
		if (toCheck != null && toCheck.isPersistent()) {
			int toCheckVersion = toCheck.getVersion();
			int currentVersion = getVersionFromDB(toCheck);
			return toCheckVersion == currentVersion;
		}

		return true;
	}

	/** Loads the version of the object with the same ID as classToCheck is currently using */
	private int getVersionFromDB(PersistentObject classToCheck) {
		if(classToCheck == null) {
			throw new IllegalArgumentException("Cannot compare null object " + getObjectType());
		}

		Object[][] version =
				PersistenceManager.getPersistenceDelegate().executeQuery(getVersionQuery(classToCheck),
				new Object[]{ classToCheck.getID() });
		if( version != null && version.length != 0 ) {
			return ((Number)version[0][0]).intValue();
		}
		// No row yields -1. A deleted row therefore mismatches and forces a reacquire, unless the
		// loaded version is itself -1.
		return -1;
	}

	protected String getVersionQuery(PersistentObject classToCheck) {
		if (versionQuery == null) {
			versionQuery = Query.selectFunc(((PersistentObject.Props) classToCheck.getProperties()).VERSION + " AS value")
				.equalsParam(classToCheck.getProperties().ID).toString();
		}
		return versionQuery;
	}
}
