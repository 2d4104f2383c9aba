/*
 * Reference mapping whose resolved value may be a collection, in which case every element is
 * stringified and joined with commas. It keeps the reference accessor that the container uses to
 * key its reference map.
 */
package melvefen.diff;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public class DefaultBusinessExportRefMapping<B extends PersistentObject,E> extends DefaultBusinessExportMapping<B,E> implements BusinessExportRefMapping<B,E> {


    private final PropertyAccessor refPropertyAccessor;

    public DefaultBusinessExportRefMapping(PropertyAccessor accessor, Class<E> exportClazz, Field field, PropertyAccessor refProperty) {
        this(accessor,exportClazz,field,refProperty,null);
    }
    public DefaultBusinessExportRefMapping(PropertyAccessor accessor, Class<E> exportClazz, Field field, PropertyAccessor refProperty,String xmlAlias) {
        super(accessor,exportClazz,field,xmlAlias);
        this.refPropertyAccessor = refProperty;
    }


    @Override
    public String exportValueToString(B toExport) {
        final Object resolved = propertyAccessor.resolveValue(toExport);
        // A null value returns "" without calling the stringifier.
        if (resolved != null) {
            if (resolved instanceof Collection) {
                // Elements are copied into a list and each goes through the same stringifier as a
                // single value, with "," as separator.
                return StringUtils.mergeToStringWithSeparator(new ArrayList<Object>((Collection) resolved), ",", stringifier);
            } else {
                return stringifier.stringify(resolved);
            }
        }
        return "";
    }

    @Override
    public PropertyAccessor getRefPropertyAccessor() {
        return refPropertyAccessor;
    }
}
