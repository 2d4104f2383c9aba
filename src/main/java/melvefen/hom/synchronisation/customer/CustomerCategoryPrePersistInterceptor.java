/*
 * Runs before a CustomerCategory is saved and keeps the default flag on one category. When the
 * saved category becomes the default, the previous default is unflagged in memory and the saved
 * object's caches are cleared. When the previous default loses its flag, its caches are cleared
 * too. Other objects pass through unchanged.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.synchronisation.PrePersistInterceptor;

import melvefen.database.sales.CustomerCategory;
import melvefen.hom.synchronisation.LocalIdTranslator;

public class CustomerCategoryPrePersistInterceptor implements PrePersistInterceptor {

    @Override
    public void prepareForSave(PersistentObject object) {
        if (object instanceof CustomerCategory) {
            //We only want one default to be set.
            boolean wasTheDefault = false;
            CustomerCategory currentDefault = CustomerCategory.getDefaultCategory();
            LocalIdTranslator translater = new LocalIdTranslator();
            // The current default's ID is translated to a local ID before it is compared with the
            // object's ID; with no current default the value is 0, and the null check below keeps
            // that 0 from matching.
            Long id = (currentDefault != null ? translater.convertToLocalId(currentDefault.getID()).longValue() : 0L);
            if (currentDefault != null && object.getID().longValue() == id.longValue()) {
                wasTheDefault = true;
            }
            // Example: saving a category flagged default while a different category is default
            // gives wasTheDefault false, so the other category's flag is set to false.
            if (((CustomerCategory) object).isDefaultPrimitive() && !wasTheDefault) {
                if (currentDefault != null) {
                    currentDefault.setIsDefault(Boolean.FALSE);
                }
                ((CustomerCategory) object).clearCaches();
            } else if (!((CustomerCategory) object).isDefaultPrimitive() && wasTheDefault) {
                ((CustomerCategory) object).clearCaches();
            }
        }
    }
}
