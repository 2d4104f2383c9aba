/*
 * Maps one key/value property of a CloudBack configuration to the
 * config_integration_cloudback_property table, storing the key in prop_key, the value in
 * prop_value and a foreign key back to the owning CloudBackConfig. CloudBackConfigMap builds its
 * CLOUD_PROPERTIES list from rows of this table by following that CONFIG reference.
 */
package melvefen.maps.integration.cloudback;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudBackProperty;

public class CloudBackPropertyMap extends AbstractQueryableColumnClassMap
{
    private static final String TABLE_NAME = "config_integration_cloudback_property";

    public CloudBackPropertyMap()
    {
        super(TABLE_NAME, CloudBackProperty.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return cols;
    }

    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
            {
                    new IDMapping(),
                    new InstanceVarMapping(CloudBackProperty.Properties.KEY, "prop_key"),
                    new InstanceVarMapping(CloudBackProperty.Properties.VALUE, "prop_value"),
                    new ReferenceMapping(CloudBackProperty.Properties.CONFIG, "fk_config_integration_cloudback", new FKReference(CloudBackConfig.class)),
            };

}
