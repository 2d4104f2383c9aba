/*
 * Persists one removal-style modification (table inventory_remove) that points at an inventory
 * item and carries a sequence, a system state, a master id and an online flag. Columns are mapped
 * from the annotated getters because access is by property, so the setters are what loading calls.
 * As a SaveableChild it is stored through PersistenceManager's child calls, and deleting is a soft
 * delete that marks the state and saves again. The modification size is not persisted and is
 * filled with a default on demand.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesRemove;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="inventory_remove")
@AccessType(value="property")
public class InventoryRemove extends Modification implements SaveableChild, Inventory, ExportableObject, InventoryRemovable<SalesRemove>
{
   /**
    * Property handles for this entity; ITEM is the key the item reference below is created with.
    */
   public static class Props extends Modification.Props
   {
      public PropertiedObject.Property            ITEM;
      public PropertiedObject.Property            SYSTEM_STATE;
      public PropertiedObject.Property<Long>      MASTER_ID;
      public PropertiedObject.Property            AVAILABLE_ONLINE;
   }
   
   public static final Props Properties = new Props();
   
   /**
    * Created from Properties.ITEM, which is a static field and so already exists when any instance
    * is built.
    */
   private Reference<InventoryItem>      item = createReference(Properties.ITEM);
   private int                           sequence;
   private String                        systemState = "ACTIVE";
   private ModificationSize              modSize;
   private Long masterId;
   private boolean                       availableOnline;
   
   /**
    * New removals start as available online; the copy constructor takes the flag from the source
    * instead.
    */
   public InventoryRemove()
   {
      availableOnline = true;
   }
   
   /**
    * Besides what Modification copies, only the online flag is taken from copy; the size is set to
    * the default, and the other fields declared here keep their initial values.
    */
   public InventoryRemove(InventoryRemove copy)
   {
      super (copy);
      modSize = ModificationSize.getDefaultSize();
      setAvailableOnline(copy.isAvailableOnline());
   }
   
   /**
    * Not persisted. A loaded instance has no size until the first call here, which stores the
    * default and returns it from then on.
    */
   @Transient
   public ModificationSize getModificationSize ()
   {
      if (modSize == null)
      {
         modSize = ModificationSize.getDefaultSize();
      }
      return modSize;
   }

   public void setModificationSize (ModificationSize newSize)
   {
      this.modSize = newSize;
   }
   
   public void prepareForSave (SaveContext context)
   {
   }
   
   public void saveChild()
   {
      PersistenceManager.saveChild(this);
   }
   
   /**
    * Soft delete: the row stays and only its state becomes DELETED before it is saved through the
    * child path.
    */
   public void deleteChild()
   {
      this.systemState = "DELETED";
      saveChild();
   }

   public boolean hasChildChanged()
   {
      return PersistenceManager.hasChildChanged(this);
   }
   
   @Column(name="system_state")
   public String getSystemState()
   {
      return systemState;
   }

   @Column(name="sequence")
   public int getSequence()
   {
      return sequence;
   }
   

   /**
    * Read through the reference created above, so the join column reflects whatever setItem last
    * stored.
    */
   @ManyToOne
   @JoinColumn(name="FK_inventory_item")
   public InventoryItem getItem()
   {
      return item.get();
   }

   public void setSequence(int sequence)
   {
      this.sequence = sequence;
   }

   public void setItem(InventoryItem item)
   {
      this.item.set(item);
   }
   
   public void setSystemState (String systemState)
   {
      this.systemState = systemState;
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
   
   @Column(name="available_online")
   public boolean isAvailableOnline()
   {
      return availableOnline;
   }

   public void setAvailableOnline(boolean availableOnline)
   {
      this.availableOnline = availableOnline;
   }

   /**
    * The returned SalesRemove is built from both the sales component and this removal.
    */
   public SalesRemove createSalesRemove(SalesComponent component)
   {
      return new SalesRemove(component, this);
   }
}
