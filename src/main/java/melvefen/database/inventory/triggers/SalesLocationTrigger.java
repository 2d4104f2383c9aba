/*
 * Fires when the configured sales location equals the sales location of the context's account. If
 * the context has no account, the terminal's sales location is used instead. The location is held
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

import melvefen.database.config.location.SalesLocation;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("SalesLocationTrigger")
@AccessType("property")
public class SalesLocationTrigger extends AbstractTrigger {
	public static final Types TYPE = Types.SALES_LOCATION_TYPE;

	public static class Props extends AbstractTrigger.Props {
		public PropertiedObject.Property<SalesLocation> LOCATION;
	}
	
	public static final Props Properties = new Props();
	/**
	 * The getter and setter go through this reference rather than a plain field.
	 */
	private Reference<SalesLocation> location = createReference(Properties.LOCATION);
	
	public SalesLocationTrigger() {
		super(TYPE);
	}
	
	public void setLocation(SalesLocation newLocation)
	{
		location.set(newLocation);
	}
	
	@ManyToOne
	@JoinColumn(name="FK_config_sales_location")
	public SalesLocation getLocation() {
		return location.get();
	}
	
	@Override
	protected boolean active(TriggerActivationContext context) {
		// A trigger with no configured location never fires.
		if( getLocation() == null )
			return false;
		// An account takes precedence: when one is present, the terminal is not checked, even if
		// the account's location differs.
		if( context.getAccount() != null )
			return getLocation().equals(context.getAccount().getSalesLocation());
		if( context.getTerminal() != null )
			return getLocation().equals(context.getTerminal().getSalesLocation());
		return false;
	}

}
