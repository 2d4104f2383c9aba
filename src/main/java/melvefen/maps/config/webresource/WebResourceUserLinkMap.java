/*
 * Binds WebResourceUserLink rows in config_web_resource_user_link, each joining one WebResource to
 * one WebResourceUser and carrying its own system state. WebResourceMap builds its USER_LINKS list
 * from the RESOURCE reference, and WebResourceUserMap builds its LINKS list from the USER
 * reference, so one link row belongs to both collections.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.webresource.WebResource;
import melvefen.database.config.webresource.WebResourceUser;
import melvefen.database.config.webresource.WebResourceUserLink;
import melvefen.database.dbconstants.SystemState;

public class WebResourceUserLinkMap extends AbstractQueryableColumnClassMap {

    public WebResourceUserLinkMap() {
        super("config_web_resource_user_link", WebResourceUserLink.class);
    }

    /**
     * This is an instance field, not a static one, so each map instance builds its own mapping
     * objects, including two separate CachedFKReference instances, one per referenced class.
     */
    private ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new EnumMapping(WebResourceUserLink.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
            new ReferenceMapping(WebResourceUserLink.Properties.RESOURCE, "fk_config_web_resource", new CachedFKReference(WebResource.class)),
            new ReferenceMapping(WebResourceUserLink.Properties.USER, "fk_config_web_resource_user", new CachedFKReference(WebResourceUser.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
