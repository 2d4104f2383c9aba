/*
 * Sub-class map for InventoryDefaultOption, built on an InventoryDefaultModMap. It passes "Option"
 * to AbstractSubClassMap and maps fk_modification to an InventoryOption.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryOption;

public class InventoryDefaultOptionMap extends AbstractSubClassMap {
   
   /**
    * Lists only the subclass column. Id, sequence, master id and item unit come from the
    * InventoryDefaultModMap passed to the constructor.
    */
   private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
      new ReferenceMapping<InventoryOption>(InventoryDefaultOption.Properties.OPTION, "fk_modification", new CachedFKReference(InventoryOption.class))
   };

   public InventoryDefaultOptionMap(InventoryDefaultModMap superClassMap) {
      super(superClassMap, "Option", InventoryDefaultOption.class);
   }

   @Override
   protected ColumnPropertyMapping[] getSubClassMappings() {
      return cols;
   }
}
