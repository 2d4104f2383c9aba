/*
 * Maps RespakConfiguration through a row-based map on config_integration_respak. It holds a server
 * setting stored under a descriptive name and a port held with IntegerMapping.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.RespakConfiguration;

public class RespakConfigurationMap extends AbstractRowClassMap {
    /**
     * The server's entry name is the full phrase "Respak Machine IP Address", so it must stay
     * identical to what is already stored for existing settings to be found.
     */
    private RowPropertyMapping[] maps = new RowPropertyMapping[] {
            new InstanceVarMapping(RespakConfiguration.Properties.SERVER, "Respak Machine IP Address"),
            new IntegerMapping(RespakConfiguration.Properties.PORT, "Port")
    };

    public RespakConfigurationMap() {
        super("config_integration_respak", RespakConfiguration.class);
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
