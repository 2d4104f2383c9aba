/*
 * Converts Java dates and calendars into XMLGregorianCalendar values through one DatatypeFactory
 * created at construction, which throws if no factory can be obtained. Calendar fields are read in
 * the calendar's own zone, and every result leaves its time zone undefined. The class also
 * normalises date ranges and builds hexadecimal HMAC signatures.
 */
package melvefen.webresource;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.MelveFen;

import org.apache.commons.codec.binary.Hex;

public class WebResourceHelper
{
    private DatatypeFactory datatypeFactory;

    public WebResourceHelper() throws DatatypeConfigurationException
    {
        this.datatypeFactory = DatatypeFactory.newInstance();
    }

    public Date convertLongStringToDate(String value)
    {
        if (value != null)
        {
            // The string holds epoch milliseconds, so '1000' is one second after the epoch, and
            // non-numeric text throws NumberFormatException.
            return new Date(Long.valueOf(value));
        }

        return null;
    }

    public XMLGregorianCalendar makeDate(Date date)
    {
        if (date == null || datatypeFactory == null)
        {
            return null;
        }

        // Calendar.getInstance uses the JVM default zone, so the fields passed on are local date
        // fields.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return makeDate(cal);
    }

    public XMLGregorianCalendar makeDate(Calendar cal)
    {
        // Calendar.MONTH counts from zero, so March (2) becomes XML month 3, and the zone argument
        // is left undefined. A null cal throws NullPointerException.
        return datatypeFactory.newXMLGregorianCalendarDate(cal.get(Calendar.YEAR),
                                                           cal.get(Calendar.MONTH) + 1,
                                                           cal.get(Calendar.DATE),
                                                           DatatypeConstants.FIELD_UNDEFINED);
    }

    public XMLGregorianCalendar makeTime(Calendar time)
    {
        // Keeps whole seconds only and drops milliseconds.
        return datatypeFactory.newXMLGregorianCalendarTime(time.get(Calendar.HOUR_OF_DAY),
                                                           time.get(Calendar.MINUTE),
                                                           time.get(Calendar.SECOND),
                                                           DatatypeConstants.FIELD_UNDEFINED);
    }

    public XMLGregorianCalendar makeDateTime(Date datetime)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(datetime);
        return makeDateTime(cal);
    }

    public XMLGregorianCalendar makeDateTime(Calendar datetime)
    {
        // Milliseconds become a fractional second with scale 3, so 250 gives 0.250.
        return datatypeFactory.newXMLGregorianCalendar(
                BigInteger.valueOf(datetime.get(Calendar.YEAR)),
                datetime.get(Calendar.MONTH) + 1,
                datetime.get(Calendar.DAY_OF_MONTH),
                datetime.get(Calendar.HOUR_OF_DAY),
                datetime.get(Calendar.MINUTE),
                datetime.get(Calendar.SECOND),
                BigDecimal.valueOf(datetime.get(Calendar.MILLISECOND), 3),
                DatatypeConstants.FIELD_UNDEFINED);
    }

    /**
     * Changes both arguments in place: a reversed range is swapped, then any end later than now is
     * set to now. For example, from tomorrow and to yesterday are swapped to yesterday and
     * tomorrow, and then to becomes now.
     */
    public void validateDates(Calendar from, Calendar to)
    {
        if (from.getTime().after(to.getTime()))
        {
            Date temp = from.getTime();
            from.setTime(to.getTime());
            to.setTime(temp);
        }

        long now = System.currentTimeMillis();
        if (from.getTimeInMillis() > now)
        {
            from.setTimeInMillis(now);
        }

        if (to.getTimeInMillis() > now)
        {
            to.setTimeInMillis(now);
        }
    }

    /**
     * Signs the message with HmacSHA1 over the ISO-8859-1 bytes of both strings. It returns the
     * 20-byte result as 40 uppercase hex characters, or null after logging any exception, such as
     * one caused by a null argument.
     */
    public static String generateHMAC(String message, String secretKey)
    {
        final String HMAC_STR = "HmacSHA1";
        final String ISO_CHAR_SET_STR = "ISO-8859-1";
        try
        {
            Mac hmac = Mac.getInstance(HMAC_STR);
            SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(ISO_CHAR_SET_STR), HMAC_STR);
            hmac.init(secret);
            byte[] hash = hmac.doFinal(message.getBytes(ISO_CHAR_SET_STR));
            byte[] hexBytes = new Hex().encode(hash);
            return new String(hexBytes, ISO_CHAR_SET_STR).toUpperCase();
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error generating HMAC key.", ex);
        }
        return null;
    }
}
