/*
 * Abstract persistent base for a group of modifications tied to one inventory size. It carries a
 * system state and a master ID, and routes save, soft delete and change checks to
 * PersistenceManager. Subclasses supply the list of modifications.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@MappedSuperclass
@AccessType("property")
public abstract class ModificationGroup extends PersistentDisplayableObject implements Saveable, ExportableObject
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props
    {
        public PropertiedObject.Property SIZE;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property MASTER_ID;
    }

    /**
     * The size is held in a reference bound to the SIZE property of the runtime class, and getSize
     * and setSize both go through it.
     */
    private Reference<InventoryItemSize> size = createReference(new PropertiedObject.Property<InventoryItemSize>(
        getClass(), Properties.SIZE));
    /**
     * New groups start ACTIVE.
     */
    private String systemState = "ACTIVE";
    private Long masterId;

    public ModificationGroup()
    {

    }

    public ModificationGroup(ModificationGroup copy)
    {
        super(copy);
        // The copy receives the source's own Reference object rather than a new one, so both
        // objects hold the same size reference.
        this.size = copy.size;
    }
    
    @ManyToOne
    @JoinColumn(name = "FK_inventory_size")
    public InventoryItemSize getSize()
    {
        return size.get();
    }

    @javax.persistence.Column(name = "system_state")
    public String getSystemState()
    {
        return systemState;
    }

    public void setSystemState(String systemState)
    {
        this.systemState = systemState;
    }

    public void setSize(InventoryItemSize newSize)
    {
        size.set(newSize);
    }

    @Transient
    public abstract List getModifications();

    public void prepareForSave(SaveContext saveContext)
    {

    }

    public void save()
    {
        PersistenceManager.save(this);
    }

    /**
     * Soft delete: the group is saved with state DELETED rather than removed.
     */
    public void delete()
    {
        systemState = "DELETED";
        PersistenceManager.save(this);
    }

    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @javax.persistence.Column(name = "masterId")
    public Long getMasterId()
    {
        return masterId;
    }

    public void setMasterId(Long masterId)
    {
        this.masterId = masterId;
    }
}
