/*
 * Export mapping that also carries a reference property accessor.
 */
package melvefen.diff;

import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

public interface BusinessExportRefMapping<B,E> extends BusinessExportMapping<B,E> {

    PropertyAccessor getRefPropertyAccessor();
}
