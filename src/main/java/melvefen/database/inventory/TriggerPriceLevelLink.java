/*
 * Persists one link between a price level and a trigger as a table row holding two foreign keys.
 * Property access makes Hibernate read and write the link through the getters and setters. Both
 * ends are held in Reference fields created from the static Props descriptors. The link saves
 * itself as a child only while both ends are set; otherwise it deletes itself.
 */
package melvefen.database.inventory;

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

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_trigger_price_level_link")
@AccessType("property")
public class TriggerPriceLevelLink extends PersistentObject implements SaveableChild, TriggerLink
{
    /**
     * Shared property descriptors that the instance fields pass to createReference. Static
     * initialisation guarantees they exist before any instance field is initialised.
     */
    public static final TriggerPriceLevelLink.Props Properties = new TriggerPriceLevelLink.Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;

    }

    private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);
    private Reference<AbstractTrigger> trigger = createReference(Properties.TRIGGER);

    /**
     * No-argument constructor used when the persistence layer instantiates the entity; both ends
     * start unset.
     */
    public TriggerPriceLevelLink(){}

    public TriggerPriceLevelLink(PriceLevel level, AbstractTrigger newTrigger)
    {
        setPriceLevel(level);
        setTrigger(newTrigger);
    }

    /**
     * @return the priceLevel
     */
    @ManyToOne(targetEntity = PriceLevel.class)
    @JoinColumn(name="FK_inventory_price_level", referencedColumnName = "ID")
    public PriceLevel getPriceLevel()
    {
        return priceLevel.get();
    }

    /**
     * @param newPriceLevel the priceLevel to set
     */
    public void setPriceLevel(PriceLevel newPriceLevel)
    {
        priceLevel.set(newPriceLevel);
    }

    /**
     * @return the trigger
     */
    @ManyToOne(targetEntity = AbstractTrigger.class)
    @JoinColumn(name="FK_inventory_trigger", referencedColumnName="ID")
    public AbstractTrigger getTrigger()
    {
        return trigger.get();
    }

    /**
     * @param newTrigger the trigger to set
     */
    public void setTrigger(AbstractTrigger newTrigger)
    {
        trigger.set(newTrigger);
    }

    /**
     * @see au.com.melvefen.persistence.SaveableChild#deleteChild()
     */
    public void deleteChild()
    {
        // Clears both references before the delete, so the removed link no longer points at either
        // entity.
        setPriceLevel(null);
        setTrigger(null);
        PersistenceManager.deleteChild(this);
    }

    /**
     * @see au.com.melvefen.persistence.SaveableChild#hasChildChanged()
     */
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * @see au.com.melvefen.persistence.SaveableChild#saveChild()
     */
    public void saveChild()
    {
        // A link missing either end is deleted instead of saved, so clearing one side and then
        // saving removes the row.
        if (getTrigger() == null || getPriceLevel() == null)
        {
            deleteChild();
        }
        else
        {
            PersistenceManager.saveChild(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see au.com.melvefen.persistence.PersistentObject#prepareForSave(au.com.melvefen.persistence.SaveContext)
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }
}
