/*
 * Maps each terms of service version to config_terms_of_service, storing the version label, the
 * terms text, who created it and when.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.misc.ConfigTermsOfService;

public class ConfigTermsOfServiceMap extends AbstractQueryableColumnClassMap {

    public ConfigTermsOfServiceMap() {
        super("config_terms_of_service", ConfigTermsOfService.class);
    }

    /**
     * created_at uses TimestampMapping, while agreed_at in the user link map uses DateMapping.
     * version is a plain value here, and nothing in this map ties it to the link table's version
     * column.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new InstanceVarMapping(ConfigTermsOfService.Properties.VERSION, "version"),
            new TimestampMapping(ConfigTermsOfService.Properties.CREATED_AT, "created_at"),
            new InstanceVarMapping(ConfigTermsOfService.Properties.CREATED_BY, "created_by") ,
            new InstanceVarMapping(ConfigTermsOfService.Properties.TERMS_OF_SERVICE, "terms_of_service")
                                                                        };

    @Override public ColumnPropertyMapping[] getRawMappings() {

        return maps;

    }
}
