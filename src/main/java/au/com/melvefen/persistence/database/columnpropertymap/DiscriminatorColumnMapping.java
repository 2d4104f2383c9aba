/*
 * Read-only enum mapping for a discriminator column. It is left out of change detection, so its
 * value never marks an object as changed.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Map;

public class DiscriminatorColumnMapping extends EnumMapping {

    public DiscriminatorColumnMapping(PropertiedObject.Property name, String newColName, Map types) {
        super(name, newColName, true, types);
    }

    @Override
    public boolean useInHasChanged() {
        return false;
    }
}
