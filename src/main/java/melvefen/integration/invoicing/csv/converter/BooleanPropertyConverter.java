/*
 * Reads a cell as a Boolean: after lowercasing, only the words in trueSet give true.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashSet;
import java.util.Set;

public class BooleanPropertyConverter extends AbstractPropertyConverter<Boolean> {

    private Set<String> trueSet = new HashSet<>();

    public BooleanPropertyConverter(PropertiedObject.Property<Boolean> property) {
        super(property);
        trueSet.add("yes");
        trueSet.add("y");
        trueSet.add("1");
        trueSet.add("t");
        trueSet.add("t");
        trueSet.add("true");
    }

    @Override
    protected Boolean createValueForString(String value) {
        // Any other text, such as "no" or "maybe", gives false rather than an error, so only blank
        // cells reach the blank value.
        String boolValue = value.toLowerCase();
        return trueSet.contains(boolValue);
    }

}
