/*
 * Checks the OmBundle providers singly and as a set. The UK bundle has its own locale, currency
 * sign and tax name. The Chinese bundle falls back to English for untranslated keys and gives null
 * for unknown ones. All eight bundles have distinct locales and the same key set as en_AU. Each
 * also has a price pattern, states, and a rounding amount strictly between 0 and 1.
 */
package melvefen.internationalization.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import melvefen.internationalization.base.LocalizationProvider;

import org.junit.Test;

public class OmBundleTest {

    /**
     * Every bundle the loop below checks; no two may share a locale.
     */
    private static final LocalizationProvider[] ALL = {new OmBundle_en_AU(), new OmBundle_en_US(), new OmBundle_en_UK(),
            new OmBundle_zh_TW(), new OmBundle_zh_CN(), new OmBundle_ar_AE(), new OmBundle_fa_IR(), new OmBundle_en_NZ()};

    @Test
    public void ukBundleMeetsTheTemplateLocaleAndHasItsOwnCurrency() {
        // The UK template asks for "en,gb"; Internationalization matches bundles by Locale.
        LocalizationProvider uk = new OmBundle_en_UK();
        // The Locale constructor upper-cases the country, so "gb" still gives en_GB.
        assertEquals(new Locale("en", "gb"), uk.getLocale());
        assertEquals("en_GB", uk.getLocale().toString());
        assertEquals("\u00a3", uk.getLiteralTranslated("DOLLAR_SIGN"));
        assertEquals("VAT", uk.getLiteralTranslated("GST"));
        assertEquals("Total", uk.getLiteralTranslated("TOTAL"));
    }

    @Test
    public void untranslatedTextFallsBackToEnglishAndUnknownKeyIsNull() {
        LocalizationProvider cn = new OmBundle_zh_CN();
        assertEquals("合计", cn.getLiteralTranslated("TOTAL"));
        // The expected value is taken from en_AU, so any English wording passes as long as zh_CN
        // returns the same text.
        assertEquals(new OmBundle_en_AU().getLiteralTranslated("EFTPOS_DISCONNECTED_MESSAGE"),
                cn.getLiteralTranslated("EFTPOS_DISCONNECTED_MESSAGE"));
        assertNull(cn.getLiteralTranslated("NO_SUCH_KEY"));
    }

    @Test
    public void everyBundleHasAllKeysDistinctLocaleAndRoundingPriceAccepts() {
        Set<Locale> locales = new HashSet<Locale>();
        for (LocalizationProvider provider : ALL) {
            assertTrue(locales.add(provider.getLocale()));
            // The locale text is the failure message, naming the bundle whose keys differ from
            // en_AU's.
            assertEquals(provider.getLocale().toString(), new OmBundle_en_AU().keySet(), provider.keySet());
            assertNotNull(provider.getLiteralTranslated("PRICE_PATTERN"));
            assertTrue(provider.getStates().size() > 0);
            // Price.setDefaultRounding ignores anything outside (0, 1).
            double rounding = provider.getDefaultRoundingAmount();
            assertTrue(provider.getLocale().toString(), rounding > 0 && rounding < 1);
        }
        // Australia rounds to 0.05 and New Zealand to 0.10, both inside the range checked above.
        assertEquals(0.05, new OmBundle_en_AU().getDefaultRoundingAmount(), 0);
        assertEquals(0.10, new OmBundle_en_NZ().getDefaultRoundingAmount(), 0);
    }
}
