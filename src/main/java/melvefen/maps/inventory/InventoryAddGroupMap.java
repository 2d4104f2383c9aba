/*
 * Adds to the inherited modification-group columns a list of the InventoryAdd rows that point back
 * at a group through their ADD_GROUP property.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;

public class InventoryAddGroupMap extends AbstractModificationGroupMap{
    
    public InventoryAddGroupMap(){
        super("inventory_add_group", InventoryAddGroup.class);
    }


    /**
     * Static, so every instance shares one array. SEQUENCE is reachable only after casting
     * Properties to InventoryAdd.Props. orderBy is chained on SEQUENCE and then LABEL,
     * deleteOnRemove is enabled and tearDownLinkBack is disabled.
     */
    private static final ListMapping[] listMaps = 
    {
        new ListMapping<>(InventoryAddGroup.Properties.ADDS, new FKList<>(InventoryAdd.class, InventoryAdd.Properties.ADD_GROUP).checkActive(true).orderBy(((InventoryAdd.Props)InventoryAdd.Properties).SEQUENCE).orderBy(InventoryAdd.Properties.LABEL).
                deleteOnRemove(true).tearDownLinkBack(false)),
    };
    
    @Override
    public ListMapping[] getListMappings(){
        return listMaps;
    }
    
    
    
    
}
