/*
 * Maps a CloudBack configuration to the config_integration_cloudback table and links it to its
 * key/value properties. Plain columns come from getRawMappings, while getListMappings adds
 * CLOUD_PROPERTIES, which is not a column here but is gathered from CloudBackProperty rows whose
 * CONFIG reference points back at this config. That reference is the
 * fk_config_integration_cloudback column in CloudBackPropertyMap, so the two maps must stay in
 * step. Both arrays are static and shared by every instance.
 */
package melvefen.maps.integration.cloudback;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudBackProperty;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class CloudBackConfigMap extends AbstractQueryableColumnClassMap
{
    private static final String TABLE_NAME = "config_integration_cloudback";

    public CloudBackConfigMap()
    {
        super(TABLE_NAME, CloudBackConfig.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return cols;
    }

    @Override
    public ListMapping[] getListMappings()
    {
        return lists;
    }

    /**
     * The list is keyed on CloudBackProperty.Properties.CONFIG, so renaming or dropping that
     * property breaks this link.
     */
    private static final ListMapping[] lists = new ListMapping[]
            {
                    new ListMapping<>(CloudBackConfig.Properties.CLOUD_PROPERTIES, new CachedFKList<>(CloudBackProperty.class, CloudBackProperty.Properties.CONFIG))
            };

    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
            {
                    new IDMapping(),
                    new BooleanMapping(CloudBackConfig.Properties.ENABLED),
                    new InstanceVarMapping(CloudBackConfig.Properties.LABEL, "label"),
                    new EnumMapping(CloudBackConfig.Properties.CLOUD_SERVER_TYPE, "cloud_server_type", false, CloudServerType.register),
                    new ReferenceMapping(CloudBackConfig.Properties.WEB_CONFIG, "fk_config_integration_webservice", new FKReference(WebserviceIntegrationConfig.class)),
            };
}
