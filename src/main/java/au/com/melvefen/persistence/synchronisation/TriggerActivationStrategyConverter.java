package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.inventory.triggers.activation.StrategyRegister;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

/**
 * Strategies are sent as their register key, so the registered instance is looked up again.
 */
class TriggerActivationStrategyConverter implements Converter {

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        return (value == null) ? null : StrategyRegister.getTriggerForDBKey(value.toString());
    }

    @Override
    public Class getType() {
        return TriggerActivationStrategy.class;
    }
}
