/*
 * Persists a named group of inventory options, optionally tied to an item size, together with the
 * triggers that decide when the group applies. Options and trigger links are held in writeable
 * child lists. save() writes them after the group itself, and delete() removes them before it.
 * Activation is delegated: isActive hands the group and a context to the stored strategy, which
 * can read the triggers that getTriggers collects from the links. The static finders build
 * active-only queries with the query builder and load the results through the persistence manager.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.inventory.triggers.activation.TriggerActivationSupport;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "inventory_option_group")
@AccessType("property")
public class InventoryOptionGroup extends ModificationGroup implements TriggerActivated
{
    /**
     * Shared property descriptors. The lists and the reference below are created against them, and
     * the finders use them as query keys.
     */
    public static final Props Properties = new Props();

    public static class Props extends ModificationGroup.Props
    {
        public PropertiedObject.Property<InventoryOption> OPTIONS;
        public PropertiedObject.Property PRINTABLE;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<InventoryOptionGroupTriggerLink> TRIGGER_LINKS;
        public PropertiedObject.Property<InventoryOption> DEFAULT_OPTION;
    }

    /**
     * Callers only ever receive an unmodifiable view of this list, so changes go through
     * addOption, removeOption or setOptions.
     */
    private PersistentWriteableList<InventoryOption> options = createWriteableList(Properties.OPTIONS);
    private boolean printable = true;
    private int sequence;
    /**
     * Used until a persisted value or setTriggerActivationStrategy replaces it.
     */
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
    private PersistentWriteableList<InventoryOptionGroupTriggerLink> triggerLinks = createWriteableList(Properties.TRIGGER_LINKS);
    private Reference<InventoryOption> defaultOption = createReference(Properties.DEFAULT_OPTION);

    /**
     * Only options whose system_state is ACTIVE are loaded through this mapping, and it returns
     * the same unmodifiable view as getModifications.
     */
    @OneToMany(mappedBy = "optionGroup", targetEntity = InventoryOption.class, cascade = CascadeType.ALL)
    @Where(clause = "system_state = 'ACTIVE'")
    public List<InventoryOption> getOptions() {
        return getModifications();
    }

    @Override
    @Transient
    public List<InventoryOption> getModifications()
    {
        return this.options.getUnmodifiable();
    }

    public static InventoryOptionGroup findModificationGroup(String groupName, InventoryItemSize size) {
        // Matches on the label and on the size's ID, so size must be non-null. Two groups with the
        // same label but different sizes are therefore told apart.
        String sql = Query.select(InventoryOptionGroup.class).active(InventoryOptionGroup.class).equals(Properties.LABEL, groupName).equals(Properties.SIZE, size.getID()).toString();

        return PersistenceManager.getObject(InventoryOptionGroup.class, sql, new Object[0]);
    }

    public static List<InventoryOptionGroup> getOptionGroups() {
        // Returns every active group, with no filter on label or size.
        return PersistenceManager.getObjectList(InventoryOptionGroup.class, Query.select(InventoryOptionGroup.class).active(InventoryOptionGroup.class).toString(), null);
    }

    @Column(name = "printable")
    public boolean isPrintable()
    {
        return printable;
    }

    public void setPrintable(boolean value)
    {
        this.printable = value;
    }

    @Override
    public String toString() {
        // Prefers the size's short name and falls back to its label when the short name is empty.
        // For example, label Milk with short name L gives Milk(L); with an empty short name and
        // size label Large it gives Milk(Large); with no size it gives just Milk.
        String size = null;
        if (this.getSize() != null) {
            if (!this.getSize().getShortName().isEmpty()) {
                size = this.getSize().getShortName();
            } else {
                size = this.getSize().getLabel();
            }
        }
        if (size != null) {
            return this.getLabel() + "(" + size + ")";
        } else {
            return this.getLabel();
        }
    }

    public void setOptions(List<InventoryOption> options)
    {
        this.options = this.options.clone();
        this.options.set(options);
    }

    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy") })
    @Column(name = "trigger_activation_strategy")
    public TriggerActivationStrategy getTriggerActivationStrategy()
    {
        return triggerActivationStrategy;
    }

    @Override
    @Transient
    public List<AbstractTrigger> getTriggers()
    {
        // A new list is built on each call in link order, so editing it does not change the links;
        // use addTrigger or removeTrigger for that.
        List<AbstractTrigger> triggers = new ArrayList<AbstractTrigger>();
        for (InventoryOptionGroupTriggerLink link : getTriggerLinks()) {
            triggers.add(link.getTrigger());
        }

        return triggers;
    }

    @Override
    @Transient
    public boolean isActive(TriggerActivationContext context)
    {
        // The group only supplies itself and the context; the rule for combining triggers belongs
        // to the strategy, which is ANY_TRIGGERS by default.
        return getTriggerActivationStrategy().isActive(this, context);
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int seq) {
        this.sequence = seq;
    }

    @Override
    public int compareTo(Object other) {
        return Sequenced.SequenceComparator.getInst().compare(this, other);
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger trig)
    {
        // The link records both the trigger and this group, so it is stored against the group when
        // the trigger-link list is saved.
        InventoryOptionGroupTriggerLink link = new InventoryOptionGroupTriggerLink(trig, this);
        triggerLinks.add(link);
        return link;
    }

    @Override
    public boolean removeTrigger(AbstractTrigger trig)
    {
        // Every link whose trigger equals trig is removed, not just the first. Each one is
        // soft-deleted through deleteChild before it leaves the list, and true means at least one
        // matched.
        boolean removed = false;
        Iterator<InventoryOptionGroupTriggerLink> it = triggerLinks.iterator();
        while (it.hasNext()) {
            TriggerLink link = it.next();
            if (link.getTrigger().equals(trig)) {
                link.deleteChild();
                it.remove();
                removed = true;
            }
        }

        return removed;
    }

    protected void setTriggerLinks(List<InventoryOptionGroupTriggerLink> links)
    {
        triggerLinks = triggerLinks.clone();
        triggerLinks.set(links);
    }

    @OneToMany(mappedBy = "inventoryOptionGroup", targetEntity = InventoryOptionGroupTriggerLink.class, cascade = CascadeType.ALL)
    protected List<InventoryOptionGroupTriggerLink> getTriggerLinks()
    {
        return triggerLinks.getUnmodifiable();
    }

    @Override
    public void save()
    {
        // The group is saved before its option and trigger-link children; delete() runs in the
        // reverse order.
        super.save();
        options.saveChild();
        triggerLinks.saveChild();
    }

    @Override
    public void delete()
    {
        triggerLinks.deleteChild();
        options.deleteChild();
        super.delete();
    }

    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy newStrategy)
    {
        this.triggerActivationStrategy = newStrategy;
    }

    public void setTriggers(List<AbstractTrigger> triggers)
    {
        // Replacing the whole trigger set is left to TriggerActivationSupport, which is built
        // around this group.
        new TriggerActivationSupport(this).setTriggers(triggers);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_inventory_option")
    public InventoryOption getDefaultOption()
    {
        return defaultOption.get();
    }

    public void setDefaultOption(InventoryOption newDefault)
    {
        defaultOption.set(newDefault);
    }

    public void removeOption(InventoryOption o) {
        // Unlike addOption, this method makes no null check.
        options.remove(o);
    }

    public void addOption(InventoryOption o) {
        // A null option is ignored without error.
        if (o != null) {
            options.add(o);
        }
    }

}
