/*
 * Maps SalesExportItem objects to config_integration_sales_export, storing a system state, an
 * external location ID as a long, and the terminals, categories and sales locations, each in its
 * own column.
 */
package melvefen.maps.integration.exportsales;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;

import melvefen.database.integration.exportsales.SalesExportItem;

public class SalesExportItemMap extends AbstractQueryableColumnClassMap  {

    /**
     * The salesLocations column name is camel case while the others use underscores, so keep it
     * exactly as written when editing.
     */
    private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new InstanceVarMapping(SalesExportItem.Properties.SYSTEM_STATE, "system_state"),
        new LongMapping(SalesExportItem.Properties.EXTERNAL_LOCATION_ID, "external_location_id"),
        new InstanceVarMapping(SalesExportItem.Properties.TERMINALS, "terminals"),
        new InstanceVarMapping(SalesExportItem.Properties.CATEGORIES, "categories"),
        new InstanceVarMapping(SalesExportItem.Properties.SALES_LOCATIONS, "salesLocations")
    };

    public SalesExportItemMap() {
        super("config_integration_sales_export", SalesExportItem.class);
    }

    @Override 
    public ColumnPropertyMapping[] getRawMappings() { return cols; }
   
}
