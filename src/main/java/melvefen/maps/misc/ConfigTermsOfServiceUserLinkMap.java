/*
 * Records a user's agreement to a terms version in config_terms_of_service_user_link. It keeps the
 * email, user name and version as plain columns next to a foreign key to User in fk_config_user.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.ConfigTermsOfServiceUserLink;
import melvefen.database.users.User;

public class ConfigTermsOfServiceUserLinkMap extends AbstractQueryableColumnClassMap {

    public ConfigTermsOfServiceUserLinkMap() {
        super("config_terms_of_service_user_link", ConfigTermsOfServiceUserLink.class);
    }

    /**
     * The user appears twice, once as email and name text columns and once as a cached reference,
     * and nothing in this map keeps them in step. Unlike the terminal, trading day and shift
     * references in the event log map, this User reference is not marked collapseOnSerialize.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new InstanceVarMapping(ConfigTermsOfServiceUserLink.Properties.EMAIL, "user_email"),
            new DateMapping(ConfigTermsOfServiceUserLink.Properties.AGREED_AT, "agreed_at"),
            new InstanceVarMapping(ConfigTermsOfServiceUserLink.Properties.VERSION, "version"),
            new InstanceVarMapping(ConfigTermsOfServiceUserLink.Properties.USER_NAME, "user_name"),
            new ReferenceMapping(ConfigTermsOfServiceUserLink.Properties.USER, "fk_config_user", new CachedFKReference(User.class))
    };

    @Override public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
