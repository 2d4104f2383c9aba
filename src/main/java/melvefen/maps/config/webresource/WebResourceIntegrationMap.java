/*
 * Binds WebResourceIntegration to config_web_integration with only an id, an enabled flag and a
 * port, each a plain instance-variable column; no references or lists are involved.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.integration.WebResourceIntegration;

public class WebResourceIntegrationMap extends AbstractQueryableColumnClassMap {

    public WebResourceIntegrationMap() {
        super("config_web_integration", WebResourceIntegration.class);
    }

    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(WebResourceIntegration.Properties.ENABLED, "enabled"),
            new InstanceVarMapping(WebResourceIntegration.Properties.PORT, "port")
    };

    /**
     * Returns the shared static array itself, so any write into the returned array changes the
     * mappings seen by every instance.
     */
    public ColumnPropertyMapping[] getRawMappings() {

        return cols;
    }

}
