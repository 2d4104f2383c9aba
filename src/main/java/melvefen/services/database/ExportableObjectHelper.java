package melvefen.services.database;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.ClassMap;

import java.util.HashMap;
import java.util.Map;

import melvefen.maps.AllMappings;

/**
 * This is a helper class to get all the ExportableObject classes
 */
public class ExportableObjectHelper {
    
    /**
     * Get a map of all ExportableObject classes and their table
     * 
     * @return Map where keys are Class and values are String table name
     */
    public static Map<Class<? extends PersistentObject>, String> getExportableClasses() {
        // A new map is built on every call, so callers may change it without affecting later
        // calls.
        Map<Class<? extends PersistentObject>, String> map = new HashMap<Class<? extends PersistentObject>, String>();
        for (ClassMap nextMap : AllMappings.getMappings()) {
            // Only mappings that expose a table (AbstractQueryableColumnClassMap) and whose type
            // implements ExportableObject are kept. All other mappings are skipped.
            if (nextMap instanceof AbstractQueryableColumnClassMap && ExportableObject.class.isAssignableFrom(nextMap.getTypeClass())) {
                map.put(nextMap.getTypeClass(), ((AbstractQueryableColumnClassMap)nextMap).getTable());
            }
        }

        return map;
    }
}
