/*
 * Maps InvoiceIntegrationConfig objects to rows of config_integration_invoice: an id, an
 * integration type, a customer number, a stock area, a supplier and a default file path.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.InvoiceIntegrationConfig;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockSupplier;

public class InvoiceIntegrationConfigMap extends AbstractQueryableColumnClassMap {

    public InvoiceIntegrationConfigMap(){
        super("config_integration_invoice", InvoiceIntegrationConfig.class);
    }

    /**
     * The type register is built from InvoiceIntegrationType.values(), so every constant of that
     * enum is included. STOCK_AREA and SUPPLIER get their references from CachedFKReference.create
     * rather than the constructor the other maps call. CUSTOMER_NO is kept as a plain value rather
     * than going through IntegerMapping. The array is an instance field, so each map instance
     * builds its own.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new EnumMapping(InvoiceIntegrationConfig.Properties.TYPE, "type", false, PersistentEnumeration.buildRegister(InvoiceIntegrationConfig.InvoiceIntegrationType.values())),
            new InstanceVarMapping(InvoiceIntegrationConfig.Properties.CUSTOMER_NO, "customer_no"),
            new ReferenceMapping(InvoiceIntegrationConfig.Properties.STOCK_AREA, "fk_stock_area", CachedFKReference.create(StockArea.class)),
            new ReferenceMapping(InvoiceIntegrationConfig.Properties.SUPPLIER, "fk_supplier", CachedFKReference.create(StockSupplier.class)),
            new InstanceVarMapping(InvoiceIntegrationConfig.Properties.DEFAULT_FILE_PATH, "default_file_path")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
