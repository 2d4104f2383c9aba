/*
 * Implements a license option from a key and a default value, and takes the option's value type
 * from that default.
 */
package melvefen.database.misc.licenseoption;

public class AbstractMelveFenPosLicenseOption<T> implements MelveFenPosLicenseOption<T>
{
    public AbstractMelveFenPosLicenseOption(String key, T defaultValue)
    {
        this.key = key;
        this.defaultValue = defaultValue;
        // The type is the default's runtime class, so Boolean.FALSE gives Boolean.class. A null
        // default throws here.
        this.type = (Class<T>)defaultValue.getClass();
    }
    
    @Override
    public String getKey()
    {
        return key;
    }
    
    @Override
    public Class<T> getType()
    {
        return type;
    }

    @Override
    public T getDefaultValue()
    {
        return defaultValue;
    }

    
    private String key;
    private T defaultValue;
    private Class<T> type;
}
