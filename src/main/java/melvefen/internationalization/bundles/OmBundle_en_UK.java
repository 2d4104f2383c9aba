package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * British English. The locale is en_GB, the ISO country code the country templates use.
 */
public class OmBundle_en_UK extends LocalizationProvider {

    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "\u00a3"},
        {"PRICE_PATTERN", "\u00a3#,##0.00"},
        {"GST", "VAT"},
        {STATES, new String[] {"England", "Scotland", "Wales", "Northern Ireland"}},
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_en_UK() {
        super(new Locale("en", "GB"));
    }

    @Override
    protected Object[][] getContents() {
        return join(OmBundle_en_AU.ENGLISH, COUNTRY);
    }
}
