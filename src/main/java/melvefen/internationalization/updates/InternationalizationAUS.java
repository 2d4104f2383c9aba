/*
 * Builds the Australian settings as an ordered list of pairs, each naming an updater step and the
 * one string it receives; each getTemplate call makes a new list.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class InternationalizationAUS implements InternationalizationTemplate {
    @Override
    public List<Pair<String, String>> getTemplate() {
        ArrayList<Pair<String, String>> template = new ArrayList<>();
        //Values for AUS
        template.add(new Pair<String, String>("changeGSTRate", "0.1"));
        template.add(new Pair<String, String>("changeState", "Australia"));
        template.add(new Pair<String, String>("changeBusinessNumber", "ABN"));
        // The region name comes first, then three language,country pairs, which changeLocale reads
        // as the money, language and states locales.
        template.add(new Pair<String, String>("changeLocale", this.getName() + ",en,au,en,au,en,au"));
        template.add(new Pair<String, String>("changeCountry", this.getName()));
        return template;
    }

    @Override
    public String getName() {
        return "Australia";
    }
}
