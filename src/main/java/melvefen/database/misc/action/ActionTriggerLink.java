/*
 * Joins one ConfigAction to one AbstractTrigger as a row of config_action_trigger, and both
 * foreign keys are mapped as required. ConfigAction.addTrigger creates these links and points them
 * back at the action. The action's mappedBy list is the other side of that relationship. Storage
 * goes through the child operations of PersistenceManager rather than the top-level save and
 * delete.
 */
package melvefen.database.misc.action;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

@Entity
@Table(name = "config_action_trigger")
public class ActionTriggerLink extends PersistentObject implements TriggerLink {
    public static final ActionTriggerLink.Props Properties = new ActionTriggerLink.Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<ConfigAction> CONFIG_ACTION;
		public PropertiedObject.Property<AbstractTrigger> TRIGGER;
	}
	
	/**
	 * Each Reference is tied to its Props descriptor.
	 */
	private Reference<ConfigAction> configAction = createReference(Properties.CONFIG_ACTION);
	private Reference<AbstractTrigger> trigger = createReference(Properties.TRIGGER);
	
	@ManyToOne(optional = false)
	@JoinColumn(name = "fk_config_action", referencedColumnName = "ID")
	public ConfigAction getConfigAction() {
		return this.configAction.get();
	}
	
	public void setConfigAction(ConfigAction value) {
		this.configAction.set(value);
	}
	
	@ManyToOne(optional = false)
	@JoinColumn(name = "fk_inventory_trigger", referencedColumnName = "ID")
	@Override
	public AbstractTrigger getTrigger() {
		return this.trigger.get();
	}
	
	public void setTrigger(AbstractTrigger value) {
		this.trigger.set(value);
	}
	
	@Override
	public String toString() {
		// Uses ConfigAction.toString, which shows the label or "<No Label>".
		return "Link from " + this.getConfigAction() + " to " + this.getTrigger();
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void saveChild() {
		// Goes through PersistenceManager's child save, not save().
		PersistenceManager.saveChild(this);
	}
	
	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
}
