/*
 * Fires when the context's terminal is at the configured terminal location. The location is held
 * in a Reference built from the LOCATION property, and the getter is mapped as a many-to-one join
 * column.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.hardware.TerminalLocation;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TerminalLocationTrigger")
@AccessType("property")
public class TerminalLocationTrigger extends AbstractTrigger {
	
	public static final Types TYPE = Types.TERMINAL_LOCATION_TYPE;
	
	public static class Props extends AbstractTrigger.Props { 
		
		public PropertiedObject.Property LOCATION;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * The getter and setter go through this reference rather than a plain field.
	 */
	private Reference<TerminalLocation> location = createReference(Properties.LOCATION);
	
	public TerminalLocationTrigger() {
		super(TYPE);
	}

	public void setLocation(TerminalLocation newLocation)
	{
		location.set(newLocation);
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_terminal_location")
	public TerminalLocation getLocation() {
		return location.get();
	}
	
	@Override
	protected boolean active(TriggerActivationContext context) {
	
		// A terminal and a configured location are both required. The account in the context plays
		// no part, and the match is on the terminal's own location.
		if( context.getTerminal() != null && getLocation() != null )
			return getLocation().equals(context.getTerminal().getLocation());
		return false;
	}

}
