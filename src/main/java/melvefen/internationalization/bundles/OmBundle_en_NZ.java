/*
 * New Zealand English: the shared English texts unchanged, with New Zealand country values.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * New Zealand English.
 */
public class OmBundle_en_NZ extends LocalizationProvider {

    /**
     * getStates returns these in the order listed here, not sorted: 16 regions, Northland first.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "$"},
        {"PRICE_PATTERN", "$#,##0.00"},
        {"GST", "GST"},
        {STATES, new String[] {"Northland", "Auckland", "Waikato", "Bay of Plenty", "Gisborne", "Hawke's Bay",
                "Taranaki", "Manawatu-Whanganui", "Wellington", "Tasman", "Nelson", "Marlborough", "West Coast",
                "Canterbury", "Otago", "Southland"}},
        // The smallest coin is 10 cents.
        {DEFAULT_ROUNDING_AMOUNT, 0.10},
    };

    public OmBundle_en_NZ() {
        super(new Locale("en", "NZ"));
    }

    @Override
    protected Object[][] getContents() {
        // With no TEXT table, every literal is the Australian English wording.
        return join(OmBundle_en_AU.ENGLISH, COUNTRY);
    }
}
