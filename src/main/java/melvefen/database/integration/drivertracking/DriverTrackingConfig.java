/*
 * Stores one configuration row per driver tracking integration type. Each row holds an enabled
 * flag, a display label and a one-to-one link to a webservice integration config. The link lives
 * in a Reference built from the WEB_CONFIG property, and save() saves that referenced child before
 * writing this row. Deleting never removes the row; it clears the enabled flag and saves. The
 * static lookups find the config for a given type and list the users whose driver tracking link
 * points at an enabled config.
 */
package melvefen.database.integration.drivertracking;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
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

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.users.User;

@Entity
@Table(name="config_driver_tracking")
public class DriverTrackingConfig extends PersistentObject implements Saveable {

	/**
	 * Property descriptors shared by the query builders below and by the reference field; being
	 * static, they exist before any instance creates its reference.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Boolean> ENABLED;
		public PropertiedObject.Property<DriverTrackingType> INTEGRATION_TYPE;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<WebserviceIntegrationConfig> WEB_CONFIG;
	}

	private boolean enabled;
	private DriverTrackingType integrationType;
	private String label;

	private Reference<WebserviceIntegrationConfig> webConfig = createReference(Properties.WEB_CONFIG);

	/**
	 * Leaves integrationType null; only the typed constructor sets it.
	 */
	@Deprecated
	public DriverTrackingConfig(){}

	public DriverTrackingConfig(DriverTrackingType type){
		this.integrationType = type;
	}

	@Column(name="enabled")
	public boolean isEnabled(){
		return this.enabled;
	}

	public void setEnabled(boolean value){
		this.enabled = value;
	}

	@Column(name="label")
	public String getLabel(){
		return this.label;
	}

	/**
	 * The label and type setters are protected, so only subclasses and this package can change
	 * them once the object is constructed.
	 */
	protected void setLabel(String value){
		this.label = value;
	}

	@Enumerated(EnumType.STRING)
	@Column(name="integration_type")
	public DriverTrackingType getIntegrationType(){
		return this.integrationType;
	}

	protected void setIntegrationType(DriverTrackingType value){
		this.integrationType = value;
	}

	@OneToOne(targetEntity=WebserviceIntegrationConfig.class)
	@JoinColumn(name="fk_config_integration_webservice")
	public WebserviceIntegrationConfig getWebConfig(){
		return this.webConfig.get();
	}

	public void setWebConfig (WebserviceIntegrationConfig value){
		this.webConfig.set(value);
	}

	@Override
	public void prepareForSave(SaveContext ctx) {
	}

	@Override
	public void save() {
		this.webConfig.saveChild();
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		// Soft delete: the row stays, now disabled, and getDriverTrackingConfig still finds it
		// because that lookup filters only on type.
		this.setEnabled(false);
		this.save();
	}

	@Override
	public boolean hasChanged(){
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		return this.getLabel() == null ? "<No Label Set>" : this.getLabel();
	}

	public static DriverTrackingConfig getDriverTrackingConfig(DriverTrackingType type){
		return PersistenceManager.getObject(DriverTrackingConfig.class, Query.select(DriverTrackingConfig.class).equals(Properties.INTEGRATION_TYPE, type).toString());
	}

	public static List<User> getActiveDriverTrackingUsers(){
		// Joins each user's driver tracking column to a config ID and keeps only users whose
		// linked config has an enabled flag equal to 1.0; the not-null check leaves out users with
		// no link.
		return PersistenceManager.getObjectList(User.class, Query.select(User.class).not().isNull(User.Properties.DRIVER_TRACKING).linkUsing(Properties.ID, User.Properties.DRIVER_TRACKING).equals(Properties.ENABLED, 1.0).toString());
	}

}
