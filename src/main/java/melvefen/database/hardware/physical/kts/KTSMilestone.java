/*
 * Persists a named milestone for a KTS printer. It stores a seconds value, a colour and line
 * thickness, an action of Flash or NoFlash, and a KTSMilestoneInclude setting. Hibernate uses the
 * annotated getters and setters, so each column needs a matching pair. The milestone is saved,
 * deleted and change-checked as a child through PersistenceManager.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name="config_kts_milestone")
@AccessType("property")
public class KTSMilestone extends PersistentObject implements SaveableChild
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property NAME;
		public PropertiedObject.Property SECONDS;
		public PropertiedObject.Property<Color>      COLOUR;
		public PropertiedObject.Property<KTSMilestoneAction> ACTION;
		public PropertiedObject.Property<KTSMilestoneInclude> INCLUDE;
		public PropertiedObject.Property LINE_THICKNESS;
		public PropertiedObject.Property<KTSDocketPrinter> PRINTER;

	}
	public static final Props Properties = new Props();

	private String                name          = "New Milestone";
	private int                   seconds       = 0;
	private int                   lineThickness = 3;
	private Color                 colour        = Color.RED;
	private KTSMilestoneAction action        = KTSMilestoneAction.Flash;
	private KTSMilestoneInclude include       = KTSMilestoneInclude.TotalTime;
	
	private Reference<KTSDocketPrinter> printer = createReference(KTSMilestone.Properties.PRINTER);

	/**
	 * Leaves the printer reference empty; the printer constructor links it.
	 */
	public KTSMilestone(){}
	
	public KTSMilestone(KTSDocketPrinter printer)
	{
		this.setPrinter(printer);
	}

	@Column(name="name")
	public String getName()
	{
		return this.name;
	}
	public void setName(String value)
	{
		this.name = value;
	}

	public void setSeconds(int value)
	{
		this.seconds = value;
	}

	@Column(name="seconds")
	public int getSeconds()
	{
		return this.seconds;
	}

	@Column(name="line_thickness")
	public int getLineThickness()
	{
		return this.lineThickness;
	}

	public void setLineThickness(int value)
	{
		this.lineThickness = value;
	}

	/**
	 * The ColorMapping Hibernate type converts the Color to and from the stored column value.
	 */
	@Column(name="colour")
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	public Color getColour()
	{
		return this.colour;
	}

	public void setColour(Color value)
	{
		this.colour = value;
	}

	/**
	 * Both enum columns hold the constant name, such as "Flash" or "TotalTime".
	 * KTSMilestoneAction.getRegister maps such names back to constants.
	 */
	@Column(name="action")
	@Enumerated(EnumType.STRING)
	public KTSMilestoneAction getAction()
	{
		return this.action;
	}

	public void setAction(KTSMilestoneAction value)
	{
		this.action = value;
	}

	@Column(name="include")
	@Enumerated(EnumType.STRING)
	public KTSMilestoneInclude getInclude()
	{
		return this.include;
	}

	public void setInclude(KTSMilestoneInclude value)
	{
		this.include = value;
	}

	/**
	 * The foreign key fk_config_printer refers to the printer's ID column, the same column name
	 * KTSKeyMap uses.
	 */
	@ManyToOne(targetEntity=KTSDocketPrinter.class)
    @JoinColumn(name="fk_config_printer", referencedColumnName="ID")
	public KTSDocketPrinter getPrinter()
	{
		return this.printer.get();
	}

	protected void setPrinter(KTSDocketPrinter newPrinter)
	{
		this.printer.set(newPrinter);
		return;
	}

	/**
	 * Nothing is prepared here; every value is a plain column or the printer link.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
		// do nothing
	}

	@Override
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
		return;
	}

	@Override
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
		return;
	}

	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

}
