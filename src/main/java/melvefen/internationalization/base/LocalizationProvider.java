package melvefen.internationalization.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;

/**
 * One locale's literals and country settings, as a list resource bundle. Besides the text keys,
 * every bundle holds the country's states under {@link #STATES} (a String[]) and its cash rounding
 * amount under {@link #DEFAULT_ROUNDING_AMOUNT} (a Double). Bundles are built directly, not
 * through ResourceBundle.getBundle, so each one names its own locale.
 */
public abstract class LocalizationProvider extends ListResourceBundle {

    public static final String STATES = "STATES";
    public static final String DEFAULT_ROUNDING_AMOUNT = "DEFAULT_ROUNDING_AMOUNT";

    private final Locale locale;

    protected LocalizationProvider(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    /**
     * The text for key, or null when this bundle does not hold it.
     */
    public String getLiteralTranslated(String key) {
        return (String) handleGetObject(key);
    }

    public List<String> getStates() {
        return Collections.unmodifiableList(Arrays.asList(getStringArray(STATES)));
    }

    public Double getDefaultRoundingAmount() {
        return (Double) getObject(DEFAULT_ROUNDING_AMOUNT);
    }

    /**
     * Joins content tables in order. A key listed again in a later table replaces the earlier
     * value, so a bundle can take a shared table and list only what differs after it.
     */
    protected static Object[][] join(Object[][]... tables) {
        List<Object[]> joined = new ArrayList<Object[]>();
        for (Object[][] table : tables) {
            joined.addAll(Arrays.asList(table));
        }
        return joined.toArray(new Object[joined.size()][]);
    }
}
