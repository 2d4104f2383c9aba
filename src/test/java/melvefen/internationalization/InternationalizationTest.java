/*
 * Checks that, before any locale is set up, Internationalization answers literals from the
 * Australian bundle: "$" and "GST".
 */
package melvefen.internationalization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InternationalizationTest {

    @Test
    public void literalBeforeSetupComesFromAustralianBundle() {
        assertEquals("$", Internationalization.getLiteralFor("DOLLAR_SIGN"));
        assertEquals("GST", Internationalization.getLiteralFor("GST"));
    }
}
