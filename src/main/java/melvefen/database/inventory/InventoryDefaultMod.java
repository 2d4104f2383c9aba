/*
 * Abstract persistent entity for a default modification attached to an inventory item unit. All
 * subclasses share one table, and the mod_type discriminator column picks the concrete class. Each
 * subclass supplies the actual Modification through getDefaultMod and declares a discriminator
 * value, which getDiscriminatorValue reads back by reflection. Saving, deleting and change checks
 * are passed to PersistenceManager, treating the entity as a child object.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "inventory_default_mod")
@DiscriminatorColumn(name = "mod_type")
public abstract class InventoryDefaultMod extends PersistentObject implements SaveableChild, ExportableObject
{
    /**
     * Shared static descriptor set; the unit Reference below is built from its UNIT entry.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<InventoryItemUnit> UNIT;
        public PropertiedObject.Property SEQUENCE;
        /**
         * Derived from the transient defaultMod getter rather than stored in a column.
         */
        public DerivedProperty<Modification> DEFAULT_MOD = new DerivedProperty<Modification>(InventoryDefaultMod.class, "defaultMod");
        public PropertiedObject.Property<Long> MASTER_ID;
    }


    /**
     * Field initializers run before any constructor body, so the reference already exists when the
     * second constructor calls setUnit.
     */
    private Reference<InventoryItemUnit> unit = createReference(Properties.UNIT);
    private int sequence = 0;
    private Long masterId = null;


    /**
     * No-argument constructor, as JPA requires for loading rows.
     */
    public InventoryDefaultMod() {}

    public InventoryDefaultMod(InventoryItemUnit yourUnit)
    {
        setUnit(yourUnit);
    }

    @Column(name = "sequence")
    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int value)
    {
        sequence = value;
    }

    /**
     * With optional = false, the unit must be set before the row can be persisted.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "fk_inventory_item_unit")
    public InventoryItemUnit getUnit()
    {
        return unit.get();
    }

    /**
     * Protected, so the unit can be changed only by this hierarchy, for example through its
     * constructor.
     */
    protected void setUnit(InventoryItemUnit value)
    {
        unit.set(value);
    }

    @Transient
    public abstract Modification getDefaultMod();


    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public void prepareForSave(SaveContext c)
    {}

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId()
    {
        return masterId;
    }

    @Override
    public void setMasterId(Long id)
    {
        this.masterId = id;
    }

    // Value of the subclass's @DiscriminatorValue, or null if it has none
    @Transient
    public String getDiscriminatorValue()
    {
        // getClass gives the runtime subclass, so an InventoryDefaultOption instance yields
        // "Option".
        DiscriminatorValue value = this.getClass().getAnnotation(DiscriminatorValue.class);
        return value == null ? null : value.value();
    }


}
