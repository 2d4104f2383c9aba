/*
 * Persists a labelled container record in config_measure_container, with a system state that
 * starts as ACTIVE. Saving goes through PersistenceManager. Delete does not remove the row but
 * marks it DELETED and saves it, so queries that select only active rows leave it out.
 */
package melvefen.database.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_measure_container")
@AccessType("property")
public class MeasureContainer extends PersistentDisplayableObject implements Saveable {

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<String> SYSTEM_STATE;
	}

	public static final Props Properties = new Props();

	/**
	 * Label of the placeholder container; the display and stringify code in this package leaves
	 * this label out of its text.
	 */
	public final static String DEFAULT_CONT_NAME = "<none>";

	private String systemState = "ACTIVE";

	/**
	 * For persistence framework *exclusive* use only
	 */
	public MeasureContainer() {}

	/**
	 * The label is the container's name, which getContainerForName matches exactly.
	 */
	public MeasureContainer(String contLabel) {
		setLabel(contLabel);
		systemState = "ACTIVE";
	}

	public void prepareForSave(SaveContext context) {

	}

	public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name="system_state")
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

}
