/*
 * Converts a nullable Integer to and from text for a binding, with null and the empty string
 * standing for each other.
 */
package melvefen.gui.binding.converter;

import org.jdesktop.beansbinding.Converter;

public class NullableIntToStringConverter extends Converter {

    public Object convertForward(Object value) {
        if(value == null) {
            return "";
        }
        return Integer.valueOf(value.toString()).toString();
    }

    public Object convertReverse(Object text) {
        Integer toReturn = null;
        if(text != null && !text.toString().isEmpty()) {
            // Text that is not a whole number throws NumberFormatException here.
            toReturn = Integer.valueOf(text.toString());
        }
        return toReturn;
    }

}
