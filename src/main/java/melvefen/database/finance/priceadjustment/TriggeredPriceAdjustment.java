/*
 * Holds the triggers for an inventory price adjustment as link objects in triggerLink, and reports
 * the adjustment active according to its activation strategy. getTriggers derives a deduplicated
 * trigger list from those links, and addTrigger and removeTrigger edit the links. save writes the
 * adjustment before its links, and delete removes the links before the adjustment.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistentWriteableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * The triggered price adjustment is a InventoryPriceAdjustment which can be activated by triggers.
 * It is active when its trigger activation strategy is active and it either has a value
 * or is an open price.
 * By default a triggered price adjustment will not be automatic.
 */
@Entity
@AccessType(value="property")
public abstract class TriggeredPriceAdjustment extends InventoryPriceAdjustment implements TriggerActivated {
    
    /**
     * TRIGGERS is a derived property named after getTriggers rather than a mapped column.
     */
    public static final Props Properties = new Props();
    public static class Props extends InventoryPriceAdjustment.Props {
	public Property TRIGGER_LINK;
	public Property TRIGGER_ACTIVATION_STRATEGY;
	public Property AUTOMATIC;
	public DerivedProperty<TriggeredPriceAdjustment> TRIGGERS 
	= new DerivedProperty<TriggeredPriceAdjustment>(TriggeredPriceAdjustment.class, "triggers");
    }
    
    private boolean automatic = false;
    
    protected TriggeredPriceAdjustment(){
	super();
    }

    protected TriggeredPriceAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
	// The default label is "New " followed by the direction, so the direction must be non-null.
	// The level is ALL.
	super(amount, unit, direction, "New "+direction.toString(), PriceAdjustmentLevel.ALL);
    }

    /**
     * Cast to the writeable list type because links are added, removed, cleared, replaced and
     * saved or deleted as children through this field.
     */
    protected PersistentWriteableList<PriceAdjustmentTriggerLink> triggerLink = (PersistentWriteableList<PriceAdjustmentTriggerLink>) createList(Properties.TRIGGER_LINK);
    /**
     * New adjustments default to the ALL_TRIGGERS strategy until setTriggerActivationStrategy
     * changes it.
     */
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
    
//    ---------------- triggers methods ------------------
    
    @Override
    @Transient
    public List<AbstractTrigger> getTriggers() {		
	// A HashSet removes triggers that appear on more than one link, so the returned list's order
	// is not defined. Links whose trigger is null are skipped.
	Collection<AbstractTrigger> triggerSet = new HashSet<AbstractTrigger>();
	for (Iterator iter = triggerLink.iterator(); iter.hasNext();) {
	    PriceAdjustmentTriggerLink link = (PriceAdjustmentTriggerLink) (PriceAdjustmentTriggerLink) iter.next();
	    if (link.getTrigger() == null) continue;
	    triggerSet.add(link.getTrigger());
	}
	return new ArrayList<AbstractTrigger>(triggerSet);
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger triggerToAdd) {
	// A null trigger returns null without changes. An unsaved trigger throws. A trigger already
	// linked also returns null and adds no second link, so a non-null result means a new link was
	// created.
	if (triggerToAdd != null) {
	    if (!triggerToAdd.isPersistent()) {
		throw new IllegalStateException("Trigger should be persisted before adding to price adjustment" + triggerToAdd);
	    }
	    if (!getTriggers().contains(triggerToAdd)) {
		PriceAdjustmentTriggerLink link = new PriceAdjustmentTriggerLink(this, triggerToAdd);
		triggerLink.add(link);
		return link;
	    }
	}
	return null;
    }
	
    @Override
    public boolean removeTrigger(AbstractTrigger triggerToRemove) {
	boolean removed = false;
	Iterator iter = triggerLink.iterator();
	while (iter.hasNext()) {
	    PriceAdjustmentTriggerLink link = (PriceAdjustmentTriggerLink) iter.next();
	    // Every link pointing at the trigger is removed, not just the first. The result reports
	    // whether any link was removed.
	    if (link.getTrigger().equals(triggerToRemove)) {
		iter.remove();
		removed = true;
	    }
	}

	return removed;
    }

    public void removeAllTriggers() {
	// Empties the in-memory list only. The database rows follow when the links are saved or
	// deleted as children.
	triggerLink.clear();
    }
    
    @Override
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping"
        , parameters={@Parameter(name="enumClass", value="melvefen.database.inventory.triggers.activation.TriggerActivationStrategy")})
    @Column(name="trigger_activation_strategy")
    public TriggerActivationStrategy getTriggerActivationStrategy() {
	return this.triggerActivationStrategy;
    }

    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy newStrategy) {
	this.triggerActivationStrategy = newStrategy;
    }

    @Override
    public boolean isActive(TriggerActivationContext context) {
	// Both conditions must hold. For example, a strategy that reports active on an adjustment with
	// no value and no open price still yields false.
	return getTriggerActivationStrategy().isActive(this, context) && (hasValue() || isOpenPrice());
    }
    
    public void setAutomatic(boolean isAutomatic){
	this.automatic = isAutomatic;
    }
    
    @Column(name="is_automatic")
    public boolean isAutomatic(){
	return automatic;
    }
    
    @Override
    public void save() {
	// The adjustment is saved before its links, so the links refer to a persisted adjustment.
	super.save();
	triggerLink.saveChild();
    }
    
    @Override
    public void delete() {
	// Link rows are deleted and the list emptied before the adjustment itself is deleted.
	triggerLink.deleteChild();
	triggerLink.clear();
	super.delete();
    }
    
    @OneToMany(mappedBy = "inventoryPriceAdjustment", targetEntity = PriceAdjustmentTriggerLink.class, cascade=CascadeType.ALL)
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN } )
    public List<PriceAdjustmentTriggerLink> getTriggerLink() {
        // Returns a read-only view of the links, which the cascade settings above cover for saves,
        // merges and deletes, including orphan removal.
        return triggerLink.getUnmodifiable();
    }
    
    protected void setTriggerLink(List<PriceAdjustmentTriggerLink> triggerLink) {
        this.triggerLink = this.triggerLink.clone();
        this.triggerLink.set(triggerLink);
    }
}
