/*
 * Holds a configured upsell: label, description, state, suggested item or group, the inventory
 * items it offers, and the triggers that decide when it applies. Items and triggers are kept as
 * lists of UpsellItem and UpsellTriggerLink children. The add methods return an existing match
 * instead of adding a duplicate, and the remove methods drop the last match. getTriggers and
 * getInventoryItems build cached plain lists, and any add or remove that changes a list clears the
 * matching cache. save writes the resource set, then this row, then both child lists.
 */
package melvefen.database.upsell;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.resource.ConfigResourceSet;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * A suggested upsell for an item. 
 */

@Entity
@Table(name = "upsell_suggestion")
public class UpsellSuggestion extends PersistentObject implements Saveable, Sequenced, TriggerActivated
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<String> DESCRIPTION;
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<ConfigResourceSet> RESOURCE_SET;
		public PropertiedObject.Property<InventoryItem> SUGGESTED_ITEM;
		public PropertiedObject.Property<InventoryGroup> SUGGESTED_GROUP;
		public PropertiedObject.Property UPGRADE;
		public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<UpsellItem> UPSELL_ITEMS;
		public PropertiedObject.Property<UpsellTriggerLink> TRIGGER_LINKS;
		public PropertiedObject.Property REPEATED;
	}
	
	/**
	 * This default label is what createNew builds the resource set name from.
	 */
	private String label = "New Upsell";
	
	private String description = "";
	
	private SystemState systemState = SystemState.ACTIVE_STATE;

	private Reference<ConfigResourceSet> resourceSet = createReference(Properties.RESOURCE_SET);
	private Reference<InventoryItem> suggestedItem = createReference(Properties.SUGGESTED_ITEM);
	private Reference<InventoryGroup> suggestedGroup = createReference(Properties.SUGGESTED_GROUP);

	private boolean upgrade = false;
	
	// Default: all means we need all triggers to be active on the group before the upsell is active. 
	private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
	
	private int sequence = 0;
	
	private PersistentWriteableList<UpsellItem> upsellItems = createWriteableList(Properties.UPSELL_ITEMS);
	
	private PersistentWriteableList<UpsellTriggerLink> triggerLinks = createWriteableList(Properties.TRIGGER_LINKS);

	private boolean repeated = false;
	
	/**
	 * Transient caches that are built on first use and cleared when the add and remove methods
	 * change the lists.
	 */
	private transient List<AbstractTrigger> cachedTriggers;
	private transient List<InventoryItem> cachedUpsells;

	@Deprecated
	public UpsellSuggestion()
	{
	}
	
	/**
	 * Unlike the deprecated constructor, this attaches a resource set. Example: it is named
	 * "Upsell Resource:New Upsell", and setLabel("Chips") later renames it to
	 * "UpsellSuggestion:Chips".
	 */
	public static UpsellSuggestion createNew()
	{
		UpsellSuggestion suggestion = new UpsellSuggestion();
		suggestion.setResourceSet(new ConfigResourceSet("Upsell Resource:" + suggestion.getLabel(), null));
		return suggestion;
	}
	
	public void setSystemState(SystemState value){systemState = value;}
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name="system_state")
	public SystemState getSystemState() {return systemState;}
	
	@Column(name="label")
	@Basic(optional=false)
	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
		// A suggestion built with the bare constructor has no resource set, so renaming it is
		// skipped.
		if(getResourceSet() != null)
		{
			getResourceSet().setLabel("UpsellSuggestion:" + label);
		}
	}

	@Column(name="description")
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String value)
	{
		description = value;
	}

	/**
	 * Transient: the resource set is not mapped here; save and delete handle it through the
	 * reference.
	 */
	@Transient
	public ConfigResourceSet getResourceSet()
	{
		return resourceSet.get();
	}

	public void setResourceSet(ConfigResourceSet value)
	{
		resourceSet.set(value);
	}

	/**
	 * May be null.
	 */
	@ManyToOne(optional=true)
	@JoinColumn(name = "fk_inventory_item")
	public InventoryItem getSuggestedItem()
	{
		return suggestedItem.get();
	}

	public void setSuggestedItem(InventoryItem value)
	{
		suggestedItem.set(value);
	}

	@ManyToOne
	@JoinColumn(name = "fk_inventory_group")
	public InventoryGroup getSuggestedGroup()
	{
		return suggestedGroup.get();
	}

	public void setSuggestedGroup(InventoryGroup value)
	{
		suggestedGroup.set(value);
	}

	@Column(name="upgrade")
	public boolean isUpgrade()
	{
		return upgrade;
	}

	public void setUpgrade(boolean value)
	{
		upgrade = value;
	}

	/**
	 * Stored through an enum mapping type that is given TriggerActivationStrategy's class name.
	 */
	@Override
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers" + ".activation.TriggerActivationStrategy"))
	@Column(name="trigger_activation")
	public TriggerActivationStrategy getTriggerActivationStrategy()
	{
		return triggerActivationStrategy;
	}
	
	@Override
	public void setTriggerActivationStrategy(TriggerActivationStrategy triggerActivation)
	{
		triggerActivationStrategy = triggerActivation;
	}

	@Override
	@Column(name="sequence")
	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	@OneToMany(mappedBy = "upsellSuggestion", targetEntity = UpsellItem.class)
	public List<UpsellItem> getUpsellItems()
	{
		return upsellItems;
	}

	protected void setUpsellItems(List<UpsellItem> values)
	{
		upsellItems.set(values);
	}

	/**
	 * The cascade covers trigger links, including their removal on delete. Upsell items carry no
	 * cascade and are written by save and delete through the list's child calls.
	 */
	@OneToMany(mappedBy = "upsellSuggestion", targetEntity = UpsellTriggerLink.class)
	@Cascade({CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN})
	public List<UpsellTriggerLink> getTriggerLinks()
	{
		return triggerLinks;
	}

	protected void setTriggerLinks(List<UpsellTriggerLink> values)
	{
		triggerLinks.set(values);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
	}
	
	/**
	 * Sorts in descending order, i.e. higher number = higher priority
	 */
	@Override
	public int compareTo(Object o)
	{
		if(o instanceof Sequenced)
		{
			// Subtracting this sequence from the other's gives descending order. Example: this 2
			// and the other 5 gives 3, so this sorts after. Non-Sequenced objects compare as
			// equal.
			return ((Sequenced)o).getSequence() - sequence;
		}
		return 0;
	}
	
	@Override
	public void save()
	{
		// The resource set is saved before this row, and both child lists after it.
		resourceSet.saveChild();
		PersistenceManager.save(this);
		upsellItems.saveChild();
		triggerLinks.saveChild();
	}
	@Override
	public void delete()
	{
		// Trigger links are not deleted explicitly here; the DELETE cascade on getTriggerLinks
		// covers them.
		PersistenceManager.delete(this);
		resourceSet.deleteChild();
		upsellItems.deleteChild();
	}	
	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
	
	@Override
	public boolean isActive(TriggerActivationContext context)
	{
		return triggerActivationStrategy.isActive(this, context);
	}
	
	@Override
	@Transient
	public List<AbstractTrigger> getTriggers()
	{
		if(cachedTriggers == null)
		{
			cachedTriggers = new ArrayList<AbstractTrigger>(triggerLinks.size());
			// Reads each link's trigger in list order; the cache stays until an add or remove
			// changes the links.
			for(UpsellTriggerLink link : triggerLinks)
			{
				cachedTriggers.add(link.getTrigger());
			}
		}
		
		return cachedTriggers;
	}
	
	@Override
	public boolean removeTrigger(AbstractTrigger theTrigger)
	{
		UpsellTriggerLink trigger = null;
		
		for(UpsellTriggerLink next : triggerLinks)
		{
			// The loop does not stop at a match, so if duplicates exist the last one is removed.
			if(next.getTrigger().equals(theTrigger))
			{
				trigger = next;
			}
		}
		
		if(trigger!=null)
		{
			triggerLinks.remove(trigger);
			cachedTriggers=null;
		}
		
		return trigger!=null;
	}
	
	@Override
	public TriggerLink addTrigger(AbstractTrigger theTrigger)
	{
		UpsellTriggerLink newLink=null;
		for(UpsellTriggerLink next : triggerLinks)
		{
			if(next.getTrigger().equals(theTrigger))
			{
				newLink=next;
			}
		}
		
		// A new link is added only when none matches this trigger; an existing link is returned
		// unchanged and the cache kept.
		if(newLink==null)
		{
			newLink = new UpsellTriggerLink(this, theTrigger);
			triggerLinks.add(newLink);
			cachedTriggers=null;
		}
		return newLink;
	}
	
	public UpsellItem addInventoryItem(InventoryItem invItem)
	{
		UpsellItem newItem = null;
		for(UpsellItem item : upsellItems)
		{
			// Items are matched by equals on the inventory item; a matching item already present
			// is returned instead of a second entry being added.
			if(item.getInventoryItem().equals(invItem))
			{
				newItem = item;
			}
		}
		
		if(newItem == null)
		{
			newItem = new UpsellItem(this, invItem);
			upsellItems.add(newItem);
			cachedUpsells = null;
		}
		return newItem;
	}
	
	public boolean removeInventoryItem(InventoryItem invItem)
	{
		UpsellItem toRemove = null;
		for(UpsellItem item : upsellItems)
		{
			if(item.getInventoryItem().equals(invItem))
			{
				toRemove = item;
			}
		}
		
		if(toRemove != null)
		{
			upsellItems.remove(toRemove);
			cachedUpsells = null;
		}
		return toRemove != null;
	}
	
	@Transient
	public List<InventoryItem> getInventoryItems()
	{
		if(cachedUpsells == null)
		{
			cachedUpsells = new ArrayList<InventoryItem>();
			// Built in upsell item order and kept until addInventoryItem or removeInventoryItem
			// changes the list.
			for(UpsellItem item : upsellItems)
			{
				cachedUpsells.add(item.getInventoryItem());
			}
		}
		
		return cachedUpsells;
	}

	
	@Column(name="repeated")
	public boolean isRepeated()
	{
		return repeated;
	}

	/**
	 * Can the upsell be added more than once. defaults to false
	 */
	public void setRepeated(boolean value)
	{
		repeated = value;
	}
	
	@Override
	public String toString()
	{
		// A null label prints as a placeholder rather than "null".
		return label != null ? label : "<No Label>";
	}
}
