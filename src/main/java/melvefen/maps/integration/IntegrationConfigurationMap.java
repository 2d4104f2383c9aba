/*
 * Pairs the one IntegrationConfiguration property, the last menu import time, with the label "Last
 * menu import time" for the config_integration table, using the row-based base class with its
 * two-argument constructor.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.IntegrationConfiguration;

public class IntegrationConfigurationMap extends AbstractRowClassMap {

    private RowPropertyMapping[] maps = {
            new InstanceVarMapping(IntegrationConfiguration.Properties.LAST_MENU_IMPORT_TIME, "Last menu import time")
    };

    public IntegrationConfigurationMap(){
        super("config_integration", IntegrationConfiguration.class);
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }

}
