/*
 * Reads price cells with Price.parsePrice.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class PricePropertyConverter extends AbstractPropertyConverter<Price> {

    public PricePropertyConverter(PropertiedObject.Property<Price> property) {
        super(property);
        // Blank cells, and cells that fail to parse, both become a zero-dollar price instead of
        // null.
        setBlankValue(Price.ZERO_DOLLAR);
    }

    @Override
    protected Price createValueForString(String value) {
        return Price.parsePrice(value);
    }

}
