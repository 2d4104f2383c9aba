package melvefen.integration.invoicing.csv;

import java.util.HashMap;
import java.util.Map;

import melvefen.integration.invoicing.csv.converter.PropertyConverter;

/**
 * Maps CSV column names onto the property converters used to read them.
 */
public abstract class StringPropertyMapper
{
    private Map<String, PropertyConverter> map = new HashMap<String, PropertyConverter>();

    public Map<String, PropertyConverter> getConverterMap()
    {
        // Returns the live map. Keys are exact CSV header names, and subclasses add to it
        // directly.
        return map;
    }

}
