/*
 * Base for persistent child rows that link to an inventory trigger through the
 * FK_inventory_trigger column. Each subclass supplies the property descriptor that the trigger
 * reference is built from. Saving a link requires its trigger to be persisted first.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

@MappedSuperclass
public abstract class AbstractTriggerLink extends PersistentObject implements SaveableChild, TriggerLink {

    public static class Props extends PersistentObject.Props {}

    public static final Props Properties = new Props();

    public AbstractTriggerLink() {
        super();
    }

    @Transient
    protected abstract PropertiedObject.Property<AbstractTrigger> getTriggerProperty();

    public AbstractTriggerLink(AbstractTrigger trig) {
        super();
        setTrigger(trig);
    }

    /**
     * The field initializer runs after super() and before any constructor body, so the reference
     * already exists when the trigger-taking constructor calls setTrigger.
     */
    private Reference<AbstractTrigger> trigger = createReference(getTriggerProperty());

    public void setTrigger(AbstractTrigger newTrigger) {
        trigger.set(newTrigger);
    }

    @Override
    @ManyToOne
    @JoinColumn(name = "FK_inventory_trigger")
    public AbstractTrigger getTrigger() {
        return trigger.get();
    }

    public void collapseTrigger() {
        trigger.collapse();
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        // Refuses to save a link whose trigger has no persistent identity yet, and throws
        // IllegalStateException instead of passing the link to PersistenceManager.
        if (!getTrigger().isPersistent()) {
            throw new IllegalStateException("Trigger must be persisted before saving this link.");
        }

        PersistenceManager.saveChild(this);
    }
}
