/*
 * Applies an incoming customer category snapshot locally. MasterIDObjectCreator finds the category
 * by master id or makes a new one, and the creator fills it from the snapshot. If the result is
 * marked default, the previous default is unflagged and saved before the new category is saved.
 * The caller decides isNew; the processor does not work it out.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import melvefen.MelveFen;
import melvefen.database.sales.CustomerCategory;
import melvefen.hom.synchronisation.IdTranslator;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.hom.synchronisation.SyncUpdateProcessor;

public class CustomerCategoryUpdateProcessor extends SyncUpdateProcessor {
    private PosPersistentObjectCreator creator;

    public void processCustomerCategory(SynchronisationSnapshot snapshot, boolean isNew) {
        // The creator is built on first use and kept for later snapshots.
        if (creator == null) {
            creator = new MasterIDObjectCreator(new LocalIdTranslator());
        }
        CustomerCategory cat = (CustomerCategory) creator.createFromSnapShotContent(snapshot);
        // A null category, for example from a snapshot with no masterId, ends processing with
        // nothing saved.
        if (cat == null) return;

        // If the new category being saved is the default, override any current
        //default category.
        if (cat.isDefaultPrimitive()) {
            CustomerCategory currentDefault = CustomerCategory.getDefaultCategory();
            if (currentDefault != null) {
                currentDefault.setIsDefault(null);
                // The old default is saved as an existing row before the new category, so the two
                // writes happen in that order.
                saveToDB(currentDefault, false);
            }
            cat.setIsDefault(Boolean.TRUE);
        }

        saveToDB(cat, isNew);
    }

    class MasterIDObjectCreator extends PosPersistentObjectCreator {
        public MasterIDObjectCreator(IdTranslator translator) {
            super(translator);
        }

        @Override
        protected PersistentObject retrieveObject(Class objectType, SynchronisationSnapshot snapshot) {
            // The snapshot's ID entry is removed so that only masterId decides which row is used.
            snapshot.remove("ID");
            Number id = (Number) snapshot.get("masterId");
            if (id != null) {
                Class<? extends PersistentObject> clazz = objectType;
                // Example: masterId 17 gives the where clause "MasterId = 17"; a matching row is
                // reused, otherwise a fresh instance of objectType is returned.
                PersistentObject po = PersistenceManager.getObject(clazz, Query.select(objectType).whereFunction("MasterId = " + id).toString());
                if (po != null) return po;
                try {
                    return (PersistentObject) objectType.newInstance();
                } catch (Exception e) {
                    MelveFen.LOG.error("Cannot instantiate class:" + objectType, e);
                }
            }
            return null;
        }

        @Override
        protected PersistentObject createObject(Class<? extends PersistentObject> objectType) throws InstantiationException, IllegalAccessException {
            return null;
        }
    }
}
