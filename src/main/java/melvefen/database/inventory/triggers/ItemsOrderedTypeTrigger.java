/*
 * Decides whether a trigger fires when inventory units appear on an account's sales lines, and
 * keeps the lists of units, groups and combos that make up that condition. The saved-items flags
 * choose which sales lines count and which of their quantities must be positive. Those lines are
 * reduced to the units of their components and compared with every unit reachable from the links.
 * The activation type decides whether one shared unit is enough or every required unit must be
 * present. The link lists are filled by Hibernate through the property accessors and written by
 * save().
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Shares the trigger table with the other trigger kinds and is told apart by the discriminator
 * value; property access makes Hibernate read and write through the getters and setters rather
 * than the fields.
 */
@Entity
@DiscriminatorValue("ItemsOrderedTrigger")
@AccessType("property")
public class ItemsOrderedTypeTrigger extends AbstractTrigger 
{
    public static final Types TYPE = Types.ITEMS_ORDERED_TRIGGER;
    public static final Props Properties = new Props();
    /**
     * Descriptors handed to createList so each link list is bound to its own persistent property.
     */
    public static class Props extends AbstractTrigger.Props
    {
        public Property<InventoryTriggerItemUnitLink> ITEM_UNIT_LINKS;
        public Property<InventoryTriggerGroupLink> INVENTORY_GROUP_LINKS;
        public Property<InventoryComboTriggerLink> INVENTORY_COMBO_LINKS;
        public Property<ItemOrderTriggerActivationType> ACTIVATION_TYPE;
        public Property INCLUDE_SAVED_ITEMS;
        public Property ONLY_SAVED_NOT_PRINTED;
    }
    
    /**
     * These three lists are what Hibernate sees through the mapped getters; the other accessors
     * read them or change them in place.
     */
    private PersistentWriteableList<InventoryTriggerItemUnitLink> itemUnitLinks = (PersistentWriteableList) createList(Properties.ITEM_UNIT_LINKS);
    private PersistentWriteableList<InventoryTriggerGroupLink> inventoryGroupLinks = (PersistentWriteableList) createList(Properties.INVENTORY_GROUP_LINKS);
    private PersistentWriteableList<InventoryComboTriggerLink> inventoryComboLinks = (PersistentWriteableList) createList(Properties.INVENTORY_COMBO_LINKS);
    /**
     * Defaults: one shared unit is enough, and only unsaved lines are looked at.
     */
    private ItemOrderTriggerActivationType activationType = ItemOrderTriggerActivationType.ANY_ITEMS;
    private boolean includeSavedItems = false;
    private boolean onlySavedNotPrinted = false;
    
    public ItemsOrderedTypeTrigger()
    {
        super(TYPE);
    }

