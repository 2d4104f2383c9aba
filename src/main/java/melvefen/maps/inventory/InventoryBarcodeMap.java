/*
 * Maps InventoryBarcode to inventory_item_unit_barcodes with an id, the barcode text and a system
 * state. It exposes the links to item units as a list keyed by each link's BARCODE property.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.inventory.InventoryBarcode;

public class InventoryBarcodeMap extends AbstractQueryableColumnClassMap
{
   public InventoryBarcodeMap()
   {
      super("inventory_item_unit_barcodes", InventoryBarcode.class);
   }

   private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
      new IDMapping(),
      new InstanceVarMapping(InventoryBarcode.Properties.BARCODE, "barcode"),
      new InstanceVarMapping(InventoryBarcode.Properties.SYSTEM_STATE, "system_state")
   };

   /**
    * Static and shared by every instance, while the column array above belongs to each instance.
    * deleteOnRemove(true) is set on this link list, as InventoryAddGroupMap also sets it for its
    * adds.
    */
   private static final ListMapping[] listMaps = {
      new ListMapping<InventoryItemUnitBarcodeLink>(InventoryBarcode.Properties.ITEM_UNIT_LINKS, new FKList<>(InventoryItemUnitBarcodeLink.class, InventoryItemUnitBarcodeLink.Properties.BARCODE).deleteOnRemove(true)),
   };

   @Override
   public ColumnPropertyMapping[] getRawMappings()
   {
      return maps;
   }

   @Override
   public ListMapping[] getListMappings()
   {
      return listMaps;
   }
}
