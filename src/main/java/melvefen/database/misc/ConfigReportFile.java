/*
 * Keeps a single row holding two report file settings used for activity statements, one for the
 * docket and one for the report. Callers fetch it through getInstance, which casts the value held
 * by a static SingletonReference. save() rejects an object that isn't already persistent and
 * delete() always throws, so the row can only be loaded, edited and saved back. Both fields are
 * plain strings with no fallback or checks.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

/**
 * Singleton holding the report files used for activity statements.
 * 
 */
@Entity
@Table(name = "config_report_file")
@AccessType("property")
@SuppressWarnings("serial")
@DBMapping(DBMapping.Mapping.Row)
public class ConfigReportFile extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property ACTIVITY_STATEMENT_DOCKET;
		public PropertiedObject.Property ACTIVITY_STATEMENT_REPORT;
	}

	public static final ConfigReportFile.Props Properties = new ConfigReportFile.Props();
	/**
	 * Declared without a type argument, which is why getInstance must cast.
	 */
	private static Reference instance = new SingletonReference(ConfigReportFile.class);
	private String activityStatementDocket;
	private String activityStatementReport;

	@Column(name = "activity_statement_docket")
	public String getActivityStatementDocket() {
		return activityStatementDocket;
	}

	public void setActivityStatementDocket(String activityStatementDocket) {
		this.activityStatementDocket = activityStatementDocket;
	}

	@Column(name = "activity_statement_report")
	public String getActivityStatementReport() {
		return activityStatementReport;
	}

	public void setActivityStatementReport(String activityStatementReport) {
		this.activityStatementReport = activityStatementReport;
	}

	public static ConfigReportFile getInstance() {
		// The cast holds because the reference was created for ConfigReportFile.class.
		return (ConfigReportFile) instance.get();
	}

	@Override
	public void save() {
		// Only the loaded instance is persistent; a new ConfigReportFile() fails here instead of
		// adding a second row.
		if (!isPersistent())
			throw new IllegalStateException("StoreGroup is a Singleton so a new instance must not be created.");

		PersistenceManager.save(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void delete() {
		// Always throws, so the singleton row stays in place.
		throw new UnsupportedOperationException("Not supported for a singleton.");
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
}
