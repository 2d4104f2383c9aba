/*
 * Checks that FinancePriceFormat puts Price values and plain numbers through its pattern, with a
 * leading minus for negatives, writes any other object as its text, and turns null into an empty
 * string.
 */
package melvefen.integration.finance.myob.mapping;

import static org.junit.Assert.assertEquals;

import au.com.melvefen.util.Price;

import org.junit.Test;

public class FinancePriceFormatTest {

    @Test
    public void writesAmountsInThePatternAndOtherValuesAsText() {
        FinancePriceFormat format = new FinancePriceFormat("$0.00");
        assertEquals("$12.50", format.format(new Price(12.5, 0.01)));
        assertEquals("-$3.00", format.format(-3));
        assertEquals("X", format.format("X"));
        assertEquals("", format.format(null));
    }
}
