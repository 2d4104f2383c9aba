/*
 * Binds WebResourceUser accounts in config_web_resource_user: state, label, group, username, a
 * password and the last access time, plus a cached list of the user's WebResourceUserLink rows.
 * The list is keyed on WebResourceUserLink.Properties.USER, the property that
 * WebResourceUserLinkMap stores in fk_config_web_resource_user.
 */
package melvefen.maps.config.webresource;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.webresource.WebResourceUser;
import melvefen.database.config.webresource.WebResourceUserLink;
import melvefen.database.dbconstants.SystemState;

public class WebResourceUserMap extends AbstractQueryableColumnClassMap {

    public WebResourceUserMap() {
        super("config_web_resource_user", WebResourceUser.class);
    }

    /**
     * The password goes through EncryptedMapping rather than a plain instance-variable mapping,
     * and the GROUP property is stored in resource_group. last_accessed is the only column in
     * these maps that calls setAllowNulls(true), and the value that call returns is what goes into
     * the array.
     */
    private static final ColumnPropertyMapping[] cols = {

        new IDMapping(),
        new EnumMapping(WebResourceUser.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
        new InstanceVarMapping(WebResourceUser.Properties.LABEL, "label"),
        new InstanceVarMapping(WebResourceUser.Properties.GROUP, "resource_group"),
        new InstanceVarMapping(WebResourceUser.Properties.USERNAME, "username"),
        new EncryptedMapping(WebResourceUser.Properties.PASSWORD, "password"),
        new TimestampMapping(WebResourceUser.Properties.LAST_ACCESSED, "last_accessed").setAllowNulls(true)
    };

    /**
     * deleteOnRemove(true) is set on this list, while WebResourceMap's list of the same link rows
     * does not set it.
     */
    private static final ListMapping[] lists = {
        new ListMapping<>(WebResourceUser.Properties.LINKS,
                new CachedFKList<>(WebResourceUserLink.class, WebResourceUserLink.Properties.USER).deleteOnRemove(true)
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
