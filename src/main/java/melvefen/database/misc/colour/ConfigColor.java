package melvefen.database.misc.colour;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

/**
 * Allows the coding and extraction of Colours by a 'key' i.e. POS.BACKGROUND to give the last assigned colour. Mimics a 'Swing' look and
 * feel 'UIManager'.
 * 
 * @hibernate.class table="config_colour"
 */
@Entity
@Table(name = "config_colour")
@AccessType("property")
public class ConfigColor extends PersistentObject implements Saveable
{
	/**
	 * Looks up the {@link ConfigColor} with the given key name.
	 */
	public static ConfigColor getConfigColor(final String name)
	{
		// Builds the key query again on every call. Returns null when no colour has that key.
		return PersistenceManager.getObject(ConfigColor.class, Query.select(ConfigColor.class).equals(Properties.KEY_NAME, name).toString(), null);
	}

	/**
	 * Get the assigned {@link Color} for the given name.
	 * 
	 * @param name POS.BACKGROUND
	 * @return Colour from the database or null.
	 */
	public static Color getAssignedColor(String name)
	{
		// Null when nothing is stored under the key, so callers must supply their own fallback
		// colour.
		ConfigColor color = getConfigColor(name);
		if (color != null)
			return color.getColor();
		else
			return null;
	}

	/**
	 * Creates a cached reference to the colour with the given key name.
	 */
	public static LocalCachedReference createLocalCachedReference(String name)
	{
		// The query is handed to the reference instead of being run here. Repeated reads of one
		// key can share the returned reference.
		return new LocalCachedReference<ConfigColor>(new QueryReference<ConfigColor>(ConfigColor.class, Query.select(ConfigColor.class).equals(Properties.KEY_NAME, name)));
	}

	public static class Props extends PersistentObject.Props
	{
		public Property KEY_NAME;
		public Property COLOR_SET;
		public Property COLOR;
	}

	public static final Props Properties = new Props();

	private Color color;
	private String keyName;

	/**
	 * The set link is held in a Reference bound to COLOR_SET. Reads and writes go through it, not
	 * a plain field.
	 */
	private Reference<ConfigColorSet> colorSet = createReference(Properties.COLOR_SET);

	/**
	 * Converted by the custom ColorMapping type, which ConfigColorSetEntry also uses for its
	 * colour column.
	 */
	@Column(name = "colour")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setKeyName(String keyName)
	{
		this.keyName = keyName;
	}

	@Column(name = "key_name")
	public String getKeyName()
	{
		return keyName;
	}

	public void setColorSet(final ConfigColorSet value)
	{
		colorSet.set(value);
	}

	/**
	 * Same join column name as ConfigColorSetEntry. Both point at rows of config_colour_set.
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_colour_set")
	public ConfigColorSet getColorSet()
	{
		return colorSet.get();
	}

	@Override
	public void delete()
	{
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}
}
