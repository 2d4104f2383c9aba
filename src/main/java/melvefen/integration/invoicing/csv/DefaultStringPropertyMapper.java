/*
 * Binds a CSV column name to a converter that the factory builds for a property, storing the pair
 * in the inherited converter map that the CSV import looks up by header text.
 */
package melvefen.integration.invoicing.csv;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.integration.invoicing.csv.converter.DefaultPropertyConverterFactory;
import melvefen.integration.invoicing.csv.converter.PropertyConverter;

/**
 * Registers column mappings using converters that the
 * DefaultPropertyConverterFactory creates for each property.
 */
public class DefaultStringPropertyMapper extends StringPropertyMapper
{
    private DefaultPropertyConverterFactory factory = new DefaultPropertyConverterFactory();

    protected void registerMapping(String field, PropertiedObject.Property property)
    {
        PropertyConverter converter = factory.createPropertyConverter(property);
        // Failing here keeps a registered column from being skipped at import, where a missing
        // converter only logs a warning.
        if (converter == null)
            throw new IllegalStateException("PropertyConverterFactory does not know of the type for property:" + property);
        // Registering the same column name twice replaces the earlier converter.
        getConverterMap().put(field, converter);
    }
}
