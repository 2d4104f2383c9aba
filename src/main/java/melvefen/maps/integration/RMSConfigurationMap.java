/*
 * Maps RMSConfiguration through a row-based map on config_integration_rms, with two settings
 * returned by getRawMappings: the file path and the output type.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.RMSConfiguration;

public class RMSConfigurationMap extends AbstractRowClassMap {
    /**
     * The names "File Path" and "Output Type", spaces and capitals included, are what ties each
     * property to its stored entry.
     */
    private RowPropertyMapping[] maps = new RowPropertyMapping[] {
        new InstanceVarMapping(RMSConfiguration.Properties.FILE_PATH, "File Path"),
        new InstanceVarMapping(RMSConfiguration.Properties.OUTPUT_TYPE, "Output Type")
    };

    public RMSConfigurationMap() {
        super("config_integration_rms", RMSConfiguration.class);
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
