/*
 * Binds WebResource to config_web_resource and links it to three other maps. Scalar columns cover
 * state, type, security flags, context and a white list, and LOG_CONFIG references a
 * WebResourceLogConfig row. Two cached lists gather the WebResourceUserLink and
 * WebResourceProperty rows whose RESOURCE property points back at this resource. Their own maps
 * store that property in fk_config_web_resource.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.webresource.WebResource;
import melvefen.database.config.webresource.WebResourceLogConfig;
import melvefen.database.config.webresource.WebResourceProperty;
import melvefen.database.config.webresource.WebResourceType;
import melvefen.database.config.webresource.WebResourceUserLink;
import melvefen.database.dbconstants.SystemState;

public class WebResourceMap extends AbstractQueryableColumnClassMap {

    public WebResourceMap() {
        super("config_web_resource", WebResource.class);
    }

    /**
     * The resource_type register is built once at class load from WebResourceType.values(), so it
     * covers every constant of that enum. This is the only EnumMapping in these maps whose third
     * argument is true. The log config reference alone sets collapseOnSerialize(true), and its
     * column is written with a capitalised FK prefix.
     */
    private static final ColumnPropertyMapping[] cols = {

            new IDMapping(),
            new EnumMapping(WebResource.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
            new EnumMapping(WebResource.Properties.RESOURCE_TYPE, "resource_type", true, PersistentEnumeration.buildRegister(WebResourceType.values())),
            new InstanceVarMapping(WebResource.Properties.SECURE, "secure"),
            new InstanceVarMapping(WebResource.Properties.CONTEXT, "context"),
            new InstanceVarMapping(WebResource.Properties.IP_RESTRICTED, "ip_restricted"),
            new InstanceVarMapping(WebResource.Properties.WHITE_LIST, "white_list"),
            new ReferenceMapping(WebResource.Properties.LOG_CONFIG, "FK_config_web_resource_log", new CachedFKReference(WebResourceLogConfig.class).collapseOnSerialize(true))
    };

    /**
     * Only the properties list sets deleteOnRemove(true). The user links list leaves it unset,
     * although WebResourceUserMap sets it on its own list of the same link rows.
     */
    private static final ListMapping[] lists = {
            new ListMapping<>(WebResource.Properties.USER_LINKS,
                    new CachedFKList<>(WebResourceUserLink.class, WebResourceUserLink.Properties.RESOURCE)
            ),
            new ListMapping<>(WebResource.Properties.RESOURCE_PROPERTIES,
                    new CachedFKList<>(WebResourceProperty.class, WebResourceProperty.Properties.RESOURCE).deleteOnRemove(true)
            )
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }

    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }
}
