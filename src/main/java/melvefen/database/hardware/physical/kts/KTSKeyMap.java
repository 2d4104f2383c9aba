/*
 * Persists one keyboard binding for a KTS printer: a key code plus a modifier mask that triggers a
 * KTSCommand. The binding is saved and deleted as a child through PersistenceManager. getStroke
 * builds a readable label for the key combination and caches it in stroke until setKeyCode clears
 * it.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.awt.event.KeyEvent;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="config_kts_key_map")
public class KTSKeyMap extends PersistentObject implements SaveableChild
{
	public static class Props extends PersistentObject.Props 
	{
		public PropertiedObject.Property<Integer>   KEY_CODE;
		public PropertiedObject.Property            MODIFIER;
		public PropertiedObject.Property<KTSCommand>     COMMAND;
		public PropertiedObject.Property<KTSDocketPrinter> PRINTER;
		
		/**
		 * Derived from getStroke rather than stored in a column.
		 */
		public PersistentObject.DerivedProperty<String> STROKE   = new PersistentObject.DerivedProperty<String>(KTSKeyMap.class,  "stroke");
		
	}
	
	public static final Props Properties = new Props();
	
	private Reference<KTSDocketPrinter> printer = createReference(Properties.PRINTER);
	
	
	private KTSCommand    command;
	private Integer       keyCode;
	/**
	 * Modifier mask in KeyEvent terms; zero means no modifier key.
	 */
	private int           modifier = 0;
	private String        stroke   = null;


	/**
	 * Leaves the printer and command unset; the other constructor fills them in.
	 */
	@Deprecated
	public KTSKeyMap()
	{
		;
	}
	
	public KTSKeyMap(KTSDocketPrinter printer, KTSCommand command)
	{
		this.setPrinter(printer);
		this.setKeyCode(null);// default to null
		this.setModifier(0);  // default to nothing
		this.setCommand(command);
	}
	
	@ManyToOne(optional=false)
	@JoinColumn(name="fk_config_printer", referencedColumnName="ID")
	public KTSDocketPrinter getPrinter()
	{
		return this.printer.get();
	}
	
	protected void setPrinter(KTSDocketPrinter value)
	{
		this.printer.set(value);
	}
	
	// -----------------------------------------
	// Key Code
	// -----------------------------------------

	@Column(name="key_code")
	public Integer getKeyCode()
	{
		return this.keyCode;
	}

	public void setKeyCode(Integer value)
	{
		this.keyCode = value;
		// Clears the cached label so the next getStroke call rebuilds it with the new key.
		this.stroke = null;
	}


	// -----------------------------------------
	// Command
	// -----------------------------------------
	
	@Column(name="command")
	@Enumerated(EnumType.STRING)
	public KTSCommand getCommand()
	{
		return this.command;
	}

	protected void setCommand(KTSCommand value)
	{
		// A null command is ignored and the previous one is kept; on a new object that leaves
		// command null.
		if (value != null)
			this.command = value;
	}


	// --------------------------------------------
	// Stroke / Modifiers
	// --------------------------------------------
	
	@Transient
    public String getStroke()
	{
		// lazy load this
		if (this.stroke == null)
		{
			StringBuilder SB = new StringBuilder();
			if (this.modifier > 0)
				SB.append(KeyEvent.getKeyModifiersText(modifier)).append (" + ");
			if (this.keyCode == null)
				SB.append("<none>");
			else
				SB.append(KeyEvent.getKeyText(this.keyCode));
			this.stroke = SB.toString();
		}
		return this.stroke;
    }

	@Column(name="modifier")
    public int getModifier()
    {
        return this.modifier;
    }

    public void setModifier(int value)
    {
        this.modifier = value;
    }
	
	// ---------------------------------------------
	// PersistentObject
	// ---------------------------------------------

	@Override 
	public void prepareForSave(SaveContext context)
	{
		return;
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
	}

	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
}
