/*
 * Stores one link between an upsell suggestion and a trigger as a row of upsell_trigger_link, with
 * a foreign key to each. UpsellSuggestion.addTrigger creates these and keeps them in its trigger
 * link list, whose cascade and save call persist them. As a child, its own save, delete and change
 * check go straight to the child methods of PersistenceManager. getTrigger fulfils TriggerLink and
 * is how UpsellSuggestion.getTriggers reads each trigger back.
 */
package melvefen.database.upsell;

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

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

/**
 * A link between an upsell suggestion and a trigger.
 */
@Entity
@Table(name = "upsell_trigger_link")
public class UpsellTriggerLink extends PersistentObject implements SaveableChild, TriggerLink
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<UpsellSuggestion> UPSELL_SUGGESTION;
		public PropertiedObject.Property<AbstractTrigger> TRIGGER;
	}
	
	/**
	 * The trigger is held in a Reference keyed by TRIGGER, matching the fk_inventory_trigger
	 * column on getTrigger.
	 */
	private Reference<AbstractTrigger> trigger = createReference(Properties.TRIGGER);
	
	private Reference<UpsellSuggestion> upsellSuggestion = createReference(Properties.UPSELL_SUGGESTION);
	
	public UpsellTriggerLink()
	{
		super();
	}
	
	/**
	 * The owner is set first and then the trigger. The owner setter is protected, so outside the
	 * package and subclasses a link's suggestion is fixed at construction.
	 */
	public UpsellTriggerLink(UpsellSuggestion suggestion, AbstractTrigger theTrigger)
	{
		setUpsellSuggestion(suggestion);
		setTrigger(theTrigger);
	}
	
	@Override
	@ManyToOne
	@JoinColumn(name = "fk_inventory_trigger")
	public AbstractTrigger getTrigger()
	{
		return trigger.get();
	}

	public void setTrigger(AbstractTrigger value)
	{
		trigger.set(value);
	}

	@ManyToOne
	@JoinColumn(name = "fk_upsell_suggestion")
	public UpsellSuggestion getUpsellSuggestion()
	{
		return upsellSuggestion.get();
	}

	protected void setUpsellSuggestion(UpsellSuggestion value)
	{
		upsellSuggestion.set(value);
	}

	/**
	 * No preparation is needed before saving.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
	}
	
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
	
	/**
	 * The change check uses the general hasChanged, as UpsellSuggestion does, rather than a
	 * child-specific call.
	 */
	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChanged(this);
	}	
}
