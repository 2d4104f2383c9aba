/*
 * Tells the persistence layer how ExportSalesIntegration settings are laid out in their table. The
 * columns are an enabled flag, token, subdomain, the last sales and timesheet export timestamps,
 * operational unit, exporter type, a tax-inclusion flag and location. The static column list and
 * the table name passed to the constructor together define the whole mapping, and getRawMappings
 * hands that list to the base class.
 */
package melvefen.maps.integration.exportsales;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.database.integration.exportsales.SalesExporterType;

/**
 * Map for config_export_sales
 */
public class ExportSalesIntegrationMap extends AbstractQueryableColumnClassMap  {

    /**
     * Built once at class load and shared by every instance; the trailing comma after the last
     * entry is allowed in Java array initialisers.
     */
    private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new BooleanMapping(ExportSalesIntegration.Properties.ENABLED),
        new InstanceVarMapping(ExportSalesIntegration.Properties.TOKEN, "token"),
        new InstanceVarMapping(ExportSalesIntegration.Properties.SUBDOMAIN, "subdomain"),
        new TimestampMapping(ExportSalesIntegration.Properties.LAST_SALES_EXPORT, "last_sales_export").setAllowNulls(true),
        new TimestampMapping(ExportSalesIntegration.Properties.LAST_TIMESHEET_EXPORT, "last_timesheet_export").setAllowNulls(true),
        new InstanceVarMapping(ExportSalesIntegration.Properties.OPERATIONAL_UNIT, "op_unit"),
        new EnumMapping(ExportSalesIntegration.Properties.EXPORTER_TYPE, "exporter_type", false, PersistentEnumeration.buildRegister(SalesExporterType.values())),
        new BooleanMapping(ExportSalesIntegration.Properties.INCLUDE_TAX, "include_tax"),
        new InstanceVarMapping(ExportSalesIntegration.Properties.LOCATION, "location"),
    };
    
    public ExportSalesIntegrationMap() {
        super("config_export_sales", ExportSalesIntegration.class);
    }
    
    @Override 
    public ColumnPropertyMapping[] getRawMappings() { return cols; }
    
}
