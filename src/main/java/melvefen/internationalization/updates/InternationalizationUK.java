/*
 * Builds the United Kingdom settings as ordered step/argument pairs, ending with three addTaxCode
 * steps that the updater runs one after another, each creating or overwriting one VAT code.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class InternationalizationUK implements InternationalizationTemplate {
    @Override
    public List<Pair<String, String>> getTemplate() {
        ArrayList<Pair<String, String>> template = new ArrayList<>();
        //Values for UK
        template.add(new Pair<String, String>("changeGSTRate", "0.1"));
        template.add(new Pair<String, String>("changeState", "United Kingdom"));
        template.add(new Pair<String, String>("changeBusinessNumber", "VAT No"));
        template.add(new Pair<String, String>("changeLocale", this.getName() + ",en,gb,en,gb,en,gb"));
        template.add(new Pair<String, String>("changeCountry", this.getName()));
        // The fields are code, rate, description and default flag; only "1" marks a code as
        // default, so VAT20 is the default here, and with five fields its external account ID is
        // set empty.
        template.add(new Pair<String, String>("addTaxCode", "VAT20,20,Default 20% VAT,1,0"));
        template.add(new Pair<String, String>("addTaxCode", "VAT5,5,Default 5% VAT,0,0"));
        template.add(new Pair<String, String>("addTaxCode", "VAT0,0,Default 0% VAT,0,0"));
        return template;
    }

    @Override
    public String getName() {
        return "United Kingdom";
    }
}
