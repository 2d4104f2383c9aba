/*
 * Pairs LiquorfileConfiguration properties, covering scan data export and price book import
 * settings, with keys for the config_integration_liquorfile table. It passes name and value to the
 * row-based superclass constructor alongside the table and class.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.integration.LiquorfileConfiguration;

public class LiquorfileConfigurationMap extends AbstractRowClassMap {

    /**
     * SCANDATA_START_DATE, SCANDATA_LAST_EXPORT and PRICEBOOK_LAST_UPDATE use DateMapping, while
     * PRICEBOOK_UPDATE_TIME uses TimeMapping. Keys do not all follow the property names:
     * LIQUORFILE_ID is stored under LMGM_id and PRICEBOOK_COMPONENT_EXTENSION under
     * component_extension, so search by the key string when tracing stored values.
     */
    private final RowPropertyMapping[] maps = {
            new IntegerMapping(LiquorfileConfiguration.Properties.LIQUORFILE_ID, "LMGM_id"),
            new InstanceVarMapping(LiquorfileConfiguration.Properties.LIQUORFILE_CUSTOMER_NAME, "LMGM_customer_name"),
            new InstanceVarMapping(LiquorfileConfiguration.Properties.SCANDATA_EXPORT_DIR, "scandata_export_dir"),
            new DateMapping(LiquorfileConfiguration.Properties.SCANDATA_START_DATE, "scandata_start_date"),
            new DateMapping(LiquorfileConfiguration.Properties.SCANDATA_LAST_EXPORT, "scandata_last_export"),
            new InstanceVarMapping(LiquorfileConfiguration.Properties.PRICEBOOK_IMPORT_DIR, "pricebook_import_dir"),
            new DateMapping(LiquorfileConfiguration.Properties.PRICEBOOK_LAST_UPDATE, "pricebook_last_update"),
            new TimeMapping(LiquorfileConfiguration.Properties.PRICEBOOK_UPDATE_TIME, "pricebook_update_time"),
            new InstanceVarMapping(LiquorfileConfiguration.Properties.PRICEBOOK_COMPONENT_EXTENSION, "component_extension")
    };

    public LiquorfileConfigurationMap(){
        super("config_integration_liquorfile", LiquorfileConfiguration.class, "name", "value");
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
