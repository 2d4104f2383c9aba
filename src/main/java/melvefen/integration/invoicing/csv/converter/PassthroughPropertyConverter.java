/*
 * Stores the cell text as is, after the base class's trimming and blank handling.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

public class PassthroughPropertyConverter extends AbstractPropertyConverter {

    public PassthroughPropertyConverter(PropertiedObject.Property property) {
        super(property);
    }

    @Override
    protected Object createValueForString(String value) {
        return value;
    }
}
