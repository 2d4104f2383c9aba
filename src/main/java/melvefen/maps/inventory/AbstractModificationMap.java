/*
 * Base column mappings for modification entities: an id, a name, background and foreground
 * colours, and a price, with the table and class chosen by the subclass.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.inventory.Modification;

public abstract class AbstractModificationMap extends AbstractQueryableColumnClassMap{

    public AbstractModificationMap(String table, Class clazz) {
        super(table, clazz);
    }
    
    /**
     * InventoryAddMap reads this array through super.getRawMappings() and places its own mappings
     * after these five. Reordering entries here shifts their positions in that combined list.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new InstanceVarMapping(Modification.Properties.LABEL, "name"),
            new ColorMapping(Modification.Properties.BACKGROUND_COLOR, "RGB_background"),
            new ColorMapping(Modification.Properties.FOREGROUND_COLOR, "RGB_foreground"),
            new PriceMapping(Modification.Properties.PRICE, "Price", 0.01),
    };
    

   @Override
    public ColumnPropertyMapping[] getRawMappings() {
       return maps;
    }
}
