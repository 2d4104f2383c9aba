/*
 * Checks the Converters registry. Price, Color, Date and enum values come back equal after going
 * to text and back. Color is written as lower-case #rrggbb. A primitive type has a converter. A
 * Timestamp is handled by the Date converter, Object has no converter, and null text gives null.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;

import org.junit.Test;

public class ConvertersTest {

    /**
     * Looks up the converter for the type and sends the value to text and back. The converter is
     * used raw, so the result needs an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Class<T> type, T value) {
        Converter converter = Converters.getConverterFor(type);
        return (T) converter.convertFromString(converter.convertToString(value));
    }

    @Test
    public void valuesSurviveTextForm() {
        assertEquals(new Price("12.30"), roundTrip(Price.class, new Price("12.30")));
        assertEquals(new Color(0, 0, 255), roundTrip(Color.class, new Color(0, 0, 255)));
        assertEquals("#0000ff", Converters.getConverterFor(Color.class).convertToString(Color.BLUE));
        Date now = new Date();
        assertEquals(now, roundTrip(Date.class, now));
        assertEquals(XmlAccessType.FIELD, roundTrip(XmlAccessType.class, XmlAccessType.FIELD));
        assertEquals(Integer.valueOf(7), Converters.getConverterFor(int.class).convertFromString("7"));
    }

    @Test
    public void subclassesUseTheirSuperclassConverterAndUnknownTypesHaveNone() {
        java.sql.Timestamp stamp = new java.sql.Timestamp(1000L);
        // Timestamp extends Date, so it is written and read by the Date converter. The result
        // equals a plain Date of the same 1000 milliseconds.
        assertEquals(new Date(1000L), Converters.getConverterFor(stamp.getClass()).convertFromString(Converters.getConverterFor(stamp.getClass()).convertToString(stamp)));
        assertFalse(Converters.hasConverterFor(Object.class));
        assertNull(Converters.getConverterFor(Integer.class).convertFromString(null));
    }
}
