/*
 * Builds the New Zealand settings as ordered step/argument pairs for the updater, with the GST
 * rate given as the fraction 0.15 and NZBN as the business number type.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class InternationalizationNZ implements InternationalizationTemplate {

    @Override
    public List<Pair<String, String>> getTemplate() {
        ArrayList<Pair<String, String>> template = new ArrayList<>();
        //Values for NZ
        template.add(new Pair<String, String>("changeGSTRate", "0.15"));
        template.add(new Pair<String, String>("changeState", "New Zealand"));
        template.add(new Pair<String, String>("changeBusinessNumber", "NZBN"));
        // getName supplies both the locale config name and the country, so the two always match.
        template.add(new Pair<String, String>("changeLocale", this.getName() + ",en,nz,en,nz,en,nz"));
        template.add(new Pair<String, String>("changeCountry", this.getName()));
        return template;
    }

    @Override
    public String getName() {
        return "New Zealand";
    }
}
