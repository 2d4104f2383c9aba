package melvefen.database.users;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * PermissionLoader
 * 
 * Description:
 * Loads all permissions from the DB.
 * Provides methods to access these.
 */
public class PermissionLoader {

	private static PermissionLoader	instance;

	/**
	 * Loader will cache the loaded permissions, keyed case-insensitively by name
	 */
	protected final Map<String, Permission> allPermissions;

	/**
	 * @return the shared loader, created on first use
	 */
	public static synchronized PermissionLoader getInstance() {
		if (instance == null) {
			instance = new PermissionLoader();
		}
		return instance;
	}

	/**
	 * Drops the shared loader so the next call to getInstance reloads it.
	 */
	public static void disposeOfInstance() {
		instance = null;
	}

	/**
	 * Load and store all permissions from the DB.
	 */
	public PermissionLoader() {

		this(PersistenceManager.getObjectList(Permission.class, Query.select(Permission.class).toString(), PersistenceManager.EMPTY_OBJECT_ARRAY));
	}

	/**
	 * Store the supplied set of permissions; the first permission seen for a name wins.
	 */
	public PermissionLoader(final List<Permission> permissionList) {

		// Plain map first, so the duplicate check below compares names by exact case.
		final Map<String, Permission> permissionLocal = new HashMap<String, Permission>();

		// The set drops equal entries; its iteration order is unspecified, so among different
		// permissions sharing a name, the one kept is arbitrary.
		for (final Permission currentPerm : new HashSet<Permission>(permissionList)) {
			if (!permissionLocal.containsKey(currentPerm.getName())) {
				permissionLocal.put(currentPerm.getName(), currentPerm);
			}
		}

		// Keys are lowercased here, so names differing only in case collapse to one entry, with no
		// set rule for which is kept.
		this.allPermissions = new CaseInsensitiveMap(permissionLocal);
	}

	/**
	 * Load Permission from the supplied name.
	 * 
	 * @param permissionName
	 *            the name of the permission we want to load.
	 * @return returns the permission.
	 */
	public Permission load(final String permissionName) {
		// Returns null when no permission has this name, ignoring case.
		return allPermissions.get(permissionName);

	}

	/**
	 * @param newInstance the loader to use as the shared instance
	 */
	public static void setInstance(final PermissionLoader newInstance) {
		instance = newInstance;
	}
}
