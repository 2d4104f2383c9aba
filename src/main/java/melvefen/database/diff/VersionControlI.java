package melvefen.database.diff;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

/**
 * Contract for anything that keeps a running version number and can list the changes recorded
 * between two versions.
 */
public interface VersionControlI {

	/**
	 * Notify that an object has changed
	 * @param object the object that has changed.
	 * @param properties the properties that have changed within the object
	 */
	void objectChanged(Object object, List<PropertiedObject.Property> properties);

	/**
	 * Gets the current version of the object controller.
	 */
	long getCurrentVersion();

	/**
	 * Get the changes between two versions. If the to version is 0, there is no upper bound.
	 * @param from the from version on which should be notified about.
	 * @param to the version to which ones should be notified about, or 0 for no upper bound.
	 */
	List<VersionDiff> getVersionDiff(long from, long to);
}
