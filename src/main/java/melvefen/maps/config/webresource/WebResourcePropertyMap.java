/*
 * Binds WebResourceProperty key/value pairs in config_web_resource_property to their owning
 * WebResource through fk_config_web_resource. WebResourceMap's RESOURCE_PROPERTIES list finds
 * these rows through the RESOURCE property mapped here, so that property name must stay in step
 * with the list.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.webresource.WebResource;
import melvefen.database.config.webresource.WebResourceProperty;

public class WebResourcePropertyMap extends AbstractQueryableColumnClassMap {

    public WebResourcePropertyMap() {
        super("config_web_resource_property", WebResourceProperty.class);
    }

    /**
     * KEY and VALUE are stored in prop_key and prop_value. The reference column name is the same
     * one WebResourceUserLinkMap uses for its link to a resource.
     */
    private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new InstanceVarMapping(WebResourceProperty.Properties.KEY, "prop_key"),
        new InstanceVarMapping(WebResourceProperty.Properties.VALUE, "prop_value"),
        new ReferenceMapping(WebResourceProperty.Properties.RESOURCE, "fk_config_web_resource", new CachedFKReference(WebResource.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
