/*
 * Turns a SalesQuantity into the result of its getValue for any operation; the operation is
 * ignored, and a null value ends in a NullPointerException.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.units.SalesQuantity;

public class SalesQuantityConversion implements Conversion {

    @Override
    public Class[] getTypes() {
        return new Class[]{SalesQuantity.class};
    }

    @Override
    public Object getPrimitiveValue(Object object, PersistenceOperation op) {
        return ((SalesQuantity) object).getValue();
    }


}
