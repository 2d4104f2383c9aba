/*
 * Builds the UAE settings as ordered step/argument pairs; it has no GST rate or business number
 * step, so applying it leaves those settings as they are.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class InternationalizationUAE implements InternationalizationTemplate {
    @Override
    public List<Pair<String, String>> getTemplate() {
        ArrayList<Pair<String, String>> template = new ArrayList<>();
        //Values for UAE
        template.add(new Pair<String, String>("changeState", "UAE"));
        // Arabic locales throughout, stored by changeLocale as ar_AE for money, language and
        // states.
        template.add(new Pair<String, String>("changeLocale", this.getName() + ",ar,ae,ar,ae,ar,ae"));
        template.add(new Pair<String, String>("changeCountry", this.getName()));
        return template;
    }

    @Override
    public String getName() {
        return "UAE";
    }
}
