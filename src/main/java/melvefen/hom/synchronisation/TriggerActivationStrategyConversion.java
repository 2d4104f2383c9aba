/*
 * Converts trigger activation strategies for synchronisation. getTypes lists the runtime class of
 * every strategy in StrategyRegister, and getPrimitiveValue sends a strategy as its toString text.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import java.util.Collection;
import java.util.Iterator;

import melvefen.database.inventory.triggers.activation.StrategyRegister;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

public class TriggerActivationStrategyConversion implements Conversion {

    @Override
    public Class[] getTypes() {
        Collection<TriggerActivationStrategy> strategies = StrategyRegister.getAllStrategies();
        // Sized from the collection and filled in its iteration order; two strategies of one class
        // put that class in the array twice.
        Class[] types = new Class[strategies.size()];
        Iterator<TriggerActivationStrategy> it = strategies.iterator();
        for (int i = 0; i < types.length; i++) {
            types[i] = it.next().getClass();
        }
        return types;
    }

    @Override
    public Object getPrimitiveValue(Object object, PersistenceOperation operation) {
        // The operation is ignored, and an object that is not a TriggerActivationStrategy fails
        // the cast.
        return ((TriggerActivationStrategy) object).toString();
    }
}
