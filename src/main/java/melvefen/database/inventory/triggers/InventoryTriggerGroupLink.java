/*
 * Persisted join between a trigger and an inventory group, stored in inventory_trigger_group_link,
 * with a system state and a master id. Both ends are Reference fields built from the Props
 * handles. The SaveableChild hooks delegate to PersistenceManager. Deletion first marks the row
 * DELETED_STATE, then hands it to PersistenceManager.deleteChild.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryGroup;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name="inventory_trigger_group_link")
@AccessType(value="property")
public class InventoryTriggerGroupLink
extends PersistentObject
implements SaveableChild,
ExportableObject {
    public static final Props Properties = new Props();
    private Reference<AbstractTrigger> trigger = this.createReference(Properties.TRIGGER);
    private Reference<InventoryGroup> inventoryGroup = this.createReference(Properties.INVENTORY_GROUP);
    /**
     * New links start active; deleteChild changes this.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private Long masterId;

    public InventoryTriggerGroupLink() {
    }

    /**
     * this() runs the no-argument constructor before both ends are set.
     */
    public InventoryTriggerGroupLink(AbstractTrigger trigger, InventoryGroup group) {
        this();
        this.setTrigger(trigger);
        this.setInventoryGroup(group);
    }

    @ManyToOne
    @JoinColumn(name="FK_inventory_trigger")
    public AbstractTrigger getTrigger() {
        return this.trigger.get();
    }

    public void setTrigger(AbstractTrigger trigger) {
        this.trigger.set(trigger);
    }

    @ManyToOne
    @JoinColumn(name="FK_inventory_group")
    public InventoryGroup getInventoryGroup() {
        return this.inventoryGroup.get();
    }

    public void setInventoryGroup(InventoryGroup inventoryGroup) {
        this.inventoryGroup.set(inventoryGroup);
    }

    @Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name="system_state")
    public SystemState getSystemState() {
        return this.systemState;
    }

    public void setSystemState(SystemState systemState) {
        this.systemState = systemState;
    }

    /**
     * Nothing needs preparing; the link holds only references and scalar fields.
     */
    public void prepareForSave(SaveContext context) {
    }

    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild() {
        // The state is set before the call, so PersistenceManager receives a link already marked
        // deleted.
        this.systemState = SystemState.DELETED_STATE;
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * Stored as is; nothing in this class reads or derives it.
     */
    @Column(name="masterId")
    public Long getMasterId() {
        return this.masterId;
    }

    public void setMasterId(Long id) {
        this.masterId = id;
    }

    /**
     * Property handles used to build the references and to name these fields in queries.
     */
    public static class Props
    extends PersistentObject.Props {
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
        public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<Long> MASTER_ID;
    }

}
