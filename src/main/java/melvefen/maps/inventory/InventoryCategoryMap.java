/*
 * Maps InventoryCategory to the inventory_category table: name, external id, system state,
 * sequence, key-category flag and master id, plus a reference to a GLAccount.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryCategory;

public class InventoryCategoryMap extends AbstractQueryableColumnClassMap{
    
    public InventoryCategoryMap(){
        super("inventory_category",InventoryCategory.class);
    }
    
    /**
     * LABEL is stored in the name column, as in the modification maps, and key_category goes
     * through BooleanMapping. The GLAccount reference is the only one in these maps built with
     * collapseOnSerialize(true).
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
        new IDMapping(),
        new InstanceVarMapping(InventoryCategory.Properties.LABEL, "name"),
        new InstanceVarMapping(InventoryCategory.Properties.EXTERNAL_ID,"external_id"),
        new InstanceVarMapping(InventoryCategory.Properties.SYSTEM_STATE, "system_state"),
        new InstanceVarMapping(InventoryCategory.Properties.SEQUENCE, "sequence"),
        new BooleanMapping(InventoryCategory.Properties.KEY_CATEGORY, "key_category"),
        new InstanceVarMapping(InventoryCategory.Properties.MASTER_ID, "masterId"),
        new ReferenceMapping<GLAccount>(InventoryCategory.Properties.GL_ACCOUNT, "FK_config_integration_acc_gl_account", new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true))
    };

   /**
    * Returns the instance array itself, without copying.
    */
   @Override
   public ColumnPropertyMapping[] getRawMappings()
   {
      return maps;
   }

}
