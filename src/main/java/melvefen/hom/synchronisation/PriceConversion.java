/*
 * Turns a Price into its double value for any operation; unlike ColourConversion, a null value
 * ends in a NullPointerException.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.util.Price;

class PriceConversion implements Conversion {

    @Override
    public Object getPrimitiveValue(Object object, PersistenceOperation op) {
        return ((Price) object).doubleValue();
    }

    @Override
    public Class[] getTypes() {
        return new Class[]{Price.class};
    }
}
