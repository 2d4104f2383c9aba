/*
 * Persistent record for one configuration resource: a label, a path, a resource type, a system
 * state, a millisecond value and a link to the owning ConfigResourceSet. Plain fields hold most of
 * these values, but the owning set goes through a Reference built from the shared Properties
 * descriptor. Saving, deleting and change checks all pass this object to PersistenceManager.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.dbconstants.SystemState;

public class ConfigResource extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public Property<SystemState> SYSTEM_STATE;
        public Property<String> LABEL;
        public Property<String> RESOURCE_PATH;
        public Property<ConfigResourceType> RESOURCE_TYPE;
        public Property<ConfigResourceSet> RESOURCE_SET;
        public Property<Long> MILLI_SECONDS;
    }

    /**
     * One shared descriptor instance; the reference field below is created from its RESOURCE_SET
     * entry.
     */
    public static final Props Properties = new Props();

    public ConfigResource()
    {
    }

    /**
     * Marks a new resource as active. The path, the set and the milliseconds stay null until they
     * are set.
     */
    public ConfigResource(String labelValue, ConfigResourceType theType)
    {
        systemState = SystemState.ACTIVE_STATE;
        setLabel(labelValue);
        setResourceType(theType);
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public String getResourcePath()
    {
        return resourcePath;
    }

    public void setResourcePath(String value)
    {
        resourcePath = value;
    }

    public ConfigResourceType getResourceType()
    {
        return resourceType;
    }

    public void setResourceType(ConfigResourceType value)
    {
        resourceType = value;
    }

    /**
     * Read through the Reference object, not a plain field, so the persistence layer resolves the
     * owning set.
     */
    public ConfigResourceSet getResourceSet()
    {
        return resourceSet.get();
    }

    public void setResourceSet(ConfigResourceSet value)
    {
        resourceSet.set(value);
    }
    
    public SystemState getSystemState()
    {
        return systemState;
    }
    
    public void setSystemState(SystemState value)
    {
        systemState = value;
    }
    
    public Long getMilliSeconds()
    {
        return milliSeconds;
    }
    
    public void setMilliSeconds(Long value)
    {
        milliSeconds = value;
    }
 
    /**
     * Nothing needs preparing before a save, because this class has no derived values to refresh.
     */
    @Override
    public void prepareForSave(SaveContext context){}

    public void save()
    {
        PersistenceManager.save(this);
    }
    
    public void delete()
    {
        PersistenceManager.delete(this);
    }
    
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    private String label;
    private String resourcePath;
    private ConfigResourceType resourceType;
    private SystemState systemState;
    /**
     * Created for each instance from Properties.RESOURCE_SET. ConfigResourceSet.addResource and
     * removeResource write it through setResourceSet.
     */
    private Reference<ConfigResourceSet> resourceSet = createReference(Properties.RESOURCE_SET);
    private Long milliSeconds;
}
