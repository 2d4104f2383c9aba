/*
 * Persistent named colour scheme whose entries are ConfigColorSetEntry rows that point back to it
 * through their colorSet property. The entries are held in a PersistentList and handed out
 * read-only. The protected setter replaces the whole list.
 */
package melvefen.database.misc.colour;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

/**
 * Set of pre defined colours/keys for ease of management. This allows the creation of various predefined color schemes.
 * 
 * 
 * @hibernate.class table="config_colour_set"
 */
@Entity
@Table(name = "config_colour_set")
@AccessType("property")
public class ConfigColorSet extends PersistentObject
{
	public static class Props extends PersistentObject.Props
	{
		public Property<String> NAME;
		public Property<ConfigColorSetEntry> AVAILABLE_COLOURS;
	}

	public static final Props Properties = new Props();

	private PersistentList<ConfigColorSetEntry> availableColours = createList(Properties.AVAILABLE_COLOURS);
	private String name;

	@Column(name = "name")
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@OneToMany(mappedBy = "colorSet", targetEntity = ConfigColorSetEntry.class)
	public List<ConfigColorSetEntry> getAvailableColours()
	{
		// Callers get an unmodifiable view, so entries cannot be added or removed through this
		// getter.
		return availableColours.getUnmodifiable();
	}

	/**
	 * Protected, so only subclasses and same-package code can replace the entries; other code sees
	 * them only through the read-only getter.
	 */
	protected void setAvailableColours(List<ConfigColorSetEntry> availableColours)
	{
		this.availableColours = this.availableColours.clone();
		this.availableColours.set(availableColours);
	}
}
