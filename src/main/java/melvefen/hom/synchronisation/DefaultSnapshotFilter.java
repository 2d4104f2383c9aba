/*
 * Accepts every class and property; snapshots pass too, because the inherited snapshot check
 * delegates to the class check.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PropertiedObject;

public class DefaultSnapshotFilter extends AbstractSnapshotFilter {

    @Override
    public boolean isSynchronisable(Class clazz) {
        return true;
    }

    @Override
    public boolean isPropertySynchronisable(PropertiedObject.Property property) {
        return true;
    }

}
