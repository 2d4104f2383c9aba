/*
 * Converts a nullable Long to and from text for a binding, with null and the empty string standing
 * for each other.
 */
package melvefen.gui.binding.converter;

import org.jdesktop.beansbinding.Converter;

public class NullableLongToStringConverter extends Converter {

    public Object convertForward(Object value) {
        if(value == null) {
            return "";
        }
        // A value whose text is not whole, such as Double 1.0, throws NumberFormatException.
        return Long.valueOf(value.toString()).toString();
    }

    public Object convertReverse(Object text) {
        Long toReturn = null;
        if(text != null && !text.toString().isEmpty()) {
            toReturn = Long.valueOf(text.toString());
        }
        return toReturn;
    }

}
