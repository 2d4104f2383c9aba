/*
 * Checks how LiquorFileSupplierBuilder turns column text into values. IDs are trimmed, and blank
 * gives 0. Names are trimmed. A non-integer ID gives null.
 */
package melvefen.integration.liquorfile.manager.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import melvefen.database.stock.liquorfile.PriceBookSupplier;

import org.junit.Test;

public class LiquorFileBuilderTest {

    @Test
    public void columnValuesAreTrimmedThenConvertedByPropertyType() {
        LiquorFileSupplierBuilder builder = new LiquorFileSupplierBuilder();
        assertEquals(12L, builder.getID(" 12\u00A0"));
        assertEquals(0L, builder.getID(" "));
        assertEquals("Acme", builder.getObject(" Acme ", PriceBookSupplier.Properties.NAME));
    }

    @Test
    public void aMalformedNumberGivesNull() {
        assertNull(new LiquorFileSupplierBuilder().getObject("1.5", PriceBookSupplier.Properties.ID));
    }
}
