/*
 * Persisted configuration record for one table state, stored in the config_table_state table. It
 * holds a label, a short label, an external label, an icon name, a colour, a sequence number, an
 * optional course and an account state. Saving, deleting and change checks are handed to
 * PersistenceManager. The icon image is loaded on the first call to getImage and cached until
 * setIcon replaces the icon name. Static lookups find the state tied to a given account state or
 * course, and compareTo orders states by sequence.
 */
package melvefen.database.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.image.IconLoader;
import au.com.melvefen.util.image.ImageHelper;

import java.awt.Color;
import java.awt.Image;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

import melvefen.database.Sequenced;
import melvefen.database.misc.Course;
import melvefen.database.sales.AccountState;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_table_state")
public class LogicalTableState extends PersistentObject implements Saveable, Sequenced
{
	/**
	 * Empty: no field is adjusted before a save.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	/**
	 * Property handles that name this entity's columns in queries and references; ACCOUNT_STATE
	 * and COURSE drive the static lookups, and COURSE backs the course reference.
	 */
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<String> SHORT_LABEL;
		public PropertiedObject.Property<String> ICON;
		public PropertiedObject.Property<Course> COURSE;
		public PropertiedObject.Property<Color> COLOUR;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<String> EXTERNAL_LABEL;
		public PropertiedObject.Property<AccountState> ACCOUNT_STATE;
	}

	public static final Props Properties = new Props();

	/**
	 * Default shown by toString until a label is set.
	 */
	private String label = "Unknown State";

	private String shortLabel = "Unk";

	private String icon;

	private int sequence;

	/**
	 * The course is held through a Reference built from the COURSE property, so getCourse and
	 * setCourse read and write through it rather than a plain field.
	 */
	private Reference<Course> course = createReference(LogicalTableState.Properties.COURSE);

	private AccountState accountState = null;

	private String externalLabel;

	private Color colour;

	/**
	 * Becomes true once getImage has tried to load the icon, so a null icon name or a failed load
	 * is not retried on every call.
	 */
	private transient boolean resolved = false;

	private transient Image image;

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}

	@Override
	public void delete()
	{
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "label")
	public String getLabel()
	{
		return label;
	}

	public void setLabel(String value)
	{
		label = value;
	}

	@Column(name = "icon")
	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String value)
	{
		icon = value;
		// Clearing both the image and the flag makes the next getImage reload from the new icon
		// name.
		image = null;
		resolved = false;
	}

	@ManyToOne(optional = true)
	@JoinColumn(name = "fk_config_course", referencedColumnName = "ID")
	public Course getCourse()
	{
		return course.get();
	}

	public void setCourse(Course value)
	{
		course.set(value);
	}

	@Column(name = "colour")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	public Color getColour()
	{
		return colour;
	}

	public void setColour(Color value)
	{
		colour = value;
	}

	@Column(name = "account_state")
	@Enumerated(EnumType.STRING)
	public AccountState getAccountState()
	{
		return accountState;
	}

	public void setAccountState(AccountState value)
	{
		accountState = value;
	}

	@Column(name = "short_label")
	@Basic(optional = false)
	public String getShortLabel()
	{
		return shortLabel;
	}

	public void setShortLabel(String value)
	{
		shortLabel = value;
	}

	@Column(name = "external_label")
	public String getExternalLabel()
	{
		return externalLabel;
	}

	public void setExternalLabel(String externalLabel)
	{
		this.externalLabel = externalLabel;
	}

	@Transient
	public Image getImage()
	{
		// Loads at most once per icon name; a null icon or a null result from IconLoader leaves
		// image null until setIcon is called again.
		if (!resolved)
		{
			if (icon != null)
			{
				ImageIcon theIcon = IconLoader.get(icon);

				if (theIcon != null)
				{
					image = theIcon.getImage();
					// Scales the loaded image to fit 28 by 28.
					image = new ImageHelper().fitImageTo(image, 28, 28);
				}
			}

			resolved = true;
		}

		return image;
	}

	@Override
	public String toString()
	{
		// Falls back to the superclass text only if the label was explicitly set to null.
		if (label != null)
		{
			return label;
		}

		return super.toString();
	}

	@Override
	public int compareTo(Object o)
	{
		// The result is the difference of the two sequences, so sequence 3 against 5 gives -2 and
		// sorts first; any object that is not Sequenced compares as equal.
		if (o instanceof Sequenced)
			return sequence - ((Sequenced) o).getSequence();

		return 0;
	}

	@Override
	@Column(name = "sequence")
	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int value)
	{
		sequence = value;
	}

	public static LogicalTableState getStateFor(AccountState tableState)
	{
		// Builds a select query matching ACCOUNT_STATE to the given value and passes its string
		// form to PersistenceManager.getObject.
		return PersistenceManager.getObject(LogicalTableState.class, Query.select(LogicalTableState.class).equals(Properties.ACCOUNT_STATE, tableState).toString(), null);
	}

	public static LogicalTableState getStateForCourse(Course course)
	{
		// Same lookup as getStateFor, but matching on the COURSE column.
		return PersistenceManager.getObject(LogicalTableState.class, Query.select(LogicalTableState.class).equals(Properties.COURSE, course).toString(), null);
	}
}
