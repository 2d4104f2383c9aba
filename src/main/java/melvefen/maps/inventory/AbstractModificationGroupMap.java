/*
 * Shared column mappings for modification-group entities. The concrete subclass supplies the table
 * and entity class, as InventoryAddGroupMap does with inventory_add_group.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.ModificationGroup;

public abstract class AbstractModificationGroupMap extends AbstractQueryableColumnClassMap
{
   public AbstractModificationGroupMap(String table, Class clazz)
   {
      super(table, clazz);
   }

   /**
    * Every subclass inherits these five mappings, keyed by ModificationGroup.Properties whatever
    * class it passes in. LABEL is stored in the name column, and SIZE is resolved from
    * FK_inventory_size through a cached InventoryItemSize reference.
    */
   private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
      new IDMapping(),
      new InstanceVarMapping(ModificationGroup.Properties.LABEL, "name"),
      new ReferenceMapping<InventoryItemSize>(ModificationGroup.Properties.SIZE, "FK_inventory_size", new CachedFKReference(InventoryItemSize.class)),
      new InstanceVarMapping(ModificationGroup.Properties.SYSTEM_STATE, "system_state"),
      new InstanceVarMapping(ModificationGroup.Properties.MASTER_ID, "masterId")
   };

   /**
    * A subclass that does not override this, such as InventoryAddGroupMap, gets exactly this
    * array.
    */
   @Override
   public ColumnPropertyMapping[] getRawMappings()
   {
      return maps;
   }
}
