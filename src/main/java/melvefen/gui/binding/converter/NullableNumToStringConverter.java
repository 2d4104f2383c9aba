/*
 * Converts a nullable number to and from text for a binding as a Double, with null and the empty
 * string standing for each other.
 */
package melvefen.gui.binding.converter;

import org.jdesktop.beansbinding.Converter;

public class NullableNumToStringConverter extends Converter {

    @Override
    public Object convertForward(Object value) {
        if (value == null) {
            return "";
        }
        // Values pass through Double, so Integer 5 shows as "5.0".
        return Double.valueOf(value.toString()).toString();
    }

    @Override
    public Object convertReverse(Object text) {
        Double toReturn = null;
        if (text != null && !text.toString().isEmpty()) {
            toReturn = Double.valueOf(text.toString());
        }
        return toReturn;
    }
}