    @Override
    protected boolean active(TriggerActivationContext context) 
    {
        // Without an account there are no lines to inspect, so the trigger stays inactive.
        if (context.getAccount() != null)
        {
            List<SalesLineItem> validSalesItems = new ArrayList<SalesLineItem>();

            // includeSavedItems false takes unsaved lines only and ignores onlySavedNotPrinted;
            // true with onlySavedNotPrinted takes every line not yet printed; true alone takes
            // every line.
            if(includeSavedItems)
            {
                List<SalesLineItem> items = context.getItemGroup().getAllItems();
                if(onlySavedNotPrinted)
                {
                    for (SalesLineItem item : items)
                        if(!item.isPrinted())
                            validSalesItems.add(item);
                }
                else
                    validSalesItems.addAll(items);
            }
            else
                validSalesItems.addAll(context.getItemGroup().getItemHelper().getAllItemsUnsaved());            

            if(!validSalesItems.isEmpty())
            {
                // A trigger with no linked units, groups or combos never activates, whatever is
                // ordered.
                List<InventoryItemUnit> triggerRequiredInvUnits = getAllItemUnits();
                if (!triggerRequiredInvUnits.isEmpty())
                {
                    // Only lines whose chosen quantity is above zero give units here, so a line
                    // counted above can still add nothing.
                    List<InventoryItemUnit> validItemUnits = getvalidInventoryItemUnits(validSalesItems);

                    // For example, required units {A, B} and ordered units {A} give false, while
                    // ordered {A, B, C} give true; duplicates on either side make no difference to
                    // containsAll.
                    if (ItemOrderTriggerActivationType.ALL_ITEMS.equals(activationType))
                        return validItemUnits.containsAll(triggerRequiredInvUnits);
                    else
                    {
                        // In ANY_ITEMS mode the first ordered unit that is also required activates
                        // the trigger.
                        for (InventoryItemUnit unit : validItemUnits)
                            if (triggerRequiredInvUnits.contains(unit))
                                return true;

                        return triggerRequiredInvUnits.containsAll(validSalesItems);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Picks the quantity with the same flag logic as active(): unsaved quantity by default, saved
     * quantity ignoring printed lines when both flags are set, or the whole quantity. For each
     * line whose quantity is above zero, it adds the unit of every component of every sales item,
     * keeping duplicates.
     */
    private List<InventoryItemUnit> getvalidInventoryItemUnits(List<SalesLineItem> validSaleLineItems) 
    {
        List<InventoryItemUnit> result = new ArrayList<InventoryItemUnit>();
        
        SalesQuantity salesQuantity;
        for(SalesLineItem salesLineItem : validSaleLineItems)
        {
            if(includeSavedItems)
            {
                if(onlySavedNotPrinted)
                    salesQuantity = salesLineItem.getSavedQuantity(false);
                else
                    salesQuantity = salesLineItem.getQuantity();
            }
            else
                salesQuantity = salesLineItem.getUnsavedQuantity();

            // A line with 2 saved and 0 unsaved gives nothing when includeSavedItems is false,
            // even though getAllItemsUnsaved may have returned it.
            if(salesQuantity.greaterThan(SalesQuantity.ZERO))
            {
                for(SalesItem item : salesLineItem.getSalesItems())
                {
                    for(SalesComponent comp : item.getComponentList())
                    {
                        result.add(comp.getUnit());
                    }
                }
            }           
        }

        return result;
    }
    
    /**
     * Lazy one-to-many mapped by the link's trigger field; this returns the live list, so changes
     * made to it change the trigger.
     */
    @OneToMany(targetEntity=InventoryTriggerItemUnitLink.class, fetch=FetchType.LAZY, mappedBy="trigger")
    public List<InventoryTriggerItemUnitLink> getItemUnitLinks()
    {
        return itemUnitLinks;
    }
    /**
     * Hibernate calls this on load; the field is replaced with a clone of the current list holding
     * the given links, so it stays a PersistentWriteableList rather than the list passed in.
     */
    protected void setItemUnitLinks(List<InventoryTriggerItemUnitLink> links)
    {
        itemUnitLinks = itemUnitLinks.clone();
        itemUnitLinks.set(links);
    }
    
    @OneToMany(targetEntity=InventoryTriggerGroupLink.class, fetch=FetchType.LAZY, mappedBy="trigger")
    public List<InventoryTriggerGroupLink> getInventoryGroupLinks()
    {
        return inventoryGroupLinks;
    }
    protected void setInventoryGroupLinks(List<InventoryTriggerGroupLink> links)
    {
        inventoryGroupLinks = inventoryGroupLinks.clone();
        inventoryGroupLinks.set(links);
    }
    
    @OneToMany(targetEntity=InventoryComboTriggerLink.class, fetch=FetchType.LAZY, mappedBy="trigger")
    public List<InventoryComboTriggerLink> getInventoryComboLinks()
    {
        return inventoryComboLinks;
    }
    protected void setInventoryComboLinks(List<InventoryComboTriggerLink> links)
    {
        inventoryComboLinks = inventoryComboLinks.clone();
        inventoryComboLinks.set(links);
    }
    
    /**
     * Stored through EnumMapping; the enumClass value uses the binary name with '$' because the
     * enumeration is a nested class.
     */
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping", 
            parameters={@Parameter(name="enumClass", value="melvefen.database.inventory.triggers.ItemsOrderedTypeTrigger$ItemOrderTriggerActivationType")})
    @Column(name="activationType")
    public ItemOrderTriggerActivationType getActivationType()
    {
        return activationType;
    }
    public void setActivationType(ItemOrderTriggerActivationType activationType)
    {
        this.activationType = activationType;
    }
    
    /**
     * When false, active() and the unit scan look only at unsaved lines.
     */
    @Column(name="include_saved_items")
    public boolean isIncludeSavedItems()
    {
        return includeSavedItems;
    }
    public void setIncludeSavedItems(boolean value)
    {
        includeSavedItems = value;
    }
    
    /**
     * Used only when includeSavedItems is true.
     */
    @Column(name="only_saved_not_printed")
    public boolean isOnlySavedNotPrinted()
    {
        return onlySavedNotPrinted;
    }
    public void setOnlySavedNotPrinted(boolean value)
    {
        onlySavedNotPrinted = value;
    }
    
    /**
     * Transient because it is derived from the links. It appends to the fresh list from
     * getItemUnits, then adds the units of every item in each linked group and every unit from
     * each combo group. Duplicates stay: a unit linked directly and also held in a linked group
     * appears twice.
     */
    @Transient
    public List<InventoryItemUnit> getAllItemUnits()
    {
        List<InventoryItemUnit> toReturn = getItemUnits();
        for (InventoryGroup invGroup: this.getGroups())
            for (InventoryItem invItem: invGroup.getItems())
                toReturn.addAll(invItem.getUnits());
        
        for (InventoryCombo invCombo: this.getCombos())
            for (InventoryComboGroup invComboGroup: invCombo.getGroups())
                toReturn.addAll(invComboGroup.getAllItemUnits());
        
        return toReturn;
    }
    
    /**
     * Each call builds a new list, and links whose group is null are skipped.
     */
    @Transient
    public List<InventoryGroup> getGroups()
    {
        List<InventoryTriggerGroupLink> links = this.getInventoryGroupLinks();
        List<InventoryGroup> groups = new ArrayList<InventoryGroup>(links.size());
        for (InventoryTriggerGroupLink link: links)
        {
            if (link.getInventoryGroup() != null)
                groups.add(link.getInventoryGroup());
        }
        return groups;
    }
    
    /**
     * Each call builds a new list, and links whose combo is null are skipped.
     */
    @Transient
    public List<InventoryCombo> getCombos()
    {
        List<InventoryComboTriggerLink> links = this.getInventoryComboLinks();
        List<InventoryCombo> combos = new ArrayList<InventoryCombo>(links.size());
        for (InventoryComboTriggerLink link: links)
            if (link.getCombo() != null)
                combos.add(link.getCombo());
        
        return combos;
    }
    
    /**
     * Each call builds a new list that callers may change; getAllItemUnits adds to it, and links
     * whose unit is null are skipped.
     */
    @Transient
    public List<InventoryItemUnit> getItemUnits()
    {
        List<InventoryTriggerItemUnitLink> links = this.getItemUnitLinks();
        List<InventoryItemUnit> units = new ArrayList<InventoryItemUnit>(links.size());
        for (InventoryTriggerItemUnitLink link: links)
            if (link.getItemUnit() != null)
                units.add(link.getItemUnit());
        
        return units;
    }
    
    /**
     * The new link takes this trigger as its owner, which matches the mappedBy side, and is only
     * written when save() runs.
     */
    public void addItemUnit(InventoryItemUnit unit)
    {
        if (!this.getItemUnitLinks().contains(unit))
        {
            this.itemUnitLinks.add(new InventoryTriggerItemUnitLink(this, unit));
        }
    }
    
    /**
     * The old links are cleared before the new ones are added, so an empty list removes them all;
     * a null list throws at the loop after the clear.
     */
    public void setItemUnits(List<InventoryItemUnit> units)
    {
        this.removeAllItemUnits();
        for (InventoryItemUnit unit: units)
            this.addItemUnit(unit);
    }
    
    public void setGroups(List<InventoryGroup> groups)
    {
        this.removeAllGroups();
        for (InventoryGroup group: groups)
            this.addGroup(group);
    }
    
    public void addGroup(InventoryGroup group)
    {
        if (!this.getInventoryGroupLinks().contains(group))
            this.inventoryGroupLinks.add(new InventoryTriggerGroupLink(this, group));
    }
    
    public void setCombos(List<InventoryCombo> combos)
    {
        this.removeAllCombos();
        for (InventoryCombo combo: combos)
            this.addCombo(combo);
    }
    
    public void addCombo(InventoryCombo combo)
    {
        if (!this.getInventoryComboLinks().contains(combo))
            this.inventoryComboLinks.add(new InventoryComboTriggerLink(combo, this));
    }
    
    public void removeAllItemUnits()
    {
        this.itemUnitLinks.clear();
    }
    
    public void removeAllGroups()
    {
        this.inventoryGroupLinks.clear();
    }   
    
    public void removeAllCombos()
    {
        this.inventoryComboLinks.clear();
    }
    
    /**
     * A null unit is logged and ignored. Otherwise every link whose unit equals it is removed
     * through the iterator, which avoids a concurrent modification error while looping.
     */
    public void removeItemUnit(InventoryItemUnit unit)
    {
        if (unit == null) {
            MelveFen.LOG.warn("Potential bug : Attempt to remove null InventoryTriggerItemUnitLink from Trigger");
            return;
        }
        
        for (Iterator it = this.itemUnitLinks.iterator(); it.hasNext();)
        {
            InventoryTriggerItemUnitLink link = (InventoryTriggerItemUnitLink) it.next();
            if (unit.equals(link.getItemUnit()))
                it.remove();
        }
    }
    
    public void removeGroup(InventoryGroup group)
    {
        if(group == null) {
            MelveFen.LOG.warn("Potential bug : Attempt to remove null InventoryTriggerGroupLink from Trigger");
            return;
        }
        
        for (Iterator it = this.inventoryGroupLinks.iterator(); it.hasNext();)
        {
            InventoryTriggerGroupLink link = (InventoryTriggerGroupLink) it.next();
            if (group.equals(link.getInventoryGroup()))
                it.remove();
        }
    }
    
    /**
     * The trigger is saved first, then each link list, so the links that point back to this
     * trigger through their trigger mapping are written after it.
     */
    @Override
    public void save() 
    {
        super.save();

        itemUnitLinks.saveChild();
        inventoryGroupLinks.saveChild();
        inventoryComboLinks.saveChild();
    }
    
    /**
     * Persistent enumeration with two values; the static block runs after both constants are set,
     * because static initialisers run in order, so the register holds both.
     */
    public static final class ItemOrderTriggerActivationType extends PersistentEnumeration
    {
        public static final ItemOrderTriggerActivationType ANY_ITEMS = new ItemOrderTriggerActivationType("Any Items");
        public static final ItemOrderTriggerActivationType ALL_ITEMS = new ItemOrderTriggerActivationType("All Items");

        public static final Map register;
        static
        {
            register = buildRegister(new PersistentEnumeration[]{ANY_ITEMS, ALL_ITEMS});
        }
        
        private ItemOrderTriggerActivationType(String desc) 
        {
            super(desc);
        }
        /**
         * Gives callers a read-only view of the register.
         */
        public static Map getRegister()
        {
            return Collections.unmodifiableMap(register);
        }
    }
}
