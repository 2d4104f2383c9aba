/*
 * Holds one key/value setting that belongs to a CloudBackConfig and is stored as a child row
 * through PersistenceManager. The owning config creates and collects instances in its writeable
 * list and saves them after itself. The string constants name keys that callers pass to the
 * config's property accessors.
 */
package melvefen.database.integration.cloudback;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

public class CloudBackProperty extends PersistentObject implements SaveableChild {
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<CloudBackConfig> CONFIG;
		public PropertiedObject.Property<String> KEY;
		public PropertiedObject.Property<String> VALUE;

	}

	public static final Props Properties = new Props();
	/* Property keys recognised by the cloud back configuration */
	public static final String SEARCH_BY_ROOM_CARD = "SearchByRoomCard";
	public static final String ENABLE_POST_PAYMENTS = "EnablePostPayments";

	/**
	 * Back-reference to the owning config. The CONFIG descriptor ties each property row to its
	 * config.
	 */
	private Reference<CloudBackConfig> config = createReference(Properties.CONFIG);
	private String key;
	private String value;

	/**
	 * Deserialization constructor
	 */
	@Deprecated
	public CloudBackProperty() {
	}

	/**
	 * The config and key must be non-null, so lookups by key can call getKey().equals safely. The
	 * value may be null.
	 */
	public CloudBackProperty(final CloudBackConfig yourConfig, final String key, final String value) {
		if (yourConfig == null || key == null) {
			throw new IllegalArgumentException("Config or key cannot be null");
		}
		this.config.set(yourConfig);
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the Reference wrapper rather than the config. Call get() on it to reach the config.
	 */
	public Reference<CloudBackConfig> getConfig() {
		return this.config;
	}

	protected void setConfig(final Reference<CloudBackConfig> config) {
		this.config = config;
	}

	public String getKey() {
		return this.key;
	}

	protected void setKey(final String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	@Override
	public void prepareForSave(final SaveContext context) {
	}

	/**
	 * Child persistence is delegated to PersistenceManager. The owning CloudBackConfig.save
	 * triggers this through its writeable list.
	 */
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
}
