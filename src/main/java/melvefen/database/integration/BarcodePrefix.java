/*
 * Persistent barcode prefix in config_barcode_prefixes, made up of a required prefix string, a
 * required internal flag and an optional display name. A new object starts with an empty prefix
 * and internal set to true. save, delete and hasChanged delegate to PersistenceManager, and
 * toString returns just the prefix.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table( name = "config_barcode_prefixes"
       )
public class BarcodePrefix extends PersistentObject implements Saveable

{

    public static class Props extends PersistentObject.Props
	{
		public Property<String> PREFIX;
		public Property INTERNAL;
		public Property<String> NAME;
	}
	
	public static final BarcodePrefix.Props Properties = new BarcodePrefix.Props();
	
    /**
     * No-argument constructor needed by JPA entities; the field defaults below apply.
     */
    @Deprecated
    public
    BarcodePrefix()
    {
    }
    
    @Override
    public
    void prepareForSave(SaveContext context)
	{
	}
    
    /**
     * Mapped as non-optional; the empty-string default keeps a fresh object non-null here until
     * setPrefix is called.
     */
    @Column(name="prefix")
    @Basic(optional=false)
    public
    String getPrefix()
    {
        return prefix; 
    }
    
    public
    void setPrefix(String value)
    {
        this.prefix = value; 
    }
    private String prefix = "";
    
    
    @Column(name="internal")
    @Basic(optional=false)
    public
    boolean isInternal()
    {
        return internal; 
    }
    
    public
    void setInternal(boolean value)
    {
        this.internal = value; 
    }
	private boolean internal = true;
    
    
    @Column(name="name")
    @Basic(optional=true)
    public
    String getName()
    {
        return name; 
    }
    
    public
    void setName(String value)
    {
        this.name = value; 
    }
	private String name;
    
    /**
     * Returns the bare prefix, which is empty for a new object that was never given one.
     */
    @Override
    public String toString()
    {
        return prefix;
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
}
