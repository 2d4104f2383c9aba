/*
 * Persists a sales location with a system state, and offers static lookups over the stored
 * locations. Deleting does not remove the row: it sets the state to deleted and saves through the
 * same path as an ordinary save. The lookups build a query restricted with active(...) and render
 * it to a string for PersistenceManager. The default location is cached in a static field shared
 * by every caller once the first lookup finds at least one location.
 */
package melvefen.database.config.location;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_sales_location")
@AccessType("property")
public class SalesLocation extends PersistentDisplayableObject implements Saveable {
	/**
	 * Property handles for this entity, used when building queries, with SYSTEM_STATE added to the
	 * inherited ones.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property SYSTEM_STATE;
	}

	public static final Props Properties = new Props();

	/**
	 * New locations start active until setSystemState or delete changes them.
	 */
	private SystemState systemState = SystemState.ACTIVE_STATE;
	/**
	 * Set only inside getDefaultSalesLocation and never cleared here, so the first location found
	 * stays the default for the life of the class.
	 */
	private static SalesLocation cachedDefaultLocation;

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	protected SystemState getSystemState() {
		return systemState;
	}

	public void setSystemState(SystemState value) {
		this.systemState = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		// Soft delete: the state changes and the row is saved rather than removed.
		systemState = SystemState.DELETED_STATE;
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	public static List<SalesLocation> getSalesLocations() {
		// Lists locations ordered by LABEL, so the first element is the alphabetically first
		// label.
		ObjectQuery query = Query.select(SalesLocation.class).active(SalesLocation.class).orderBy(SalesLocation.Properties.LABEL);
		return PersistenceManager.getObjectList(SalesLocation.class, query.toString(), null);
	}

	public static SalesLocation getDefaultSalesLocation() {
		// While no location exists the cache stays null, so each call queries again until one
		// appears.
		if (cachedDefaultLocation == null) {
			List<SalesLocation> salesLocations = getSalesLocations();
			if (salesLocations.isEmpty()) {
				// On an empty result this logs and returns null, so callers must handle null.
				MelveFen.LOG.error("There should be at least one sales location in the system!");
			} else {
				// With labels "North" and "East", the ordered query puts "East" first, so "East"
				// becomes the cached default.
				cachedDefaultLocation = getSalesLocations().get(0);
			}
		}
		return cachedDefaultLocation;
	}

	public static SalesLocation getSalesLocationForName(String name) {
		return PersistenceManager.getObject(SalesLocation.class, Query.select(SalesLocation.class).active(SalesLocation.class).equals(Properties.LABEL, name).toString());
	}

}
