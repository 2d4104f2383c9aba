/*
 * Persistent settings for the summary report push, held in config_diamond_report as an enabled
 * flag, a label and the last trading day date pushed. getConfig loads the stored row, or supplies
 * a fresh unsaved object that callers must save.
 */
package melvefen.database.integration.diamondback;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Settings of the summary report push: whether it runs and the last trading day date pushed.
 */
@Entity
@Table(name = "config_diamond_report")
public class DiamondReportConfig extends PersistentObject implements Saveable {

	/**
	 * Property descriptors for queries on this entity, extending those of PersistentObject.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Boolean> ENABLED;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<Date> LAST_PUSH_DATE;
	}

	/**
	 * A primitive, so a newly built config starts disabled.
	 */
	private boolean enabled;
	private String label;
	/**
	 * Null on a new config until a date is set.
	 */
	private Date lastPushDate;

	public DiamondReportConfig() {
	}

	@Column(name = "enabled")
	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	@Column(name = "label")
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	@Column(name = "last_push_date")
	public Date getLastPushDate() {
		return this.lastPushDate;
	}

	public void setLastPushDate(Date value) {
		this.lastPushDate = value;
	}

	/**
	 * Nothing is prepared or checked before a save.
	 */
	@Override
	public void prepareForSave(SaveContext ctx) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * The stored config, or a new disabled one when the table holds no row yet.
	 */
	public static DiamondReportConfig getConfig() {
		// The select has no condition, so the result depends on the table holding at most one row.
		// A config created below is not stored until save is called.
		DiamondReportConfig config = PersistenceManager.getObject(DiamondReportConfig.class, Query.select(DiamondReportConfig.class).toString());
		if (config == null) {
			config = new DiamondReportConfig();
		}
		return config;
	}
}
