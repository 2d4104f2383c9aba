/*
 * Applies a region's settings by reflection: each pair in a template names a private one-string
 * method of this class, which is looked up and invoked with the pair's value. Each step method
 * returns an empty string on success or an error text, and runUpdateMethods joins these into the
 * resultsMessages field, one line per step. That field is reset at the start of each run. A run
 * whose messages are only newlines is reported as SUCCESS_MESSAGE. The constructor creates each
 * region once, and getNames and getTemplateFromName find a region by its display name.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;
import au.com.melvefen.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import melvefen.MelveFen;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.internationalization.ConfigInternationalization;
import melvefen.database.misc.BusinessInfo;
import melvefen.internationalization.Internationalization;

public class InternationalizationUpdater {

    /**
     * Returned in place of the collected messages when every step returned an empty string.
     */
    public static final String SUCCESS_MESSAGE = "Internationalization successfuly changed.\nPlease restart ServerMate to see changes system-wide.";

    /**
     * Holds the messages of the current runUpdateMethods call; it is cleared at the start of that
     * call and returned at its end.
     */
    String resultsMessages;
    /**
     * The constructor instantiates these by reflection in this order, which is also the order of
     * getNames; each class needs an accessible no-argument constructor and must implement
     * InternationalizationTemplate.
     */
    private final Class[] allInternationalizationClasses = new Class[]{
            InternationalizationAUS.class, //0
            InternationalizationNZ.class,  //1
            InternationalizationUAE.class, //2
            InternationalizationUK.class}; //3
    /**
     * Filled by the constructor with one instance per entry of allInternationalizationClasses.
     */
    private ArrayList<InternationalizationTemplate> allInternationalizations = new ArrayList<>();

    /**
     * Any failure to instantiate a listed class propagates from Class.newInstance, and a class
     * that does not implement the interface fails at the cast, so no updater is built.
     */
    public InternationalizationUpdater() throws InstantiationException, IllegalAccessException {
        for (Class region : allInternationalizationClasses) {
            allInternationalizations.add((InternationalizationTemplate) region.newInstance());
        }
    }

    /**
     * Returns display names in array order, for example Australia, New Zealand, UAE, United
     * Kingdom.
     */
    public ArrayList<String> getNames() {
        ArrayList<String> result = new ArrayList<>();
        for (InternationalizationTemplate update : allInternationalizations) {
            result.add(update.getName());
        }
        return result;
    }

    /**
     * The match is exact and case-sensitive, and the first match wins, so "australia" returns
     * null.
     */
    public InternationalizationTemplate getTemplateFromName(String name) {
        for (InternationalizationTemplate update : allInternationalizations) {
            if (update.getName().equals(name)) {
                return update;
            }
        }
        return null;
    }

    /**
     * An unknown name returns an error text at once; no step runs and resultsMessages is left
     * untouched.
     */
    public String runUpdateMethods(String name) {
        InternationalizationTemplate template = getTemplateFromName(name);
        if (template != null) {
            return runUpdateMethods(template);
        } else {
            return "Cannot update with region: '" + name + "'!";
        }
    }

    /**
     * Steps run in template order, and a failing step does not stop the steps after it; each one
     * adds exactly one line to the messages.
     */
    public String runUpdateMethods(InternationalizationTemplate region) {
        resultsMessages = "";
        ArrayList<Pair<String, String>> template = new ArrayList<>(region.getTemplate());
        for (Pair<String, String> methodParamPair : template) {
            try {
                // The pair's key must be the exact name of a method declared in this class that
                // takes a single String; private methods can be invoked because the call comes
                // from this same class.
                addToResultsMessages(InternationalizationUpdater.class.getDeclaredMethod(methodParamPair.getKey(), String.class).invoke(this, methodParamPair.getValue()).toString());
            } catch (IllegalAccessException e) {
                addToResultsMessages("The updater couldn't access what it was trying to!\n"
                        + "Could not change the internationalization.\n\n"
                        + "error:(" + methodParamPair.getKey() + ")");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                addToResultsMessages("The updater tried to modify something with a bad value!\n"
                        + "Could not change the internationalization.\n\n"
                        + "\n"
                        + "error:(" + methodParamPair.getKey() + "," + methodParamPair.getValue() + ")");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                addToResultsMessages("Something went wrong while changing the settings!\n"
                        + "Have you already updated your internationalization?\n\n"
                        + "error:(" + methodParamPair.getKey() + ")");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                addToResultsMessages("The updater couldn't find what it was looking for!\n"
                        + "Could not change the internationalization.\n\n"
                        + "error:(" + methodParamPair.getKey() + ")");
                e.printStackTrace();
            } catch (SecurityException e) {
                addToResultsMessages("Cannot change internationalization.\n"
                        + "Access denied by internal security process.\n\n"
                        + "error:(" + methodParamPair.getKey() + ")");
                e.printStackTrace();
            }
        }
        // only empty results (one newline per step) means every step succeeded
        if (Pattern.matches("\n+", resultsMessages)) {
            // Pattern.matches tests the whole string, so five successful steps ("\n\n\n\n\n")
            // match; an empty template leaves "", which does not match, so an empty string is
            // returned.
            resultsMessages = SUCCESS_MESSAGE;
        }
        return resultsMessages;
    }

    /**
     * Parses the rate as a fraction, for example "0.1", so "10" would be stored as a rate of 10; a
     * parse or save exception is logged and its text returned.
     */
    private String changeGSTRate(String rate) {
        try {
            TaxCode.getGstCode().setRate(Double.parseDouble(rate));
            TaxCode.getGstCode().save();
            return "";
        } catch (Exception e) {
            MelveFen.LOG.error("Could not change GST Rate to " + rate, e);
            return "Could not change GST Rate to " + rate;
        }
    }

    /**
     * Takes "code,rate,description,defaultFlag,accounting" with an optional sixth external account
     * ID; for example "VAT5,5,Default 5% VAT,0,0" gives code VAT5, rate 5.0, not default and an
     * empty ID.
     */
    private String addTaxCode(String bundle) {
        int numOfColumns = 6;
        int numOfColumnsWithoutExt = 5;
        ArrayList<String> fullBundle = new ArrayList<>(StringUtils.splitToList(bundle, ","));
        // The field count is checked before anything is parsed; a description that contains a
        // comma changes the count and is rejected here.
        if (fullBundle.size() != numOfColumns && fullBundle.size() != numOfColumnsWithoutExt) {
            MelveFen.LOG.error("Couldn't add new tax code. Passed string: " + bundle);
            return "Couldn't add new tax code";
        }

        String code = fullBundle.get(0);
        String rate = fullBundle.get(1);
        String description = fullBundle.get(2);
        String defaultCode = fullBundle.get(3);
        String accounting = fullBundle.get(4); // unused
        String ext = (fullBundle.size() == numOfColumns) ? fullBundle.get(5) : ""; // for the versions of the code without the extension code...

        // An existing code is found by an exact match on its code string; if none matches, a new
        // code is created.
        TaxCode existingCode = null;
        for (TaxCode tCode: TaxCode.getAllTaxCodes()) {
            if (tCode.getCode().equals(code)) {
                existingCode = tCode;
                break;
            }
        }

        if (existingCode == null) {
            try {
                // The new code is built from the GST code, and then code, rate, description,
                // default flag and external ID are set over it.
                TaxCode newTax = new TaxCode(TaxCode.getGstCode());
                newTax.setCode(code);
                newTax.setRate(Double.parseDouble(rate));
                newTax.setDescription(description);
                // Only the exact string "1" sets the code as default; "0", "true" or anything else
                // gives false.
                newTax.setDefaultCode(("1".equals(defaultCode)) ? true : false);
                newTax.setExtAccID(ext);
                newTax.save();
            } catch (Exception e) {
                MelveFen.LOG.error("Cannot add new tax code: " + code + ". Passed string: " + bundle, e);
                return "Cannot add new tax code: " + code;
            }
        } else {
            // Overwrites the matched code in place, so running the same template again updates the
            // code and does not add a duplicate.
            try {
                existingCode.setCode(code);
                existingCode.setRate(Double.parseDouble(rate));
                existingCode.setDescription(description);
                existingCode.setDefaultCode(("1".equals(defaultCode)) ? true : false);
                existingCode.setExtAccID(ext);
                existingCode.save();
            } catch (Exception e) {
                MelveFen.LOG.error("Cannot modify tax code: " + code + ". Passed string: " + bundle, e);
                return "Cannot modify tax code: " + code;
            }
        }
        return "";
    }

    /**
     * Stores the business number label, such as "ABN"; the value is set and saved through two
     * getInstance calls, so both must give the same object for the change to be saved.
     */
    private String changeBusinessNumber(String businessNumberType) {
        try {
            BusinessInfo.getInstance().setBusinessNumberType(businessNumberType);
            BusinessInfo.getInstance().save();
            return "";
        } catch (Exception e) {
            MelveFen.LOG.error("Could not change business number to " + businessNumberType, e);
            return "Could not change business number to " + businessNumberType;
        }
    }

    /**
     * Sets the business's default state to the region's value, such as "Australia", with the same
     * set-then-save pattern.
     */
    private String changeState(String state) {
        try {
            BusinessInfo.getInstance().setDefaultState(state);
            BusinessInfo.getInstance().save();
            return "";
        } catch (Exception e) {
            MelveFen.LOG.error("Could not change default state to " + state, e);
            return "Could not change default state to " + state;
        }
    }

    /**
     * Expects at least seven comma-separated fields: a name, then money, language and states
     * language,country pairs; "Australia,en,au,en,au,en,au" gives en_AU for all three, since
     * Locale uppercases the country. Fewer fields are caught below, and extra fields are ignored.
     */
    private String changeLocale(String localeString) {
        try {
            ArrayList<String> localeList = new ArrayList<>(StringUtils.splitToList(localeString, ","));
            String name = localeList.get(0);
            Locale newMoney = new Locale(localeList.get(1), localeList.get(2));
            Locale newLang = new Locale(localeList.get(3), localeList.get(4));
            Locale newState = new Locale(localeList.get(5), localeList.get(6));

            Internationalization.refreshData();
            // Nothing is changed unless a bundle exists for all three locales.
            if (Internationalization.isBundleAvailable(newMoney) && Internationalization.isBundleAvailable(newLang) && Internationalization.isBundleAvailable(newState)) {
                // Every active config is turned off and saved, and the first config whose name
                // matches is kept for reuse; these saves happen before theConfig is saved, so a
                // failure there leaves them already stored.
                ArrayList<ConfigInternationalization> configs = new ArrayList<>(ConfigInternationalization.getAllInternationalizations());
                // This new config is used only when no existing config has the name.
                ConfigInternationalization theConfig = new ConfigInternationalization();
                boolean configExists = false;
                for (ConfigInternationalization config : configs) {
                    if (config.isActive()) {
                        config.setActive(false);
                        config.save();
                    }
                    if (!configExists && config.getName().equals(name)) {
                        theConfig = config;
                        configExists = true;
                    }
                }
                if (!configExists) {
                    theConfig.setName(name);
                }
                theConfig.setActive(true);
                theConfig.setSystemState("ACTIVE");
                // Each locale is stored in its toString form, for example "en_AU".
                theConfig.setLocaleMoney(newMoney.toString());
                theConfig.setLocaleLanguage(newLang.toString());
                theConfig.setLocaleStates(newState.toString());
                theConfig.save();
                return "";
            } else {
                MelveFen.LOG.error("One or more of the locales passed in do not match up with an OmBundle. Value: " + localeString);
                return "Could not update default locale with value! Value: '" + localeString + "'";
            }

        } catch (IndexOutOfBoundsException e) {
            MelveFen.LOG.error("Incorrect string format passed to InternationalizationUpdater, should be 5 values separated by 4 commas. Value: '" + localeString + "'", e);
            return "Could not update default locale with value! Value: '" + localeString + "'";
        } catch (NullPointerException e) {
            MelveFen.LOG.error("Could not get all internationalizations!", e);
            return "Could not update default locale: Could not get all internationalizations!";
        } catch (Exception e) {
            MelveFen.LOG.error("Could not change default locale. Value: " + localeString, e);
            return "Could not update default locale! Value: " + localeString;
        }

    }

    /**
     * Sets the business country to the region's display name, with the same set-then-save pattern.
     */
    private String changeCountry(String country) {
        try {
            BusinessInfo.getInstance().setCountry(country);
            BusinessInfo.getInstance().save();
            return "";
        } catch (Exception e) {
            MelveFen.LOG.error("Could not change country to " + country, e);
            return "Could not change country to " + country;
        }
    }

    /**
     * Each call appends a newline, so a successful step adds just "\n", and the success check
     * depends on this.
     */
    private void addToResultsMessages(String toAdd) {
        resultsMessages = resultsMessages + toAdd + "\n";
    }
}
