/*
 * JAXB uses this to convert dateTime text to and from Calendar.
 */
package melvefen.integration.jaxb.xero;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Reads and writes xsd:dateTime text as a Calendar.
 */
public class Adapter1 extends XmlAdapter<String, Calendar> {

    public Calendar unmarshal(String value) {
        return DatatypeConverter.parseDateTime(value);
    }

    public String marshal(Calendar value) {
        // A null value maps to null, so no text is written for it.
        if (value == null) {
            return null;
        }
        return DatatypeConverter.printDateTime(value);
    }

}
