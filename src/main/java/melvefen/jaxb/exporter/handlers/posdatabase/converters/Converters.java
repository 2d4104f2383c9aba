/*
 * Turns property values to text and back for the exporter. A static registry maps each exact class
 * to a converter, and getConverterFor walks up the superclass chain until it finds a registered
 * class or an enum. Registration happens only inside the static initialiser, so the map is
 * complete before any lookup and never changes afterwards. Every convertFromString returns null
 * for a null string. Nearly all of them trim the text first; the Price and Quantity converters
 * pass it through unchanged. The convertToString methods call methods on their argument without
 * checking it, so they need a non-null value, except the String converter.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.converters;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.GuiUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.database.config.Quantity;
import melvefen.database.dbconstants.SystemState;

/**
 * The converters for the property types written as text. A class without its own converter uses
 * the one of its nearest superclass; every enum uses its constant names. A null string always
 * converts to null.
 */
public class Converters {

    /**
     * Milliseconds and a numeric zone offset such as +1000 (the Z letter), so a value written by
     * convertToString parses back to the same instant.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Raw types keyed by exact class; getConverterFor, not a direct get, handles subclasses and
     * enums.
     */
    private static final Map<Class, Converter> CONVERTERS = new HashMap<Class, Converter>();

    static {
        register(new Converter<String>() {
            public String convertToString(String object) {
                return object;
            }

            public String convertFromString(String string) {
                return string;
            }
        }, String.class);
        register(new Converter<Integer>() {
            public String convertToString(Integer object) {
                return object.toString();
            }

            public Integer convertFromString(String string) {
                // Integer.valueOf throws NumberFormatException on empty or non-numeric text; trim
                // only removes surrounding whitespace, so " 42 " gives 42.
                return string == null ? null : Integer.valueOf(string.trim());
            }
        }, Integer.class, int.class);
        register(new Converter<Long>() {
            public String convertToString(Long object) {
                return object.toString();
            }

            public Long convertFromString(String string) {
                return string == null ? null : Long.valueOf(string.trim());
            }
        }, Long.class, long.class);
        register(new Converter<Double>() {
            public String convertToString(Double object) {
                return object.toString();
            }

            public Double convertFromString(String string) {
                return string == null ? null : Double.valueOf(string.trim());
            }
        }, Double.class, double.class);
        register(new Converter<Boolean>() {
            public String convertToString(Boolean object) {
                return object.toString();
            }

            public Boolean convertFromString(String string) {
                // Boolean.valueOf gives true only for "true", ignoring case; any other text, for
                // example "yes", gives false rather than an error.
                return string == null ? null : Boolean.valueOf(string.trim());
            }
        }, Boolean.class, boolean.class);
        register(new Converter<BigDecimal>() {
            public String convertToString(BigDecimal object) {
                // toPlainString avoids exponent notation: a value made from "1E+3" is written as
                // 1000, not 1E+3.
                return object.toPlainString();
            }

            public BigDecimal convertFromString(String string) {
                return string == null ? null : new BigDecimal(string.trim());
            }
        }, BigDecimal.class);
        register(new Converter<Date>() {
            public String convertToString(Date object) {
                // A new SimpleDateFormat on each call, since SimpleDateFormat instances are not
                // thread-safe and these converters are shared statics.
                return new SimpleDateFormat(DATE_FORMAT).format(object);
            }

            public Date convertFromString(String string) {
                if (string == null) {
                    return null;
                }
                try {
                    // DateFormat.parse(String) reads from the start and may stop before the end,
                    // so text after a valid date can be ignored.
                    return new SimpleDateFormat(DATE_FORMAT).parse(string.trim());
                } catch (ParseException ex) {
                    throw new IllegalArgumentException("Not a date in the form " + DATE_FORMAT + " : " + string, ex);
                }
            }
        }, Date.class);
        register(new Converter<Price>() {
            public String convertToString(Price object) {
                return object.toString(false);
            }

            public Price convertFromString(String string) {
                // The text is passed untrimmed, unlike the numeric converters.
                return string == null ? null : new Price(string);
            }
        }, Price.class);
        register(new Converter<Quantity>() {
            public String convertToString(Quantity object) {
                return object.toString();
            }

            public Quantity convertFromString(String string) {
                return string == null ? null : Quantity.parseQuantity(string);
            }
        }, Quantity.class);
        register(new Converter<SalesQuantity>() {
            public String convertToString(SalesQuantity object) {
                return object.getValue().toPlainString();
            }

            public SalesQuantity convertFromString(String string) {
                return string == null ? null : new SalesQuantity(string.trim());
            }
        }, SalesQuantity.class);
        register(new Converter<Color>() {
            public String convertToString(Color object) {
                return GuiUtils.toHexString(object);
            }

            public Color convertFromString(String string) {
                // Color.decode goes through Integer.decode, so "#FF0000" and "0xFF0000" both give
                // red (255, 0, 0), and a leading 0 is read as octal.
                return string == null ? null : Color.decode(string.trim());
            }
        }, Color.class);
        register(new Converter<SystemState>() {
            public String convertToString(SystemState object) {
                return object.getSystemState();
            }

            public SystemState convertFromString(String string) {
                return string == null ? null : SystemState.parseSystemState(string);
            }
        }, SystemState.class);
    }

    /**
     * Maps each listed class, such as Integer.class and int.class, to the same instance;
     * registering a class again replaces its earlier converter.
     */
    private static void register(Converter converter, Class... types) {
        for (Class type : types) {
            CONVERTERS.put(type, converter);
        }
    }

    /**
     * Also true for every enum, since getConverterFor builds an enum converter on demand.
     */
    public static boolean hasConverterFor(Class type) {
        return getConverterFor(type) != null;
    }

    /**
     * The converter for the type, or null when there is none.
     */
    public static Converter getConverterFor(Class type) {
        // Example: for an enum constant with its own body, the constant's class is an anonymous
        // subclass that is not itself an enum. The first step finds nothing, and the next step
        // reaches the enum type. Interfaces and classes with no registered ancestor end at null,
        // because Object is not registered.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            Converter converter = CONVERTERS.get(c);
            if (converter != null) {
                return converter;
            }
            // The map is checked first, so SystemState keeps its registered converter even if it
            // is an enum. Enum converters are built afresh on each call and not stored.
            if (c.isEnum()) {
                return new EnumConverter(c);
            }
        }
        return null;
    }

    /**
     * Uses name(), not toString(), so an enum whose toString is overridden still writes and reads
     * its constant names.
     */
    private static class EnumConverter<E extends Enum<E>> implements Converter<E> {

        private final Class<E> enumType;

        EnumConverter(Class<E> enumType) {
            this.enumType = enumType;
        }

        public String convertToString(E object) {
            return object.name();
        }

        public E convertFromString(String string) {
            // Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name that
            // is not a constant of enumType.
            return string == null ? null : Enum.valueOf(enumType, string.trim());
        }
    }
}
