/*
 * Stores one cloud back-office integration setting per CloudServerType: an enabled flag, a label,
 * a linked webservice config and a list of key/value CloudBackProperty rows. The reference and
 * list fields are built from the static Props descriptors, which also drive the lookup query in
 * getCloudBackConfig. Properties are read and changed in memory through getCloudPropertyValue and
 * setCloudProperty, and they reach storage only when save() runs. Deleting a config only disables
 * it.
 */
package melvefen.database.integration.cloudback;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

@Entity
@Table(name = "config_integration_cloudback")
public class CloudBackConfig extends PersistentObject implements Saveable{

	/**
	 * Descriptors for each persisted property, used by createReference, createWriteableList and
	 * the Query built in getCloudBackConfig.
	 */
	public static class Props extends PersistentObject.Props{
		public PropertiedObject.Property<Boolean> ENABLED;
		public PropertiedObject.Property<CloudServerType> CLOUD_SERVER_TYPE;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<WebserviceIntegrationConfig> WEB_CONFIG;
		public PropertiedObject.Property<CloudBackProperty> CLOUD_PROPERTIES;
	}

	public static final Props Properties = new Props();

	/**
	 * New configs start enabled. delete() clears this flag instead of removing the row.
	 */
	private boolean enabled = true;
	private CloudServerType cloudServerType;
	private String label;
	private Reference<WebserviceIntegrationConfig> webConfig = createReference(Properties.WEB_CONFIG);
	private PersistentWriteableList<CloudBackProperty> cloudProperties = createWriteableList(Properties.CLOUD_PROPERTIES);

	/**
	 * Deserialization constructor
	 */
	@Deprecated
	public CloudBackConfig() {

	}

	/**
	 * Label and web config description both come from the enum name, so type Nudge gives label
	 * "Nudge". A new, unsaved WebserviceIntegrationConfig is attached here and is written on the
	 * first save().
	 */
	public CloudBackConfig(final CloudServerType type) {
		this.cloudServerType = type;
		this.label = type.name();
		this.setWebConfig(new WebserviceIntegrationConfig());
		this.getWebConfig().setDescription(type.name());
	}

	@Column(name = "enabled")
	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean value) {
		this.enabled = value;
	}

	@Column(name = "label")
	public String getLabel() {
		return this.label;
	}

	protected void setLabel(final String value) {
		this.label = value;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "cloud_server_type")
	public CloudServerType getCloudServerType() {
		return this.cloudServerType;
	}

	protected void setCloudServerType(final CloudServerType type) {
		this.cloudServerType = type;
	}

	@OneToOne(targetEntity = WebserviceIntegrationConfig.class)
	@JoinColumn(name = "fk_config_integration_webservice")
	public WebserviceIntegrationConfig getWebConfig() {
		return this.webConfig.get();
	}

	public void setWebConfig(final WebserviceIntegrationConfig value) {
		this.webConfig.set(value);
	}

	/**
	 * Not a column: the list is stored as separate CloudBackProperty rows through saveChild in
	 * save(). The list returned is the persistent list itself, so edits made through it are saved
	 * along with this config.
	 */
	@Transient
	public List<CloudBackProperty> getCloudProperties() {
		return this.cloudProperties;
	}

	protected void setCloudProperties(final List<CloudBackProperty> value) {
		this.cloudProperties.set(value);

	}

	@Override
	public void prepareForSave(final SaveContext context) {
	}

	/**
	 * The order follows the references. This row holds the web config's key in
	 * fk_config_integration_webservice, so the web config is written first. Each property refers
	 * back to this config, so the properties are written last.
	 */
	@Override
	public void save() {
		this.webConfig.saveChild();
		PersistenceManager.save(this);
		this.cloudProperties.saveChild();
	}

	/**
	 * Soft delete: the row stays stored with enabled set to false.
	 */
	@Override
	public void delete() {
		this.setEnabled(false);
		this.save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		return this.getLabel() == null ? "<No Label Set>" : this.getLabel();
	}

	/**
	 * Selects on CLOUD_SERVER_TYPE and passes the query text to PersistenceManager.getObject.
	 */
	public static CloudBackConfig getCloudBackConfig(final CloudServerType type) {
		return PersistenceManager.getObject(CloudBackConfig.class, Query.select(CloudBackConfig.class).equals(Properties.CLOUD_SERVER_TYPE, type).toString());
	}

	/**
	 * Linear scan that returns the first matching value. A null result means either that the key
	 * is absent or that its value is null. A null key never matches.
	 */
	public String getCloudPropertyValue(final String key) {
		for (final CloudBackProperty property : this.cloudProperties) {
			if (property.getKey().equals(key)) {
				return property.getValue();
			}
		}
		return null;
	}

	/**
	 * Updates the first property with this key, or appends a new one bound to this config. For
	 * example, calling setCloudProperty(SEARCH_BY_ROOM_CARD, "true") twice leaves a single
	 * property. Nothing is written until save().
	 */
	public void setCloudProperty(final String key, final String value) {
		CloudBackProperty prop = null;
		for (final CloudBackProperty property : this.cloudProperties) {
			if (property.getKey().equals(key)) {
				prop = property;
				break;
			}
		}
		if (prop == null) {
			prop = new CloudBackProperty(this, key, value);
			this.cloudProperties.add(prop);
		}
		else {
			prop.setValue(value);
		}
	}
}
