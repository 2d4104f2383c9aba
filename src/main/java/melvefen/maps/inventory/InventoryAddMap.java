/*
 * Maps InventoryAdd onto the inventory_add table by appending its own columns to those of
 * AbstractModificationMap and declaring a list of stock usage links. getRawMappings rebuilds the
 * concatenation on every call, and the constructor copies the inherited list mappings into
 * listMaps once the superclass is built.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.stock.usagelink.StockUsageAddLink;

public class InventoryAddMap extends AbstractModificationMap {

   public InventoryAddMap(){
        super("inventory_add", InventoryAdd.class);
        // Copy the inherited list mappings into the start of this map's list mappings
        System.arraycopy(super.getListMappings(), 0, listMaps, 0, super.getListMappings().length);
    } 
   
   /**
    * ADD_GROUP is the same property InventoryAddGroupMap uses to collect a group's adds.
    * FK_inventory_add_group is therefore the column both sides of that link rely on.
    */
   private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
       new InstanceVarMapping(((InventoryAdd.Props)InventoryAdd.Properties).SEQUENCE, "sequence"),
       new ReferenceMapping<InventoryAddGroup>(InventoryAdd.Properties.ADD_GROUP, "FK_inventory_add_group", new CachedFKReference<InventoryAddGroup>(InventoryAddGroup.class)),
       new InstanceVarMapping(InventoryAdd.Properties.SYSTEM_STATE, "system_state"),
       new InstanceVarMapping(InventoryAdd.Properties.MASTER_ID, "masterId"),
       new BooleanMapping(InventoryAdd.Properties.AVAILABLE_ONLINE, "available_online")
   };
    
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
       ColumnPropertyMapping[] parentMaps = super.getRawMappings();
       // With five parent mappings and the five here, combinedMaps has length 10 and this class's
       // entries sit at indices 5 to 9. A fresh array is built on every call.
       ColumnPropertyMapping[] combinedMaps = new ColumnPropertyMapping[parentMaps.length + maps.length];
       System.arraycopy(parentMaps, 0, combinedMaps, 0, parentMaps.length);
       System.arraycopy(maps, 0, combinedMaps, parentMaps.length, maps.length);
       return combinedMaps;
    }
    
    /**
     * An instance field, assigned before the constructor body runs, so the arraycopy there writes
     * into this array rather than into null.
     */
    private final ListMapping[] listMaps = 
    {
        new  ListMapping<StockUsageAddLink>(InventoryAdd.Properties.STOCK_USAGE_LINKS, new FKList<>(StockUsageAddLink.class, StockUsageAddLink.Properties.INVENTORY_ADD))
    };
    
    @Override
    public ListMapping[] getListMappings()
    {
        return listMaps;
    }

}
