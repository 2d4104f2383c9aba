/*
 * Persistent settings for a Cloud Property integration, found by the fixed label
 * CLOUD_PROPERTY_SERVICE. Each record holds an enabled flag, a last push date and references to a
 * web service config and a debtor group. save writes the web config reference before the record
 * itself. delete only disables the record and saves it, so the row stays and getConfig can still
 * find it. The label setter is protected, which limits outside code from changing the value that
 * getConfig matches on.
 */
package melvefen.database.integration.piggy;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

@Entity
@Table(name = "config_integration_piggy")
public class PiggyConfig extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<Boolean> ENABLED;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<WebserviceIntegrationConfig> WEB_CONFIG;
		public PropertiedObject.Property<DebtorGroup> DEBTOR_GROUP;
		public PropertiedObject.Property<Date> LAST_PUSH_DATE;
	}

	public static final Props Properties = new Props();
	public static final String CLOUD_PROPERTY_SERVICE = "Cloud Property Integration Service";

	private boolean enabled;
	private String label;
	/**
	 * References are created against the Props entries, so reads and writes go through
	 * Reference.get and set rather than plain fields.
	 */
	private Reference<WebserviceIntegrationConfig> webConfig = createReference(Properties.WEB_CONFIG);
	private Reference<DebtorGroup> debtorGroup = createReference(Properties.DEBTOR_GROUP);
	private Date lastPushDate;

	/**
	 * Hibernate use only
	 */
	@Deprecated
	public PiggyConfig()
	{

	}

	@Column(name = "enabled")
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	@Column(name = "last_push_date")
	@Temporal(TemporalType.DATE)
	public Date getLastPushDate()
	{
		return lastPushDate;
	}
	
	public void setLastPushDate(Date date)
	{
		lastPushDate = date;
	}

	@Column(name = "label")
	public String getLabel()
	{
		return label;
	}

	/**
	 * getConfig matches on this label, so a record whose label differs from CLOUD_PROPERTY_SERVICE
	 * is not returned by it.
	 */
	protected void setLabel(String value)
	{
		label = value;
	}

	@OneToOne(targetEntity = WebserviceIntegrationConfig.class)
	@JoinColumn(name = "fk_config_integration_webservice")
	public WebserviceIntegrationConfig getWebConfig()
	{
		return webConfig.get();
	}

	public void setWebConfig(WebserviceIntegrationConfig value)
	{
		webConfig.set(value);
	}
	
	@OneToOne(targetEntity = DebtorGroup.class)
	@JoinColumn(name = "fk_debtor_group")
	public DebtorGroup getDebtorGroup()
	{
		return debtorGroup.get();
	}
	
	public void setDebtorGroup(DebtorGroup debtorGroup)
	{
		this.debtorGroup.set(debtorGroup);
	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context)
	{
	}

	public void save()
	{
		// The web config reference's saveChild runs before this record is persisted.
		webConfig.saveChild();
		PersistenceManager.save(this);
	}

	public void delete()
	{
		// Disabling and saving replaces deletion, so the record can be re-enabled later.
		setEnabled(false);
		save();
	}

	public static PiggyConfig getConfig()
	{
		// Returns null when no record carries the service label.
		return PersistenceManager.getObject(PiggyConfig.class, Query.select(PiggyConfig.class).equals(PiggyConfig.Properties.LABEL, CLOUD_PROPERTY_SERVICE).toString());
	}

}
