/*
 * Maps BarcodePrefix objects to rows of config_barcode_prefixes: an id, the prefix text, a name
 * and an internal flag.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.integration.BarcodePrefix;

public class BarcodePrefixMap extends AbstractQueryableColumnClassMap {

    /**
     * PREFIX and NAME are plain instance-variable mappings and only INTERNAL goes through
     * BooleanMapping. getRawMappings returns this same array on every call.
     */
    private ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(BarcodePrefix.Properties.PREFIX, "prefix"),
            new InstanceVarMapping(BarcodePrefix.Properties.NAME, "name"),
            new BooleanMapping(BarcodePrefix.Properties.INTERNAL, "internal")
    };

    public BarcodePrefixMap(){
        super("config_barcode_prefixes", BarcodePrefix.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
