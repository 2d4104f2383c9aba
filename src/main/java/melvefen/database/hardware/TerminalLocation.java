/*
 * Represents a named place that terminals belong to, stored in config_terminal_location, with the
 * inherited label mapped to the Name column. Deletion is soft: delete sets systemState to DELETED
 * and saves, so the row stays. Static lookups load all locations through TerminalLocationQueries.
 * getTerminals queries active terminals whose LOCATION is this object, rather than holding a
 * mapped list.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.queries.hardware.TerminalLocationQueries;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_terminal_location")
@AccessType(value = "property")
@AttributeOverride(name = "label", column = @Column(name = "Name")) 
public class TerminalLocation extends PersistentDisplayableObject implements Saveable{

	/**
	 * New locations start as ACTIVE, and delete switches this to DELETED.
	 */
	private String systemState = "ACTIVE";
	
	public static class Props extends PersistentDisplayableObject.Props{
		public PropertiedObject.Property SYSTEM_STATE;
	}
	
	public static final Props Properties = new Props();

	@SuppressWarnings("unchecked")
	public static List<TerminalLocation> getTerminalLocations(){

		return (List<TerminalLocation>) PersistenceManager.
				getObjectList(TerminalLocation.class, 
								TerminalLocationQueries.QUERY_GET_ALL.toString(),
								null);
	}

	/**
	 * Marked Transient so Hibernate does not map it. Each call runs a fresh query and returns a
	 * new list.
	 */
	@Transient
	@SuppressWarnings("unchecked")
	public List<Terminal> getTerminals() {

		return (List<Terminal>)PersistenceManager.
				getObjectList(Terminal.class, 
								Query.select(Terminal.class).
										active(Terminal.class).
										equals(Terminal.Properties.LOCATION,this).toString(), 
										null);

	}

	/**
	 * Takes the first location that getTerminalLocations returns. If no locations exist, get(0)
	 * throws IndexOutOfBoundsException.
	 */
	public static TerminalLocation getDefaultLocation(){

		return TerminalLocation.getTerminalLocations().get(0);
	}

	@Column(name = "system_state")
	protected String getSystemState() {
	
		return systemState;
	}


	public void setSystemState(String systemState) {
	
		this.systemState = systemState;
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
		// Marks the row instead of removing it, then save writes the new state through
		// PersistenceManager.
		this.systemState = "DELETED";
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

}
