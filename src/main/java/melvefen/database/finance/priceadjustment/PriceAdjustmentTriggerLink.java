/*
 * A persistent entity that joins one triggered price adjustment to one trigger, stored as a row of
 * the trigger link table. Both ends are kept in Reference wrappers created by the no-arg
 * constructor. Hibernate reaches them through the annotated getters, because access is by
 * property. The link is saved as a child, and saveChild requires both ends to be persistent
 * already.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_price_adjustment_trigger_link")
// Persist through property access.
@AccessType("property")
public class PriceAdjustmentTriggerLink extends PersistentObject implements SaveableChild,TriggerLink{

    /**
     * Both references are built in the no-arg constructor, and the other constructor calls it
     * first so the setters below have somewhere to store values.
     */
    private Reference<AbstractTrigger> trigger;
    private Reference<InventoryPriceAdjustment> inventoryPriceAdjustment;

    /**
     * Property handles shared by every instance and passed to createReference to bind each
     * reference to its column.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props{
        public PropertiedObject.Property<InventoryPriceAdjustment> INVENTORY_PRICE_ADJUSTMENT;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
    }

	public PriceAdjustmentTriggerLink(){
        trigger = createReference(Properties.TRIGGER);
        inventoryPriceAdjustment = createReference(Properties.INVENTORY_PRICE_ADJUSTMENT);
    }

	public PriceAdjustmentTriggerLink(TriggeredPriceAdjustment adj, AbstractTrigger trig){
        this();
        setTrigger(trig);
        setInventoryPriceAdjustment(adj);
        
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_price_adjustment")
    public TriggeredPriceAdjustment getInventoryPriceAdjustment() {
        // The setter accepts only TriggeredPriceAdjustment, and this cast relies on that.
        return (TriggeredPriceAdjustment)inventoryPriceAdjustment.get();
    }

    @Override @ManyToOne
    @JoinColumn(name = "FK_inventory_trigger") 
    public AbstractTrigger getTrigger() {
        // Logs with a stack trace and returns null instead of throwing when the reference was
        // never created.
        if(trigger == null){
            MelveFen.LOG.warn("The instance is not initialized, cannot get a trigger.",new Exception());
            return null;
        }
        return trigger.get(); 
    }

    public void setTrigger(AbstractTrigger trig){
        trigger.set(trig); 
    }

    public void setInventoryPriceAdjustment(TriggeredPriceAdjustment adj){
        if(inventoryPriceAdjustment == null){
            MelveFen.LOG.warn("The instance is not initialized, cannot set a trigger.",new Exception());
            return;
        }
        inventoryPriceAdjustment.set(adj); 
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * Intentionally empty. A link has nothing to prepare before saving.
     */
    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        // Both ends must be set and already saved. A link saved ahead of its trigger or adjustment
        // throws IllegalStateException here.
        if(!this.getTrigger().isPersistent()){
            throw new IllegalStateException("Trigger must be persisted before saving this link.");
        }
        if(!this.getInventoryPriceAdjustment().isPersistent()){
            throw new IllegalStateException("Price adjustment must be persisted before saving this link");
        }

        PersistenceManager.saveChild(this);
    }
}
