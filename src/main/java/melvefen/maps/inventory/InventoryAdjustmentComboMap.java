/*
 * Sub-class mapping for InventoryAdjustmentCombo under a superclass map supplied by the caller. It
 * contributes one foreign key, to an InventoryPriceAdjustment.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;

public class InventoryAdjustmentComboMap extends AbstractSubClassMap {

   public InventoryAdjustmentComboMap(AbstractSuperClassMap superClassMap) {
      super(superClassMap, "AdjustmentCombo", InventoryAdjustmentCombo.class);
   }

   /**
    * Lists only this subclass's own column. The shared columns come from the AbstractSuperClassMap
    * given to the constructor.
    */
   private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
         new ReferenceMapping<InventoryPriceAdjustment>(InventoryAdjustmentCombo.Properties.PRICE_ADJUSTMENT, "FK_config_price_adjustment", new CachedFKReference(InventoryPriceAdjustment.class)),
   };

   @Override
   protected ColumnPropertyMapping[] getSubClassMappings() {
      return maps;
   }

}
