/*
 * Maps a local customer category ID to that category's master id for synchronisation, the reverse
 * of CustomerCategoryConverter.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import melvefen.database.sales.CustomerCategory;
import melvefen.hom.synchronisation.Conversion;

public class CustomerCategoryConversion implements Conversion {
    private final static Class types[] = {CustomerCategory.class};

    public CustomerCategoryConversion() {
    }

    public Class[] getTypes() {
        return types;
    }

    @Override
    public Object getPrimitiveValue(Object object, PersistenceOperation op) {
        // The value must be a Long local ID; if no category has that ID, null is returned instead
        // of a master id.
        Long id = (Long)object;
        CustomerCategory cat = PersistenceManager.getByID(id, CustomerCategory.class);
        return (cat != null ? cat.getMasterId() : null );
    }
}
