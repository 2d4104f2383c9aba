/*
 * Fires when the name of the context's shift equals the configured shift name, ignoring case.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("ShiftTrigger")
@AccessType("property")
public class ShiftTrigger extends AbstractTrigger{
	public static final Types TYPE = Types.SHIFT_TYPE;
	 
	public static class Props extends AbstractTrigger.Props {
		public PropertiedObject.Property SHIFT;
	}
	
	public static final Props Properties = new Props();
	
	private String shift;
	
	public ShiftTrigger(){
		super(TYPE);
	}

	public void setShift(String activeShift) {
		shift = activeShift;
	}
	
	@Column(name = "shift")
	public String getShift() {
		return shift;
	}

	@Override
	protected boolean active(TriggerActivationContext context) {
		// The context must supply a shift that has a name. A null configured shift makes
		// equalsIgnoreCase return false, so such a trigger never fires.
		return context.getShift().getName().equalsIgnoreCase(shift);
	}

}
