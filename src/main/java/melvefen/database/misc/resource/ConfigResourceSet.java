/*
 * Models a tree of labelled resource groups, where each set may have a parent, a list of child
 * sets and a list of ConfigResource entries. The mutators keep the links in both directions: the
 * constructor registers a new set with its parent, and addResource points the resource back at
 * this set. Saving cascades from a set to its direct children and resources through saveChild.
 * Deleting detaches the set from its parent only when that parent is already expanded.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

public class ConfigResourceSet extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property<String> LABEL;
        public Property<ConfigResourceSet> PARENT;
        public Property<ConfigResourceSet> CHILDREN;
        public Property<ConfigResource> RESOURCES;
    }
    
    public static final Props Properties = new Props();
    
    public ConfigResourceSet()
    {
    }

    /**
     * Pass null for a root set; otherwise the parent's child list gains this set at once.
     */
    public ConfigResourceSet(String theLabel, ConfigResourceSet yourParent)
    {
        setLabel(theLabel);
        setParent(yourParent);
        
        if (yourParent != null)
        {
            yourParent.addChild(this);
        }
    }
    
    /**
     * Skips duplicates, so a child appears at most once.
     */
    protected void addChild(ConfigResourceSet newChild)
    {
        if (!children.contains(newChild))
        {
            children.add(newChild);
        }
    }
    
    protected void removeChild(ConfigResourceSet toRemove)
    {
        children.remove(toRemove);
    }
    
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
        
        // Null or blank labels such as "  " are stored as "<No Label>", so after this setter the
        // stored label is never empty.
        if (label == null || label.trim().isEmpty())
        {
            label = "<No Label>";
        }
    }
    
    public ConfigResourceSet getParent()
    {
        return parent.get();
    }

    protected void setParent(ConfigResourceSet resourceSet)
    {
        parent.set(resourceSet);
    }

    public List<ConfigResourceSet> getChildren()
    {
        return children.getUnmodifiable();
    }

    protected void setChildren(List<ConfigResourceSet> newChildren)
    {
        children.set(newChildren);
    }
    
    public List<ConfigResource> getResources()
    {
        return resources.getUnmodifiable();
    }
    
    /**
     * Scans the list and returns the first resource whose label equals name, or null when none
     * matches. A null name throws NullPointerException as soon as any resource exists.
     */
    public ConfigResource getResource(String name)
    {
        for (ConfigResource resource : resources)
        {
            if (name.equals(resource.getLabel()))
            {
                return resource;
            }
        }
        
        return null;
    }
    
    protected void setResources(List<ConfigResource> newResources)
    {
        resources.set(newResources);
    }

    @Override
    public void prepareForSave(SaveContext context){}

    /**
     * Saves this set first, then its direct children and its resources.
     */
    public void save()
    {
        PersistenceManager.save(this);
        children.saveChild();
        resources.saveChild();
    }
    
    public void delete()
    {
        PersistenceManager.delete(this);

        // Touches the parent only when the reference is non-null and already expanded; otherwise
        // the parent's child list is left as it is.
        if ((!parent.isNull()) && parent.isExpanded())
        {
            parent.get().removeChild(this);
        }
    }
    
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    public void addResource(ConfigResource configResource)
    {
        if (configResource == null)
        {
            throw new IllegalArgumentException("Cannot add a null resource to the set.");
        }
        
        // Adding the same resource twice is ignored. A newly added resource has its set pointed at
        // this set.
        if (!resources.contains(configResource))
        {
            resources.add(configResource);
            configResource.setResourceSet(this);
        }
    }
    
    public void removeResource(ConfigResource toRemove)
    {
        // Null is ignored. A resource that is not in the list still has its set reference cleared.
        if (toRemove != null)
        {
            resources.remove(toRemove);
            toRemove.setResourceSet(null);
        }
    }

    private String label;
    private Reference<ConfigResourceSet> parent = createReference(Properties.PARENT);
    private PersistentWriteableList<ConfigResourceSet> children = createWriteableList(Properties.CHILDREN);
    private PersistentWriteableList<ConfigResource> resources = createWriteableList(Properties.RESOURCES);
}
