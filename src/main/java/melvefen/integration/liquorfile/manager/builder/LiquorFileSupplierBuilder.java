/*
 * Maps supplier CSV rows to PriceBookSupplier, keyed by the Supplier column, with name, three
 * address lines, postcode, phone and fax.
 */
package melvefen.integration.liquorfile.manager.builder;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.liquorfile.PriceBookSupplier;

public class LiquorFileSupplierBuilder extends LiquorFileBuilder<PriceBookSupplier> {
    @Override
    protected PriceBookSupplier createObject(long id) {
        // Receives the parsed Supplier ID when none is stored.
        return new PriceBookSupplier(id);
    }

    @Override
    protected Map<PropertiedObject.Property, String> buildMappings() {
        return new HashMap<PropertiedObject.Property, String>() {{
            // Values are copied after trimming; unless a property's type has an entry in the
            // converter table, such as Long or Price, it is stored as the cell text.
            put(PriceBookSupplier.Properties.ID, "Supplier");
            put(PriceBookSupplier.Properties.NAME, "Supplier-Name");
            put(PriceBookSupplier.Properties.ADDRESS_1, "Addr-1");
            put(PriceBookSupplier.Properties.ADDRESS_2, "Addr-2");
            put(PriceBookSupplier.Properties.ADDRESS_3, "Addr-3");
            put(PriceBookSupplier.Properties.POSTCODE, "Postcode");
            put(PriceBookSupplier.Properties.PHONE, "Phone");
            put(PriceBookSupplier.Properties.FAX, "Fax");
        }};
    }

    @Override
    protected Class getObjectToBuildType() {
        return PriceBookSupplier.class;
    }
}
