/*
 * Maps StarfleetConfiguration through a row-based map on config_integration_starfleet with three
 * text settings: a file path and the names of the output and input files.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.StarfleetConfiguration;

public class StarfleetConfigurationMap extends AbstractRowClassMap {
    /**
     * The entry names "File Path", "Output File" and "Input File" are matched as written. "File
     * Path" is also the name RMSConfigurationMap uses, but on its own table.
     */
    private RowPropertyMapping[] maps = new RowPropertyMapping[] {
            new InstanceVarMapping(StarfleetConfiguration.Properties.FILE_PATH, "File Path"),
            new InstanceVarMapping(StarfleetConfiguration.Properties.OUTPUT_FILE_NAME, "Output File"),
            new InstanceVarMapping(StarfleetConfiguration.Properties.INPUT_FILE_NAME, "Input File")

    };

    public StarfleetConfigurationMap() {
        super("config_integration_starfleet", StarfleetConfiguration.class);
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
