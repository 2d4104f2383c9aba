/*
 * Persistent record pairing a version string with the moment it was first used. A new instance is
 * stamped with the running MelveFen.VERSION and the current time, and the setters can overwrite
 * both before saving. Saving, deleting and change detection are all passed to PersistenceManager,
 * and prepareForSave adds no preparation of its own.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.MelveFen;

public class SystemVersionHistory extends PersistentObject implements Saveable {
    
    //<editor-fold defaultstate="collapsed" desc="PersistentObject Boilerplate">
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<String> VERSION_STRING;
        public PropertiedObject.Property<Date> FIRST_USED;
    }
    //</editor-fold>
    
        
    private String versionString;
    private Date firstUsed;
    
    /**
     * Both fields are filled at construction, so a freshly built record already describes the
     * running version as first used now.
     */
    public SystemVersionHistory() {
        this.versionString = MelveFen.VERSION.toString();
        this.firstUsed = new Date();
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String version) {
        this.versionString = version;
    }

    public Date getFirstUsed() {
        return firstUsed;
    }

    public void setFirstUsed(Date firstUsed) {
        this.firstUsed = firstUsed;
    }
    
    @Override
    public void prepareForSave(SaveContext context) {   
    }
    
    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString() {
        // Renders as "<version> from <date>", with the date in the format returned by
        // DateTimeUtils.getDateOfBirthFormat().
        return versionString+" from "+DateTimeUtils.getDateOfBirthFormat().format(firstUsed);
    }
}
