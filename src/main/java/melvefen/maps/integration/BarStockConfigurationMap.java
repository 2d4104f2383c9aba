/*
 * Pairs each BarStockConfiguration property with a label string for the
 * config_integration_barstock table, using the row-based base class. Unlike the Liquorfile and
 * loyalty maps, it passes no extra column names to the superclass constructor.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.BarStockConfiguration;
import melvefen.database.inventory.PriceLevel;

public class BarStockConfigurationMap extends AbstractRowClassMap {

    /**
     * Labels such as "Barstock Machine IP Address" are used verbatim, spaces included. PORT goes
     * through IntegerMapping while SERVER is a plain value, and PRICE_LEVEL is stored as a
     * reference to a PriceLevel.
     */
    private RowPropertyMapping[] maps = {
            new InstanceVarMapping(BarStockConfiguration.Properties.WORKING_DIRECTORY_PATH, "File Path"),
            new InstanceVarMapping(BarStockConfiguration.Properties.INPUT_FILE_NAME, "Input File"),
            new InstanceVarMapping(BarStockConfiguration.Properties.OUTPUT_FILE_NAME, "Output File"),
            new InstanceVarMapping(BarStockConfiguration.Properties.ITEM_PLU_FILE_NAME, "PLU File"),
            new InstanceVarMapping(BarStockConfiguration.Properties.SERVER, "Barstock Machine IP Address"),
            new IntegerMapping(BarStockConfiguration.Properties.PORT, "Port"),
            new ReferenceMapping(BarStockConfiguration.Properties.PRICE_LEVEL, "Price Level", new FKReference(PriceLevel.class))
    };

    public BarStockConfigurationMap(){
        super("config_integration_barstock", BarStockConfiguration.class);
    }

    @Override
    public RowPropertyMapping[] getRawMappings() {
        return maps;
    }
}
