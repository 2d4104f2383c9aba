/*
 * Converts between java.util dates and the XMLGregorianCalendar values JAXB uses, wrapping factory
 * setup failures in ConfigurationException.
 */
package melvefen.jaxb.exporter;

import au.com.melvefen.integration.jaxb.exceptions.ConfigurationException;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XMLHelper {

    public static XMLGregorianCalendar getDateType(Date date) throws ConfigurationException {
        // The calendar takes the JVM default time zone, which carries into the offset of the XML
        // value.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        return getDateType(cal);
    }

    public static XMLGregorianCalendar getDateType(GregorianCalendar cal) throws ConfigurationException {
        XMLGregorianCalendar xmlCal;
        try {
            // A new factory on each call; a JAXP configuration failure is rethrown as
            // ConfigurationException.
            DatatypeFactory dataTypeFactory = DatatypeFactory.newInstance();
            xmlCal = dataTypeFactory.newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException configEx) {
            throw new ConfigurationException("DataType Config Exception", configEx);
        }
        return xmlCal;
    }

    public static Date toDate(XMLGregorianCalendar calendar) {
        // Null passes through as null.
        if (calendar == null) {
            return null;
        } else {
            // Converts through GregorianCalendar, keeping the instant the XML value describes.
            return calendar.toGregorianCalendar().getTime();
        }
    }
}
