/*
 * Shows an object's text for a binding, with "Not Setup" for null; going back, it keeps the text
 * before the first "(", or "" if there is none.
 */
package melvefen.gui.binding.converter;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Converter;

/**
 * Convert between an organisation and string representation of it
 *
 *
 */
public class OrganisationConverter extends Converter {

    private Binding config;
    private final String NOT_SETUP = "Not Setup";

    public OrganisationConverter(Binding config) {
        this.config = config;
    }

    @Override
    public Object convertForward(Object o) {
        if (o == null) {
            return NOT_SETUP;
        }
        return o.toString();
    }

    @Override
    public Object convertReverse(Object o) {
        String value = o.toString();
        if (value.indexOf("(") >= 0) {
            // For example, "Main (2)" gives "Main " with its trailing space kept.
            return value.substring(0, value.indexOf("("));
        } else {
            return "";
        }
    }
}
