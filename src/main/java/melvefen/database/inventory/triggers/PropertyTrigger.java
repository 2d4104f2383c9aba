/*
 * Decides activation by comparing a property read from the activation context with a configured
 * literal value. The property path is turned into a class and a property, and that property's
 * value is read. Both that value and the literal are then passed through their configured
 * operations, and the configured comparison decides the result. The operation and comparison
 * objects are looked up from the persisted enum fields and cached in transient fields. Each enum
 * setter clears its matching cache, so the next check looks it up again.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.util.property.comparison.ComparisonType;
import au.com.melvefen.persistence.util.property.comparison.PropertyComparison;
import au.com.melvefen.persistence.util.property.operation.OperationType;
import au.com.melvefen.persistence.util.property.operation.ValueOperation;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.utils.TriggerActivatedPropertyValueHelper;

@Entity
@DiscriminatorValue("PropertyTrigger")
public class PropertyTrigger extends AbstractTrigger {
	
	public static class Props extends AbstractTrigger.Props {
		public PropertiedObject.Property<ComparisonType> PROPERTY_OP;
		public PropertiedObject.Property PROPERTY;
		public PropertiedObject.Property		COMPARISON;
		public PropertiedObject.Property 	VALUE_OP;
		public PropertiedObject.Property	VALUE;
	}
	public static final Props Properties = new Props();
	public static final AbstractTrigger.Types TYPE = Types.PROPERTY_TYPE;
	
	/**
	 * Defaults for a new trigger: no transform on either side, an equality comparison, the
	 * property path "Customer.DOB" and the literal "<null>".
	 */
	private OperationType propertyOp = OperationType.NoOp;
	private String property = "Customer.DOB";
	private ComparisonType comparison = ComparisonType.Equals;
	private OperationType valueOp = OperationType.NoOp;
	private String value = "<null>";
	
	/**
	 * Derived from the persisted fields and never stored; ensureResolved fills them, and the
	 * setters reset them to null.
	 */
	private transient ValueOperation valueOperation = null;
	private transient ValueOperation propertyOperation = null;
	private transient PropertyComparison propertyComparison = null;
	private transient Object resolvedValue = null;
	
	private transient TriggerActivatedPropertyValueHelper helper;
	
	public PropertyTrigger() {
		super(TYPE);
	}

	@Override
	protected boolean active(TriggerActivationContext context) {
		// A failed lookup makes the trigger inactive instead of failing inside the comparison
		// below.
		if( !ensureResolved() )
			return false;
		
		// The context goes onto the shared helper before any resolve call. The path is resolved in
		// three steps: the class first, then the property within that class, then the property's
		// current value.
		helper.setContext(context);
		PropertiedObject.Property resolvedProperty = helper.resolveProperty(helper.resolveClazz(property), property);
		Object propertyValue = helper.resolvePropertyValue(resolvedProperty);
		Object transformedPropertyValue = helper.getTransformedValue(propertyOperation, propertyValue);
		Object transformedValue = helper.getTransformedValue(valueOperation, resolvedValue);
		MelveFen.LOG.info("Prop Value:"+propertyValue+" transformedPropertyValue:"+transformedPropertyValue+
				" value:"+value+" transformedValue:"+transformedValue);
		// matches is called here for logging and again for the return value, so the logged result
		// comes from a separate call.
		MelveFen.LOG.info("PropertyComp:"+propertyComparison+" yields:"+
							propertyComparison.matches(transformedPropertyValue, transformedValue));
		return propertyComparison.matches(transformedPropertyValue, transformedValue);
	}
	
	/**
	 * Creates the helper on first use and fills only the caches that are still null. It returns
	 * false if any lookup made in this call gave null; a cache filled by an earlier call counts as
	 * fine.
	 */
	private boolean ensureResolved()
	{
		if( helper == null )
			helper = new TriggerActivatedPropertyValueHelper();
		boolean fine = true;
		if(valueOperation == null) {
			valueOperation = helper.findOperation(valueOp);
			fine = fine && valueOperation != null;
		}
		if(propertyOperation == null) {
			propertyOperation = helper.findOperation(propertyOp);
			fine = fine && propertyOperation != null;
		}
		if(propertyComparison == null) {
			propertyComparison = helper.findComparison(comparison);
			fine = fine && propertyComparison != null;
		}
		// Runs on every call, unlike the lookups above, so the literal is always resolved again
		// from the current value string.
		resolvedValue = helper.resolveValue(value);
		
		return fine;
	}

	@Column(name="prop_op")
	@Enumerated(EnumType.STRING)
	public OperationType getPropertyOp() {
		return propertyOp;
	}

	/**
	 * Clearing the cached operation forces active() to look up the new type on its next check.
	 */
	public void setPropertyOp(OperationType propertyOp) {
		this.propertyOp = propertyOp;
		this.propertyOperation = null;
	}

	@Column(name="property")
	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	@Column(name="comparison")
	@Enumerated(EnumType.STRING)
	public ComparisonType getComparison() {
		return comparison;
	}

	public void setComparison(ComparisonType comparison) {
		this.comparison = comparison;
		this.propertyComparison = null;
	}

	@Column(name="value_op")
	@Enumerated(EnumType.STRING)
	public OperationType getValueOp() {
		return valueOp;
	}

	public void setValueOp(OperationType valueOp) {
		this.valueOp = valueOp;
		this.valueOperation = null;
	}

	@Column(name="value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		this.resolvedValue = null;
	}

}
