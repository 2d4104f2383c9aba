/*
 * Singleton settings row for integrations, holding the time of the last menu import. The value is
 * stored as text but read and written as a long. getInstance returns the shared row, save refuses
 * to insert a new one and delete always throws, so the row must already exist in the database and
 * can only be updated.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class IntegrationConfiguration extends PersistentObject implements Saveable {
	
	public static class Props extends PersistentObject.Props {

		public Property LAST_MENU_IMPORT_TIME;

	}

	private static Reference instance = new SingletonReference<IntegrationConfiguration>(IntegrationConfiguration.class);
	public static final IntegrationConfiguration.Props Properties = new IntegrationConfiguration.Props();
	private String lastMenuImportTime;

	/**
	 * Column is text; this getter converts it to a number on every call.
	 */
	@Column(name="Last menu import time")
	public long getLastMenuImportTime()  {
		// Null or empty text reads as 0, so a row never written returns 0; any other non-numeric
		// text throws NumberFormatException.
		return lastMenuImportTime != null && !lastMenuImportTime.isEmpty() ? Long.parseLong(lastMenuImportTime) : 0;
	}
	public void setLastMenuImportTime(long time) {
		// Stored as decimal text, e.g. 1700 becomes "1700", which the getter parses back.
		lastMenuImportTime = Long.toString(time);
	}
	
	public static IntegrationConfiguration getInstance() {
		return (IntegrationConfiguration) instance.get();
	}

	@Override
	public void save() {
		// An object built with new has no row yet, and saving it would add a second row, so only
		// an already persisted instance may be saved.
		if (!isPersistent()) {
			throw new IllegalStateException("IntegrationConfiguration is a Singleton so a new instance must not be created.");
		}
		PersistenceManager.save(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void delete() {
		throw new UnsupportedOperationException("Not supported for a singleton.");
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

}
