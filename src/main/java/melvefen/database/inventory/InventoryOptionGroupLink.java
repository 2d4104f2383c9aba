/*
 * Persists the link between an inventory item unit and an option group, with its display sequence
 * and the minimum and maximum number of options a selection may hold. Links stay in the table when
 * deleted: deleteChild marks them DELETED and saves them. saveChild falls back to that when either
 * end is missing. hasRealMaximum and isSatisfied turn minQty and maxQty into selection rules, and
 * isForcedChoice flags a group whose single option must be taken.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "inventory_option_group_link")
@AccessType("property")
public class InventoryOptionGroupLink extends PersistentObject implements Sequenced, SaveableChild
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<InventoryItemUnit> ITEM_UNIT;
        public PropertiedObject.Property<InventoryOptionGroup> OPTION_GROUP;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property MIN_QTY;
        public PropertiedObject.Property MAX_QTY;
        public PropertiedObject.Property REDUCED_ZONE;
    }

    private Reference<InventoryItemUnit> itemUnit = createReference(Properties.ITEM_UNIT);
    private Reference<InventoryOptionGroup> optionGroup = createReference(Properties.OPTION_GROUP);
    private int sequence;
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private int minQty;
    private int maxQty;
    private int reducedZone;


    public InventoryOptionGroupLink()
    {
    }

    public InventoryOptionGroupLink(InventoryItemUnit unit, InventoryOptionGroup group)
    {
        setItemUnit(unit);
        setOptionGroup(group);
    }

    /**
     * Copies both ends, the sequence and the three quantities. The ID is not copied here and the
     * system state starts as ACTIVE, so the copy saves as a new active link.
     */
    public InventoryOptionGroupLink(InventoryOptionGroupLink linkToCopy) {
        this(linkToCopy.getItemUnit(), linkToCopy.getOptionGroup());
        setSequence(linkToCopy.getSequence());
        this.minQty = linkToCopy.getMinQty();
        this.maxQty = linkToCopy.getMaxQty();
        this.reducedZone = linkToCopy.getReducedZone();
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_item_unit")
    public InventoryItemUnit getItemUnit() {
        return this.itemUnit.get();
    }

    public void setItemUnit(InventoryItemUnit unit)
    {
        this.itemUnit.set(unit);
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_option_group")
    public InventoryOptionGroup getOptionGroup()
    {
        return this.optionGroup.get();
    }

    public void setOptionGroup(InventoryOptionGroup optionGrp)
    {
        this.optionGroup.set(optionGrp);
    }

    @Override
    @Column(name = "sequence")
    public int getSequence()
    {
        return this.sequence;
    }

    public void setSequence(int seq)
    {
        this.sequence = seq;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState()
    {
        return this.systemState;
    }

    @Column(name = "min_qty")
    public int getMinQty()
    {
        return this.minQty;
    }

    public void setMinQty(int value)
    {
        this.minQty = value;
    }

    @Column(name = "max_qty")
    public int getMaxQty()
    {
        return this.maxQty;
    }

    public void setMaxQty(int value)
    {
        this.maxQty = value;
    }

    @Column(name = "reduced_zone")
    public int getReducedZone()
    {
        return this.reducedZone;
    }

    public void setReducedZone(int value)
    {
        this.reducedZone = value;
    }

    @Override
    public int compareTo(Object o)
    {
        return SequenceComparator.getInst().compare(this, o);
    }

    @Override
    public void deleteChild()
    {
        // This is a soft delete: the row stays, but its DELETED state keeps it out of queries that
        // filter on ACTIVE, such as the manager's lookup.
        this.systemState = SystemState.DELETED_STATE;

        PersistenceManager.saveChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void saveChild()
    {
        // A link missing either end is logged and soft-deleted instead of being saved.
        if (this.getOptionGroup() == null || this.getItemUnit() == null) {
            MelveFen.LOG.info("Attempt to save optionGroupLink with null option or null unit.  OptionGroupLink : " + this.getID() + " unit " + this.getItemUnit() + ", option group " + this.getOptionGroup());
            this.deleteChild();
        } else {
	        // The referenced group is saved through its reference before the link itself.
	        this.optionGroup.saveChild();
	        PersistenceManager.saveChild(this);
        }
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    public void setSystemState(SystemState systemState)
    {
        this.systemState = systemState;
    }

    @Transient
    public boolean isForcedChoice() {
    	// Needs a non-null option group, since its options are read. Returns true only when min
    	// and max are both 1 and exactly one active option is loaded.
    	return (minQty == 1 && maxQty == 1 && this.getOptionGroup().getOptions().size() == 1);
    }
    
    public boolean hasRealMaximum() {
    	// A maximum counts only when it is positive and not below the minimum. Min 0 with max 3
    	// gives true; min 0 with max 0, or min 2 with max 1, gives false.
    	return (maxQty >= minQty && maxQty > 0);
    }
        
    // not fully: the selection lies between the minimum and any real maximum;
    // fully: the selection reaches a real maximum exactly
    public boolean isSatisfied(boolean fully, List selectedOptions) {
    	// With min 1 and max 3, two selections pass only the partial check, while three pass both.
    	// With max 0 there is no real maximum, so any count of at least min passes the partial
    	// check and the full check always fails.
    	int size = selectedOptions.size();
    	
    	if (!fully) {
        	return (size >= minQty && (!hasRealMaximum() || size <= maxQty));
    	} else {
    		if (hasRealMaximum()) {
    			return (size == maxQty);	
    		}
    		
    		return false;
    	}
    }
}
