/*
 * Converts a nullable number to and from text for a binding, with null and the empty string
 * standing for each other.
 */
package melvefen.gui.binding.converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

public class NullableBigDecimalToStringConverter extends Converter {

    public Object convertForward(Object value) {
        if(value == null) {
            return "";
        }
        // The value is parsed through a double, so "1.10" comes back as "1.1".
        return BigDecimal.valueOf(Double.valueOf(value.toString())).toString();
    }

    public Object convertReverse(Object text) {
        BigDecimal toReturn = null;
        if(text != null && !text.toString().isEmpty()) {
            toReturn = BigDecimal.valueOf(Double.valueOf(text.toString()));
        }
        return toReturn;
    }

}
