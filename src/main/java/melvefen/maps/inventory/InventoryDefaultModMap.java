/*
 * Superclass map for the inventory_default_mod table, holding the columns common to default
 * modifications: id, sequence, master id and an InventoryItemUnit reference through
 * fk_inventory_item_unit. InventoryDefaultAddMap and InventoryDefaultOptionMap each take an
 * instance of this map and add their own fk_modification reference. getDiscriminatorColumn names
 * mod_type as the discriminator column.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryItemUnit;

public class InventoryDefaultModMap extends AbstractSuperClassMap {
   
   /**
    * Static, so every instance shares one array, and getRawSuperClassMappings returns it directly.
    */
   private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
      new IDMapping(),
      new InstanceVarMapping(InventoryDefaultMod.Properties.SEQUENCE, "sequence"),
      new InstanceVarMapping(InventoryDefaultMod.Properties.MASTER_ID, "masterId"),
      new ReferenceMapping<InventoryItemUnit>(InventoryDefaultMod.Properties.UNIT, "fk_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class)),
   };

   public InventoryDefaultModMap() {
      super("inventory_default_mod", InventoryDefaultMod.class);
   }

   @Override
   public String getDiscriminatorColumn() {
      return "mod_type";
   }

   @Override
   protected ColumnPropertyMapping[] getRawSuperClassMappings() {
      return cols;
   }

}
