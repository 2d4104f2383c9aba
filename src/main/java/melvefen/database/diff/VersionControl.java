package melvefen.database.diff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import melvefen.diff.BOExportMappingContainer;

/**
 * Defines an Object to be put under version control.
 */
public abstract class VersionControl extends PersistentObject implements VersionControlI, Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> NAME;
		public PropertiedObject.Property<Long> CURRENT_VERSION;
		public PersistentObject.DerivedProperty<String> TYPE;
		{
			// TYPE is a derived property named "type", matching getType, rather than one backed by
			// a stored field.
			TYPE = new PersistentObject.DerivedProperty<>(VersionControl.class, "type");
		}
	}

	public static final Props Properties = new Props();

	private String name;

	/**
	 * New controls start at version 1, not 0, because 0 means "no upper bound" in getVersionDiff.
	 */
	private long currentVersion = 1;


	@Deprecated
	public VersionControl() {
	}

	public VersionControl(String name) {
		this.name = name;
	}

	/**
	 * Gets the type of the version control, it should e.g. be "Online" for an online menu handler.
	 */
	public abstract String getType();

	/**
	 * Gets the name of the dependency.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the dependency.
	 */
	protected void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the current version.
	 */
	public long getCurrentVersion() {
		return currentVersion;
	}

	/**
	 * Gets all the versions.
	 */
	public List<VersionDiff> getAllVersions() {
		// Returns every diff that belongs to this control, whatever its version number.
		ObjectQuery query = Query.select(VersionDiff.class).equals(VersionDiff.Properties.VERSION_CONTROL, this);
		return PersistenceManager.getObjectList(VersionDiff.class, query.toString());
	}


	/**
	 * Both bounds are inclusive. For example, from 3 to 5 returns versions 3, 4 and 5, and from 3
	 * to 0 returns 3 and everything later.
	 */
	public List<VersionDiff> getVersionDiff(long from, long to) {
		ObjectQuery query = Query.select(VersionDiff.class).equals(VersionDiff.Properties.VERSION_CONTROL, this).greaterThanOrEqual(
				VersionDiff.Properties.VERSION_NUMBER, from);
		if (to != 0) {
			query.lessThanOrEqual(VersionDiff.Properties.VERSION_NUMBER, to);
		}
		return PersistenceManager.getObjectList(VersionDiff.class, query.toString());
	}


	/**
	 * Sets the current version.
	 */
	public void setCurrentVersion(long version) {
		this.currentVersion = version;
	}

	public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context) {
	}

	public String toString() {
		// A null name is shown as an empty string.
		return (name == null) ? "" : name;
	}

	public abstract BOExportMappingContainer createDiffMap();
}
