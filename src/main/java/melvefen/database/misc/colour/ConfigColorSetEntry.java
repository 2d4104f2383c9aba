/*
 * Persistent single colour that belongs to a ConfigColorSet and is stored in
 * config_colour_set_entry. The colour is converted by a custom Hibernate type, and the owning set
 * is joined through FK_config_colour_set. The set is held through a Reference, and both setters
 * are protected, so only same-package code or subclasses can change an entry.
 */
package melvefen.database.misc.colour;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

/**
 * An instance of {@link Color} with the space used in {@link ConfigColorSet}
 * 
 * 
 * @hibernate.class table="config_colour_set_entry"
 */
@Entity
@Table(name = "config_colour_set_entry")
@AccessType("property")
public class ConfigColorSetEntry extends PersistentObject
{

	public static class Props extends PersistentObject.Props
	{
		public Property<Color> COLOR;
		public Property<ConfigColorSet> COLOR_SET;
	}

	public static final Props Properties = new Props();

	/**
	 * Owning side of the set's availableColours list, which is mapped by this colorSet property.
	 */
	private Reference<ConfigColorSet> colorSet = createReference(Properties.COLOR_SET);
	private Color color;

	@ManyToOne
	@JoinColumn(name = "FK_config_colour_set")
	public ConfigColorSet getColorSet()
	{
		return colorSet.get();
	}

	@Column(name = "colour")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	public Color getColor()
	{
		return color;
	}

	protected void setColorSet(ConfigColorSet colorSet)
	{
		this.colorSet.set(colorSet);
	}

	protected void setColor(Color color)
	{
		this.color = color;
	}

}
