/*
 * Maps ApplicationConfig rows in system_application_config: an id, the application as an enum
 * column read through the Application.map() register, and starting and maximum memory as integers.
 */
package melvefen.maps.application;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.misc.application.Application;
import melvefen.database.misc.application.ApplicationConfig;

public class ApplicationConfigMap extends AbstractQueryableColumnClassMap {
    private final ColumnPropertyMapping[] columnMaps = new ColumnPropertyMapping[]{
        new IDMapping(),
        new EnumMapping(ApplicationConfig.Properties.APPLICATION, "application", true, Application.map()),
        new IntegerMapping(ApplicationConfig.Properties.STARTING_MEMORY, "starting_memory"),
        new IntegerMapping(ApplicationConfig.Properties.MAXIMUM_MEMORY, "maximum_memory")
    };

    public ApplicationConfigMap(){
        super("system_application_config", ApplicationConfig.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the array held by this instance itself, not a copy.
        return columnMaps;
    }
}
