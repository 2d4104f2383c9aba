/*
 * Sub-class map for InventoryDefaultAdd that must be built on an InventoryDefaultModMap. It passes
 * "Plus" to AbstractSubClassMap and maps fk_modification to an InventoryAdd.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryDefaultAdd;

public class InventoryDefaultAddMap extends AbstractSubClassMap
{

   /**
    * InventoryDefaultOptionMap maps the same fk_modification column to InventoryOption, so the
    * class that key resolves to depends on the sub-class map in use.
    */
   private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
      new ReferenceMapping<InventoryAdd>(InventoryDefaultAdd.Properties.ADD, "fk_modification", new CachedFKReference(InventoryAdd.class))
   };

   public InventoryDefaultAddMap(InventoryDefaultModMap superClassMap)
   {
      super(superClassMap, "Plus", InventoryDefaultAdd.class);
   }

   @Override
   protected ColumnPropertyMapping[] getSubClassMappings()
   {
      return cols;
   }
}
