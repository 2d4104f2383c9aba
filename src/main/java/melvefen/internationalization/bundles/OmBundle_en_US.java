/*
 * American English: the shared English texts with US spellings for the three organisation
 * messages, plus US country values.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * American English.
 */
public class OmBundle_en_US extends LocalizationProvider {

    /**
     * These keys replace the English entries because TEXT comes after ENGLISH in getContents. Each
     * spelling change has to be listed here, since nothing converts the spelling.
     */
    private static final Object[][] TEXT = {
        {"AUTH_SUCCESS", "The organization was authorized successfully."},
        {"XERO_AUTH_FAILED", "Authorizing the Xero organization failed."},
        {"XERO_ERROR_MESSAGE", "The organization authorized does not match this request. Please try again."},
    };

    /**
     * The GST key holds the tax label for each country, here "Tax". STATES holds 51 two-letter
     * codes, the states together with DC.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "$"},
        {"PRICE_PATTERN", "$#,##0.00"},
        {"GST", "Tax"},
        {STATES, new String[] {"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL",
                "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ",
                "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA",
                "WV", "WI", "WY"}},
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_en_US() {
        super(new Locale("en", "US"));
    }

    @Override
    protected Object[][] getContents() {
        // If TEXT came before ENGLISH, the Australian spellings would win again.
        return join(OmBundle_en_AU.ENGLISH, TEXT, COUNTRY);
    }
}
