/*
 * Persists a special (table inventory_special) that pairs a free-text description with one
 * inventory item and is saved on its own as a Saveable rather than as a child. The item is held
 * through a reference created from the ITEM property. Deleting only marks the state as DELETED and
 * saves. Its name is derived from the item's label and is not stored.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.queries.DomainQueries;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="inventory_special")
@AccessType(value="property")
public class InventorySpecial extends PersistentObject implements Inventory, Saveable, ExportableObject
{
   public static class Props extends PersistentObject.Props
   {
      public PropertiedObject.Property DESCRIPTION;
      public PropertiedObject.Property<InventoryItem>   ITEM;
      public PropertiedObject.Property SYSTEM_STATE;
      public PropertiedObject.Property MASTER_ID;
   }

   public static final Props Properties = new Props();

   /**
    * Placeholder text that a new special keeps until setDescription is called.
    */
   private String        description = "Insert Description";
   private String        systemState = "ACTIVE";
   private Reference<InventoryItem> item = createReference(Properties.ITEM);
   private Long masterId;
   
   public InventorySpecial()
   {
   }

   /**
    * Not persisted; it reads the linked item's label, so an item must be set before this is
    * called.
    */
   @Transient
   public String getName()
   {
      return this.getItem().getLabel();
   }

   @Column(name="description")
   public String getDescription()
   {
      return description;
   }

   @ManyToOne
   @JoinColumn(name="FK_inventory_item")
   public InventoryItem getItem()
   {
      return item.get();
   }
   
   /**
    * Delegates the whole query to the DomainQueries helper for this entity class.
    */
   public static List<InventorySpecial> getActiveSpecials()
   {
      return DomainQueries.Helper.getAllActive(InventorySpecial.class);
   }

   public void setDescription(String desc)
   {
      description = desc;
   }

   public void setItem(InventoryItem invItem)
   {
      item.set(invItem);
   }

   @Column(name="system_state")
   public String getSystemState()
   {
      return systemState;
   }

   public void setSystemState(String newState)
   {
      this.systemState = newState;
   }
   
   /**
    * Soft delete: the row is kept with state DELETED, using the same save call as save().
    */
   public void delete()
   {
      this.systemState = "DELETED";
      PersistenceManager.save(this);
   }

   public boolean hasChanged()
   {
      return PersistenceManager.hasChanged(this);
   }
   
   public void save()
   {
      PersistenceManager.save(this);
   }
   
   /**
    * Nothing needs preparing for this entity before it is saved.
    */
   public void prepareForSave(SaveContext context)
   {
   }
   
   @Column(name="masterId")
   public Long getMasterId()
   {
      return this.masterId;
   }

   public void setMasterId(Long id)
   {
      this.masterId = id;
   }
}
