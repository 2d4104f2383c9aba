/*
 * Stores one configuration value as text under a category and name, and turns it into a Boolean or
 * Long on request, falling back to a caller-supplied default. getCustomParameter looks up a row by
 * both keys. delete only marks the row as deleted, so the row is kept.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_store_custom_parameter")
@AccessType("property")
public class CustomParameter extends PersistentObject
implements Saveable
{

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> CATEGORY;
        public PropertiedObject.Property<String> NAME;
        public PropertiedObject.Property<String> VALUE;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
    }
    
    private String category;
    private String name;
    private String value;
    /**
     * Holds a plain string rather than an enum; new objects start as "ACTIVE" and delete()
     * switches this to "DELETED".
     */
    private String systemState = "ACTIVE";
    
    /**
     * Leaves category, name and value null; only systemState gets its initial value.
     */
    @Deprecated
    public CustomParameter(){}
    
    public CustomParameter(String paramCategory, String paramName, String paramValue)
    {
        category = paramCategory;
        name = paramName;
        value = paramValue;
    }

    @Column(name = "category")
    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }
    
    public void setName(String newName)
    {
        name = newName;
    }

    @Column(name = "name")
    public String getName()
    {
        return name;
    }

    @Column(name = "value")
    public String getValue()
    {
        return value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
    @Column(name = "system_state")
    public String getSystemState(){
        return systemState;
    }
    
    public void setSystemState(String systemState){
        this.systemState = systemState;
    }
    
    @Override
    public void delete()
    {
        // A soft delete: the row stays in the table with its state changed, then goes through the
        // normal save path.
        setSystemState("DELETED");
        save();
    }
    
    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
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
    
    public static CustomParameter getCustomParameter(String category, String name){
        // Matches on both category and name, so two parameters with the same name in different
        // categories stay separate.
        return PersistenceManager.getObject(CustomParameter.class, Query.select(CustomParameter.class).equals(Properties.CATEGORY, category).equals(Properties.NAME, name).toString());
    }
    
    public Boolean getBoolean(Boolean defaultValue){
        // A missing value gives the default, not false.
        if(value == null){
            return defaultValue;
        }
        try{
            // Boolean.valueOf gives true only for "true" in any letter case. Any other text, for
            // example "yes" or "1", gives false rather than the default.
            return Boolean.valueOf(value);
        } catch (Exception ex){
            MelveFen.LOG.warn("Cannot parse " + category + " " + name + " as a Boolean: " + value);
            return defaultValue;
        }
    }
    
    public Long getLong(Long defaultValue){
        if(value == null){
            return defaultValue;
        }
        try{
            // Text such as "abc" or " 42" (with a space) throws NumberFormatException. The catch
            // logs a warning and returns the default.
            return Long.valueOf(getValue());
        } catch (Exception ex){
            MelveFen.LOG.warn("Cannot parse " + category + " " + name + " as a Long: " + value);
            return defaultValue;
        }
    }
}
