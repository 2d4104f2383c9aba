/*
 * Tracks two timestamps, when user data was last updated and when it was last synchronised, kept
 * in a store_sync row. getStoreSync returns the first stored row, or a new unsaved instance whose
 * timestamps both start at time zero (the epoch) when none exists; save, delete and hasChanged
 * hand the object straight to PersistenceManager.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;
import java.util.List;

import javax.persistence.Table;

@SuppressWarnings("serial")
@Table(name = "store_sync")
public class StoreSync extends PersistentObject implements Saveable 
{
    public static class Props extends PersistentObject.Props
    {
        public Props()
        {
        }
        
        public PropertiedObject.Property<Date> LAST_USER_UPDATE;
        public PropertiedObject.Property<Date> LAST_USER_SYNC;
    }

    public static final Props Properties = new Props();
    
    /**
     * Both fields start at the epoch rather than null, so a fresh record compares as older than
     * any real timestamp.
     */
    private Date lastUserUpdate = new Date(0);
    private Date lastUserSync = new Date(0);
    
    public Date getLastUserUpdate()
    {
        return lastUserUpdate;
    }
    
    public void setLastUserUpdate(Date date)
    {
        lastUserUpdate = date;
    }
    
    public Date getLastUserSync()
    {
        return lastUserSync;
    }
    
    public void setLastUserSync(Date date)
    {
        lastUserSync = date;
    }
    
    @Override
    public void prepareForSave(SaveContext context)
    {
        
    }
    
    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    /**
     * Selects every row and takes the first; a null or empty list yields a new instance that is
     * not stored until save is called.
     */
    public static StoreSync getStoreSync()
    {
        List<StoreSync> storeSyncList = PersistenceManager.getObjectList(StoreSync.class,
                Query.select(StoreSync.class).toString());

        StoreSync storeSync = null;
        if ((storeSyncList != null) && (!storeSyncList.isEmpty()))
            storeSync = storeSyncList.get(0);
        else
            storeSync = new StoreSync();
         
        return storeSync;
    }

    @Override
    public String toString()
    {
        return "StoreSync [lastUserUpdate=" + lastUserUpdate + ", lastUserSync=" + lastUserSync + "]";
    }
}
