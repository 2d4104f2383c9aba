package melvefen.integration.jaxb.xero;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes only the date part of a Calendar, as yyyy-MM-dd in the calendar's own time zone, so the
 * date does not shift with the zone offset. Reads any xsd:dateTime or xsd:date text.
 */
public class DatePartOnlyAdapter extends XmlAdapter<String, Calendar> {

    public Calendar unmarshal(String value) {
        return DatatypeConverter.parseDateTime(value);
    }

    public String marshal(Calendar value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(value.getTimeZone());
        return format.format(value.getTime());
    }

}
