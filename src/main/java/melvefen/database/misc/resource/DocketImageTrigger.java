/*
 * Persisted link between one DocketImage and one trigger, stored as two property-backed
 * references. DocketImage creates these links and keeps them in its trigger list. Through
 * TriggerLink, this class saves and deletes as a child object, and its text form is the trigger's.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;

public class DocketImageTrigger extends PersistentObject implements TriggerLink
{
       public static final Props Properties = new Props();

    public static final class Props extends PersistentObject.Props {

        public PropertiedObject.Property<DocketImage> IMAGE;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;

    }


    private Reference<DocketImage> image;
    private Reference<AbstractTrigger> trigger;

    /**
     * Only sets up the two reference wrappers; the public constructor relies on this before it
     * sets either reference.
     */
    @Deprecated
    public DocketImageTrigger()
    {
        image = createReference(Properties.IMAGE);
        trigger = createReference(Properties.TRIGGER);

    }

    public DocketImageTrigger(DocketImage image, AbstractTrigger trigger)
    {
        this();
        if (image == null || trigger == null) {
            // Both ends are required, so a link made through this constructor never points at a
            // missing image or trigger.
            throw new IllegalArgumentException("Cannot have a null image or trigger");
        }
        this.trigger.set(trigger);
        this.image.set(image);

    }

    public DocketImage getImage()
    {
        return image.get();
    }

    protected void setImage(DocketImage value)
    {
        image.set(value);
    }

    public AbstractTrigger getTrigger()
    {
        return trigger.get();
    }

    protected void setTrigger(AbstractTrigger value)
    {
        trigger.set(value);
    }

    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);

    }

    public boolean hasChildChanged()
    {
        // Changed-ness is reported as the result of isPersistent().
        return isPersistent();
    }

    public void prepareForSave(SaveContext context)
    {
    }
     public String toString (){
        // Falls back to "No Trigger" when the trigger reference is empty.
        return getTrigger() == null? "No Trigger":getTrigger().toString();
    }

}
