/*
 * Represents a persisted docket image: a PNG image record with a group, label, print sequence, DPI
 * flag and system state, plus the triggers that decide when it is active. Trigger links are
 * DocketImageTrigger rows held in a writeable list owned by this object. addTrigger, removeTrigger
 * and getTriggers keep and read that list, and isActive passes it through the chosen
 * TriggerActivationStrategy. save and delete cascade to the image reference and the trigger links
 * as well as this object.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.image.ImageFormat;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

public class DocketImage extends PersistentObject implements Saveable, Sequenced, TriggerActivated 
{

    public static final Props Properties = new Props();

    private String imageGroup;
    private String label;
    private int sequence;
    private boolean highDpi;
    private SystemState systemState;
    private Reference<ConfigSmallImage> image;
    //database reference
    private PersistentWriteableList<DocketImageTrigger> triggerLinks;
    private TriggerActivationStrategy triggerActivationStrategy;
    private transient byte[] pushToDocket;

    /**
     * Only creates the property-backed image reference and trigger list; the other fields stay at
     * their Java defaults. Every other constructor must run this first.
     */
    @Deprecated
    public DocketImage()
    {
        image = createReference(Properties.IMAGE);
        triggerLinks = createWriteableList(Properties.TRIGGER_LINKS);
    }

    public DocketImage(String group, String label)
    {
        // Runs first so that image and triggerLinks exist before setImage and triggerLinks.add use
        // them; without it both would be null here.
        this();
        this.imageGroup = group;
        this.label = label;
        // The new image is named from the group and label, e.g. group "Kitchen" and label "Logo"
        // give "Docket Image:Kitchen Logo".
        setImage(new ConfigSmallImage("Docket Image:" + imageGroup + " " + label));
        image.get().setFormat(ImageFormat.PNG);
        systemState = SystemState.ACTIVE_STATE;
        sequence = 1;
        highDpi = true;
        // The default trigger is linked only when one exists, so a new image may start with no
        // trigger links at all.
        DefaultTrigger t = AbstractTrigger.getDefaultTriggerIfExists();
        if (t != null) {
            triggerLinks.add(new DocketImageTrigger(this, t));
        }
        triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;

    }

    public String getImageGroup()
    {
        return imageGroup;
    }

    public void setImageGroup(String imageGroup)
    {
        this.imageGroup = imageGroup;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isHighDpi()
    {
        return highDpi;
    }

    public void setHighDpi(boolean value)
    {
        this.highDpi = value;
    }

    @Override
    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public SystemState getSystemState()
    {
        return systemState;
    }

    public void setSystemState(SystemState systemState)
    {
        this.systemState = systemState;
    }


    public ConfigSmallImage getImage()
    {
        return image.get();
    }

    protected void setImage(ConfigSmallImage image)
    {
        this.image.set(image);
    }


    public List<DocketImageTrigger> getTriggerLinks()
    {
        // Callers get a read-only view; changes must go through addTrigger, removeTrigger or
        // setTriggerLinks.
        return triggerLinks.getUnmodifiable();
    }

    protected void setTriggerLinks(List<DocketImageTrigger> value)
    {
        // The new contents go into the list returned by clone() rather than straight into the list
        // instance held until now.
        triggerLinks = triggerLinks.clone();
        triggerLinks.set(value);
    }

    public void prepareForSave(SaveContext context)
    {
    }

    public int compareTo(Object o)
    {
        // Ordering is delegated to the shared SequenceComparator instance.
        return SequenceComparator.getInst().compare(this, o);
    }


    public TriggerActivationStrategy getTriggerActivationStrategy()
    {
        return triggerActivationStrategy;
    }


    public void setTriggerActivationStrategy(TriggerActivationStrategy value)
    {
        triggerActivationStrategy = value;
    }

    public boolean isActive(TriggerActivationContext context)
    {
        // The strategy receives this image and the context, and decides from the links whether the
        // image applies.
        return triggerActivationStrategy.isActive(this, context);
    }

    public boolean removeTrigger(AbstractTrigger trigger)
    {
        // Keeps the last matching link found. Because addTrigger never adds a second link for an
        // equal trigger, normally only one matches.
        DocketImageTrigger toRemove = null;
        for (DocketImageTrigger l : triggerLinks) {
            if (l.getTrigger().equals(trigger)) {
                toRemove = l;
            }
        }
        // Returns false without touching the list when no link matches.
        return toRemove != null && triggerLinks.remove(toRemove);
    }

    public TriggerLink addTrigger(AbstractTrigger trigger)
    {
        // A null trigger is ignored and yields null instead of a link.
        if (trigger == null) {
            return null;
        }
        for (DocketImageTrigger l : triggerLinks) {
            if (trigger.equals(l.getTrigger())) {
                // An existing link for an equal trigger is returned as is, so repeated calls do
                // not create duplicates.
                return l;
            }
        }
        DocketImageTrigger l = new DocketImageTrigger(this, trigger);
        triggerLinks.add(l);
        return l;
    }

    public void save() {
        // The image child is saved before this object and the trigger links after it. Keep this
        // order when adding further children.
        image.saveChild();
        PersistenceManager.save(this);
        triggerLinks.saveChild();
    }

   public void delete()
   {
       // Deletes in the reverse direction: this object first, then its links, then its image.
       PersistenceManager.delete(this);
        triggerLinks.deleteChild();
        image.deleteChild();
   }

    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Property descriptors used by createReference and createWriteableList in the no-argument
     * constructor.
     */
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<String> IMAGE_GROUP;
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property HIGH_DPI;
        public PropertiedObject.Property<ConfigSmallImage> IMAGE;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;

        public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<DocketImageTrigger> TRIGGER_LINKS;
    }

    public List<AbstractTrigger> getTriggers()
    {
        // Builds a new list in link order, sized up front to the number of links; changing it does
        // not change the links.
        ArrayList<AbstractTrigger> triggers = new ArrayList<AbstractTrigger>(triggerLinks.size());
        for (TriggerLink l : triggerLinks) {
            triggers.add(l.getTrigger());
        }
        return triggers;
    }
}
