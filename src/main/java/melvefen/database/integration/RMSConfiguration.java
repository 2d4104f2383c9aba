/*
 * Maps the single row of config_integration_rms, which holds a file path and an output type.
 * getInstance reads through a LocalCachedReference wrapped around a SingletonReference and casts
 * the result from the raw Reference type. The file path setter is protected, so only this package
 * and subclasses can set it, while the output type setter is public.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_rms")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class RMSConfiguration extends PersistentObject
{
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property FILE_PATH;
        public PropertiedObject.Property OUTPUT_TYPE;
    }

    public static final Props Properties = new Props();
    /**
     * String values defined alongside outputType; setOutputType accepts any string without
     * checking it against them.
     */
    public static final String ITEM_OUTPUT = "ITEM";
    public static final String GROUP_OUTPUT = "GROUP";
    public static final String CATEGORY_OUTPUT = "CATEGORY";
    
    private String filePath;
    private String outputType;

    /**
     * Raw Reference type, which is why getInstance needs a cast; the LocalCachedReference layer
     * sits in front of the singleton lookup.
     */
    private static Reference instance = new LocalCachedReference<RMSConfiguration>(new SingletonReference<RMSConfiguration>(RMSConfiguration.class));

    public static RMSConfiguration getInstance()
    {
        return (RMSConfiguration) instance.get();
    }


    @Column(name="File Path")
    public String getFilePath()
    {
        return filePath;
    }

    protected void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    
    @Column(name="Output Type")
    public String getOutputType()
    {
        return outputType;
    }

    public void setOutputType(String value)
    {
        this.outputType = value;
    }
}
