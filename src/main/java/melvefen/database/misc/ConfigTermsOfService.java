/*
 * Stores versions of the terms of service text with the version label, creator and creation time.
 * getLatestTOS fetches one row by ordering on CREATED_AT and limiting the query to a single
 * result. toString shows the version or "No Version" when it is null. save and delete pass
 * straight to PersistenceManager with no extra checks.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

/**
 * Unlike the singleton settings classes, any number of rows can be created and deleted.
 */
public class ConfigTermsOfService extends PersistentObject implements Saveable {

	private String version;
	private Date createdAt;
	private String createdBy;
	private String termsOfService;
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> VERSION;
		public PropertiedObject.Property<Date> CREATED_AT;
		public PropertiedObject.Property<String> CREATED_BY;
		public PropertiedObject.Property<String> TERMS_OF_SERVICE;
	}

	public static final ConfigTermsOfService.Props Properties = new ConfigTermsOfService.Props();
	
	public static ConfigTermsOfService getLatestTOS() {
		// Orders on CREATED_AT with the true flag passed to orderBy and keeps one row; the flag
		// decides which end of the time order is returned.
		return PersistenceManager.getObject(ConfigTermsOfService.class, Query.select(ConfigTermsOfService.class)
				.orderBy(ConfigTermsOfService.Properties.CREATED_AT, true).limit(1).toString());
	}


	/**
	 * The version property is exposed under the TOS prefix; the backing field is plain version.
	 */
	public String getTOSVersion() {
		return version;
	}

	public void setTOSVersion(String version) {
		this.version = version;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
	
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getTermsOfService() {
		return termsOfService;
	}

	public void setTermsOfService(String termsOfService) {
		this.termsOfService = termsOfService;
	}

	public String toString() {
		// Null version shows as "No Version"; an empty string is returned as is.
		return version == null ? "No Version" : version;
	}
	
	@Override
	public void save() {
		// No persistence check here, so a new object is inserted as a new row.
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {}
}
