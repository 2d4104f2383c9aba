/*
 * Maps LabourIntegration objects to the config_integration_labour table by handing the persistence
 * base class a fixed list of column mappings. The constructor binds the table name and class, and
 * the base class then reads the columns through getRawMappings.
 */
package melvefen.maps.integration.labour;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.integration.labour.LabourIntegration;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class LabourIntegrationMap extends AbstractQueryableColumnClassMap {
    
    /**
     * Static, so every instance shares one array. last_pull is the only column here allowed to be
     * null. The webservice config link is stored in fk_config_integration_webservice through a
     * plain FKReference, the same column name WebPaymentIntegrationMap uses.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(LabourIntegration.Properties.ACTIVE, "active"),
            new InstanceVarMapping(LabourIntegration.Properties.EXT_ID, "ext_id"),
            new InstanceVarMapping(LabourIntegration.Properties.CRON_SCHEDULE, "cron_schedule"),
            new TimestampMapping(LabourIntegration.Properties.LAST_PULL, "last_pull").setAllowNulls(true), 
            new InstanceVarMapping(LabourIntegration.Properties.LAST_RESULT, "last_result"),
            new ReferenceMapping(LabourIntegration.Properties.WEBSERVICE_CONFIG,
                                "fk_config_integration_webservice",
                                new FKReference(WebserviceIntegrationConfig.class)),
    };

    public LabourIntegrationMap() {
        super("config_integration_labour", LabourIntegration.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the shared array itself rather than a copy, so a caller that writes into it
        // changes the mapping for every instance.
        return cols;
    }
}
